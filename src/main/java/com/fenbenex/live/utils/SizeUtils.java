/*
 * Turns a byte count into a readable B/KB/MB/GB string and sums the bytes under a file or
 * directory tree.
 */
package com.fenbenex.live.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * @描述 大小计算
 */
public class SizeUtils {
    public static String getDataSize(long fileSize) {
        // The "####.00" pattern always prints two decimals; e.g. 1536 bytes falls in the KB
        // branch, 1536/1024 = 1.5, printed as "1.50KB".
        DecimalFormat format = new DecimalFormat("####.00");
        if (fileSize < 1024) {
            return fileSize + "B";
        } else if (fileSize < 1024 * 1024) {
            float kbSize = fileSize / 1024f;
            return format.format(kbSize) + "KB";
        } else if (fileSize < 1024 * 1024 * 1024) {
            float mbSize = fileSize / 1024f / 1024f;
            return format.format(mbSize) + "MB";
        } else if (fileSize < 1024L * 1024 * 1024 * 1024) {
            // Reached only below 1024L*1024*1024*1024, where the leading long keeps the bound from
            // overflowing int; a terabyte or more falls through to the error string.
            float gbSize = fileSize / 1024f / 1024f / 1024f;
            return format.format(gbSize) + "GB";
        } else {
            return "size: error";
        }
    }

    /**
     * @param f 文件或目录
     * @return 文件大小或目录下所有文件大小之和
     */
    public static long getDirSize(File f) {
        // A missing path counts 0, a file counts its length, and a directory counts the recursive
        // sum of its children; a null listing, e.g. for an unreadable directory, adds nothing.
        long size = 0;
        if (f.exists()) {
            if (f.isDirectory()) {
                File[] files = f.listFiles();
                if (files != null) {
                    for (File file : files) {
                        size += getDirSize(file);
                    }
                }
            } else {
                size = f.length();
            }
        }
        return size;
    }

}
