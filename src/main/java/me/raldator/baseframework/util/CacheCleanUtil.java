/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * the external one too. Both walk the trees recursively: sizes add up the lengths of plain files,
 * deletion removes children depth first, and getFormatSize turns the byte total into text.
 */
package me.raldator.baseframework.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清理: 应用的内部缓存目录, 以及挂载时的外部缓存目录
 */
public final class CacheCleanUtil {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes what the folder holds; the folder itself stays for the app to use again.
     */
    private static void deleteDir(File dir) {
        // A null dir, a plain file, or a folder listFiles cannot read gives null children and is
        // left alone here; the caller deletes the file itself.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A child folder is emptied first because File.delete fails on a non-empty directory.
            deleteDir(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            // listFiles gives null for a plain file, which is where a length gets counted.
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /**
     * 1023 -> "1023B", 1536 -> "1.50KB", 3 * 1024 * 1024 -> "3.00MB"
     */
    private static String getFormatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Stops at GB: 5 * 1024^4 bytes divides three times and reads "5120.00GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Plain bytes keep the exact integer without decimals; Locale.US keeps the decimal
        // separator a dot.
        return unit == 0 ? size + "B" : String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
