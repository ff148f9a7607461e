/*
 * Thin wrappers around the Compressor library: each call builds a new Compressor for the given
 * context, sets the requested quality, and compresses an image to a new file, to a Bitmap, or from
 * a path to the new file's absolute path. IOExceptions from the library go straight to the caller.
 */
package com.torvara.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

/**
 * desc:图片压缩工具
 */
public class ImageCompressorUtil {

    /**
     * 将图片文件按指定质量压缩成新文件
     */
    public static File compressToFile(File originalFile, int quality, Context context) throws IOException {
        Compressor compressor = new Compressor(context);
        compressor.setQuality(quality);
        return compressor.compressToFile(originalFile);
    }

    public static Bitmap compressToBitmap(File file, int quality, Context context) throws IOException {
        Compressor compressor = new Compressor(context);
        compressor.setQuality(quality);

        return compressor.compressToBitmap(file);
    }

    /**
     * Goes through compressToFile and returns only the resulting path.
     */
    public static String compressFromPath(String filePath, int quality, Context context) throws IOException {
        File file = new File(filePath);
        File newFile = compressToFile(file, quality, context);
        return newFile.getAbsolutePath();
    }
}
