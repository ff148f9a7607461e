package com.torvara.delic.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Files the app keeps for itself.
 */
public class FileUtils {

    /**
     * A new, empty file in the app's cache folder, e.g. for a compressed copy of a picture. Each
     * call gives another file.
     */
    public static String getCachePath(Context context) throws IOException {
        // createTempFile puts a unique number between prefix and suffix, e.g. image123.jpg. It
        // creates the file, which stays until deleted.
        return File.createTempFile("image", ".jpg", context.getCacheDir()).getAbsolutePath();
    }
}
