/*
 * Measures and empties the app's internal and external cache directories. Size is the recursive
 * sum of file lengths, and clearing deletes everything beneath each directory but keeps the
 * directory itself.
 */
package com.example.gzj.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小计算与清除（内部缓存 + 外部缓存目录）
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        // Bytes are divided by 1024 twice and formatted with Locale.US so the decimal separator is
        // a dot; for example, 1572864 bytes gives 1.50MB.
        return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        // A null directory, as getExternalCacheDir returns when external storage is unavailable,
        // counts as zero.
        if (file == null) return 0;
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null on an I/O error, and that case adds nothing.
        if (files != null) for (File child : files) size += getFolderSize(child);
        return size;
    }

    /**
     * 删除目录下的全部内容，保留目录本身
     */
    private static void deleteDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File child : files) {
            // Children are emptied first because File.delete fails on a non-empty directory.
            deleteDir(child);
            child.delete();
        }
    }
}
