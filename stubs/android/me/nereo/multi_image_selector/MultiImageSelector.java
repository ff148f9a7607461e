/*
 * Stand-in for MultiImageSelector (me.nereo.multi_image_selector), the picture picker, which no
 * registry serves. Written from the app's calls: create(), count(int), start(Activity, int). The
 * picker (MultiImageSelectorActivity) lists the device's pictures from MediaStore and returns the
 * absolute paths of those picked under "select_result".
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

public class MultiImageSelector {

    private int count = 9;

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /** The most pictures the user may pick. */
    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    /** Opens the picker; its result reaches the activity's onActivityResult with requestCode. */
    public void start(Activity activity, int requestCode) {
        // Unlike the library's picker, this one offers no camera.
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_COUNT, count);
        activity.startActivityForResult(intent, requestCode);
    }
}
