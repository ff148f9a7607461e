/*
 * Sizes and places a MaterialDialog's window relative to the activity's default display, taking
 * each dimension as a WRAP_CONTENT or MATCH_PARENT sentinel or as a fraction of the screen.
 */
package com.torvara.common.util;

import android.app.Activity;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * desc:材料设计
 */

public class MaterialDialogUtil {

    /**
     * @param widthRatio 宽度除数
     *                   -2是表示WRAP_CONTENT
     *                   -1是表示MATCH_PARENT
     *                   0-1表示屏幕百分比
     * @param heightRatio 高度除数
     *                    -2是表示WRAP_CONTENT
     *                    -1是表示MATCH_PARENT
     *                    0-1表示屏幕百分比
     * @param gravity Gravity.CENTER
     *                对应int -> gravity = 0x11;
     */

    public static void setWindowLayoutParams(Activity activity,
             MaterialDialog materialDialog,double widthRatio, double heightRatio, int gravity) {

        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        Window window = materialDialog.getWindow();
        // A dialog with no window, or a window without attributes, is left unchanged.
        if (window != null) {
            WindowManager.LayoutParams attr = window.getAttributes();
            if (attr != null) {
                // 屏幕宽度
                if (widthRatio == WindowManager.LayoutParams.WRAP_CONTENT) {
                    attr.width = WindowManager.LayoutParams.WRAP_CONTENT;
                } else if (widthRatio == WindowManager.LayoutParams.MATCH_PARENT) {
                    attr.width = WindowManager.LayoutParams.MATCH_PARENT;
                } else {
                    // The cast truncates: 0.8 on a 1080 px wide display gives 864.
                    attr.width = (int) (display.getWidth() * widthRatio);
                }

                //屏幕高度
                if (heightRatio == WindowManager.LayoutParams.WRAP_CONTENT) {
                    attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
                } else if (heightRatio == WindowManager.LayoutParams.MATCH_PARENT) {
                    attr.height = WindowManager.LayoutParams.MATCH_PARENT;
                } else {
                    attr.height = (int) (display.getHeight() * heightRatio);
                }

                attr.gravity = gravity;
                // Margins are zeroed so gravity alone decides where the window sits.
                attr.horizontalMargin = 0.0f;
                attr.verticalMargin = 0.0f;
            }
        }
    }

}
