package com.fenbenex.live.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * @描述 缓存清理
 */
public class CacheUtil {

    /**
     * Deletes everything in the app's internal cache directory and, when external storage is
     * mounted, in its external cache directory. The directories themselves stay.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
