/*
 * Subclass of the support library FileProvider that adds no behaviour of its own.
 */
package com.torvara.delic.helper;

import android.support.v4.content.FileProvider;

public class DownFileProvider extends FileProvider {
}
