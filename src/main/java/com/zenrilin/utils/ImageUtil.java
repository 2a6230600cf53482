/*
 * Shows images through Glide and writes bitmaps to disk. The loadImage overloads bind a web path,
 * resource id or File to an ImageView via a Context or Fragment. solvePhoto passes its inputs to
 * WaterUtil.createBitmap and saves the result through saveImageToGallery. That method writes a
 * JPEG under external storage, registers it with MediaStore and asks the media scanner to index
 * it.
 */
package com.zenrilin.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /**
     * 网络图片
     */
    public static void loadImage(Context context, String path, ImageView view) {
        // Each overload returns early on a null view and skips loading on a null context or
        // fragment, so nothing throws for either.
        if (view == null) {
            return;
        }
        if (context != null) {
            Glide.with(context).load(path).into(view);
        }
    }

    public static void loadImage(Fragment fragment, String path, ImageView view) {
        if (view == null) {
            return;
        }
        if (fragment != null) {
            // Glide.with(fragment) ties the request to that fragment's lifecycle.
            Glide.with(fragment).load(path).into(view);
        }
    }

    /**
     * 本地资源
     */
    public static void loadImage(Context context, int path, ImageView view) {
        if (view == null) {
            return;
        }
        if (context != null) {
            Glide.with(context).load(path).into(view);
        }
    }

    /**
     * file 文件
     */
    public static void loadImage(Context context, File file, ImageView view) {
        if (view == null) {
            return;
        }
        if (context != null) {
            Glide.with(context).load(file).into(view);
        }
    }

    public static String solvePhoto(Context context, Bitmap baseBmp, Bitmap waterMark, String name) {
        Bitmap bitmap = WaterUtil.createBitmap(baseBmp, waterMark, name);
        // The file is named by the current time in milliseconds, so the name argument reaches only
        // WaterUtil.createBitmap.
        return saveImageToGallery(context, bitmap, System.currentTimeMillis() + "");
    }


    /**
     * 保存方法
     */
    public static String saveImageToGallery(Context context, Bitmap bmp, String name) {
        // 首先保存图片
        String appDir = Environment.getExternalStorageDirectory() + "/kcws/photo";
        File appDirFile = new File(appDir);
        if (!appDirFile.exists()) {
            // The mkdirs result is unchecked; if the folder is not made, opening the stream below
            // fails and the method returns null.
            appDirFile.mkdirs();
        }
        String fileName = name + ".jpg";
        File file = new File(appDirFile, fileName);

        try {
            // Write failures are printed and null is returned, skipping the steps below.
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // 其次把文件插入到系统图库
        try {
            // Failure to register with MediaStore is only printed; the broadcast and the return
            // still run.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
            Uri.parse("file://" + file.getPath())));

        // Returns the path of the written file.
        return file.getPath();
    }

    //压缩图片
    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // With integer division the size must reach 9216 bytes to count as above 8 KB; quality
        // steps through 90, 80 and so on, and the loop stops at 0 even if the data is still
        // larger.
        while (baos.toByteArray().length / 1024 > 8 && options > 0) {  //循环判断如果压缩后图片是否大于8kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            options -= 10;//每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        Log.e("ImageSize","ImageSize:"+baos.toByteArray().length / 1024);
        // Decoding gives a new bitmap that carries the JPEG loss; the input image is left
        // unchanged.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    //在java端压缩图片
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Fixed quality 30 with no size target, so the byte count depends on the bitmap's size and
        // content.
        bm.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        return baos.toByteArray();
    }
}
