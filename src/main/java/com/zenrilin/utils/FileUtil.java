/*
 * Static helpers for external-storage files: finding the SD card mount, creating folders and
 * files, recursive deletion, and reading text or bytes. getSDCardPath scans the output of cat
 * /proc/mounts and falls back to the standard external storage directory. On API 23 and above,
 * createFolders and createFile return without doing anything when external storage is not mounted.
 * createFile replaces the content of an existing file, and deleteFile empties directories
 * depth-first before removing them.
 */
package com.zenrilin.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 功    能：文件存取工具类
 */
public class FileUtil {

    public static String getFileProviderName(Context context) {
        // Builds the FileProvider authority from the package name; for example, com.example.app
        // gives com.example.app.fileprovider. It has to match the authority declared for the
        // provider.
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * 获取sd卡的物理地址
     */
    public static String getSDCardPath() {
        Runtime runtime = Runtime.getRuntime();
        try {
            // Each mount line is space-separated, with the mount point in the second field. A line
            // naming both sdcard and .android_secure has that suffix removed, so
            // /mnt/sdcard/.android_secure becomes /mnt/sdcard.
            Process proc = runtime.exec("cat /proc/mounts");
            BufferedInputStream is = new BufferedInputStream(proc.getInputStream());
            InputStreamReader isr = new InputStreamReader(is);
            String line;
            BufferedReader br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                if (line.contains("sdcard") && line.contains(".android_secure")) {
                    String strings[] = line.split(" ");
                    // At least five fields must be present before the second one is used as the
                    // mount point.
                    if (strings != null && strings.length >= 5) {
                        return strings[1].replace("/.android_secure", "");
                    }
                }
                if (proc.waitFor() != 0) {
                    proc.exitValue();
                }
            }
            br.close();
            is.close();
        } catch (Exception e) {
            // Any failure running or reading the command falls back to the primary external
            // storage path. The same fallback is returned when no line matches.
            return Environment.getExternalStorageDirectory().getPath();
        }
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * 创建存放图片和音频等的文件夹
     */
    public static void createFolders(String filepath) {
        // Below API 23 the storage state is not checked at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                return;
            }
        }

        File cachef = new File(filepath);

        // This branch only runs when the path does not exist, and then isDirectory is false, so
        // nothing is emptied here; the folder is then created.
        if (!cachef.exists()) {
            if (cachef.isDirectory()) {
                File chf[] = cachef.listFiles();
                for (int i = 0; i < chf.length; i++) {
                    deleteFile(chf[i]);
                }
            }
            // mkdirs also creates any missing parent directories.
            cachef.mkdirs();
        }
    }

    /**
     * 创建文件夹
     *
     * @param filePath 文件路径
     * @param filename 文件名
     * @param value    文件内容
     */
    public static void createFile(String filePath, String filename, byte[] value) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return;
            }
        }

        try {
            File dir = new File(filePath);
            //判断文件目录是否存在
            if (!dir.exists()) {
                // A failed mkdirs is only logged; execution still goes on to create the file
                // inside the directory.
                boolean mkdirs = dir.mkdirs();
                if (mkdirs) {
                    Log.e("FileUtil", "目录创建成功");
                } else {
                    Log.e("FileUtil", "目录创建失败！");
                }
            } else {
                Log.e("FileUtil", "目录已经存在");
            }

            // Joins directory and name with the platform separator; for example, /sdcard/app and
            // a.txt give /sdcard/app/a.txt.
            File myCaptureFile = new File(filePath + File.separator + filename);

            if (!myCaptureFile.exists()) {
                myCaptureFile.createNewFile();
            } else {
                Log.e("FileUtil", "文件已经存在");
            }

            //保存文件
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            // The FileOutputStream above is opened without append, so any earlier content is
            // truncated and replaced by value.
            bos.write(value);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            // Any I/O error is only printed, so callers get no signal that the write failed.
            e.printStackTrace();
        }
    }

    /**
     * Files are deleted directly, while directories have each entry deleted recursively before the
     * final delete removes the now-empty directory. A path that does not exist is only logged.
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            Log.e("文件不存在！", "文件不存在！");
        }
    }

    /**
     * 获取指定 txt文档 的内容信息
     */
    public static String getTxtContent(String dir) {
        // 以文本方式取TXT内容
        String result = "";
        try {
            // Reads <external storage>/kcwssyj/<dir>.txt as UTF-8; for example, dir notes gives
            // .../kcwssyj/notes.txt.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/kcwssyj/" + dir + ".txt");
            if (file.exists()) {//判断文件是否存在
                InputStreamReader isr = new InputStreamReader(new FileInputStream(file), "UTF-8");//输入流
                BufferedReader br = new BufferedReader(isr);
                String mimeTypeLine = "";
                // readLine strips line breaks, so lines are joined with no separator. A missing
                // file gives an empty string, and an error returns whatever was read before it.
                while ((mimeTypeLine = br.readLine()) != null) {
                    result += mimeTypeLine;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 功    能：将文件转化为字节数组
     */
    @Deprecated
    public byte[] File2byte(File file) {
        // Copies the whole file into memory through a 1024-byte buffer and returns the bytes. A
        // missing file or a read error prints the trace and returns null.
        try {
            //根据参数File来创建文件类的字节输入流
            FileInputStream fileInputStream = new FileInputStream(file);
            //创建一个字节输出流对象，用于向字节数组中输出数据
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            //创建一个byte byte[]  缓冲区
            byte[] buffer = new byte[1024];
            int readCount = 0;
            // read returns -1 at end of file. Only readCount bytes are copied on each pass because
            // the last chunk may be shorter than the buffer.
            while ((readCount = fileInputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, readCount);
            }
            // 关闭文件输入流
            fileInputStream.close();
            // 关闭字节输出流
            byteArrayOutputStream.close();
            // 返回字节数组 (取得的整体二进制对象)
            return byteArrayOutputStream.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
