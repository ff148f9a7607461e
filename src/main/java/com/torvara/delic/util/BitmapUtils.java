package com.torvara.delic.util;

import com.torvara.delic.application.AppApplication;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

/**
 * Picture helpers.
 */
public class BitmapUtils {

    /**
     * Writes a scaled-down JPEG copy of the picture at srcPath to destPath, at the given quality
     * (0-100).
     */
    public static void compressImage(String srcPath, String destPath, int quality) throws IOException {
        // Compressor takes a folder and a file name, so destPath is split into its parent and its
        // name.
        File dest = new File(destPath);
        // Quality runs from 0 to 100; the result replaces any file already at destPath.
        new Compressor(AppApplication.getInstance())
                .setQuality(quality)
                .setDestinationDirectoryPath(dest.getParent())
                .compressToFile(new File(srcPath), dest.getName());
    }
}
