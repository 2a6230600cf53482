package com.mivivia.function;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of Glide's image cache, for the settings screen.
 */
public class GlideCacheUtil {

    private static GlideCacheUtil instance;

    public static GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    /**
     * Size of Glide's disk cache folder as text, for example "1.25MB".
     */
    public String getCacheSize(Context context) {
        File dir = Glide.getPhotoCacheDir(context);
        // A missing cache folder counts as 0 bytes and shows as 0.00KB.
        long size = dir == null ? 0 : getFolderSize(dir);
        return formatSize(size);
    }

    /**
     * Call on the main thread: the memory cache is cleared at once, the disk cache on a worker
     * thread, because Glide refuses to clear the disk on the main thread; this waits for it, so a
     * size read afterwards is the new one.
     */
    public void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context);
        glide.clearMemory();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        });
        thread.start();
        try {
            // If the wait is interrupted it ends early, and the disk may still be clearing when
            // this returns.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles gives null for a plain file or a folder that cannot be read; the entry's own
        // length is used then.
        if (files == null) {
            return file.length();
        }
        for (File f : files) {
            if (f.isDirectory()) {
                size += getFolderSize(f);
            } else {
                size += f.length();
            }
        }
        return size;
    }

    private String formatSize(long size) {
        // Example: 1,310,720 bytes is 1280 KB, which is not under 1024, so the size shows as
        // 1.25MB.
        double kb = size / 1024.0;
        if (kb < 1024) {
            // Locale.US keeps a dot as the decimal sign whatever the device language.
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }
}
