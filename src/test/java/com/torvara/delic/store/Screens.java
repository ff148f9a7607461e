package com.torvara.delic.store;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;

import static com.torvara.delic.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the shop settings tests share: rows of a list, the popup and dialogs the screens open, and
 * the text of views and toasts.
 */
final class Screens {

    /** The laid-out row of the list at the position. */
    static View row(RecyclerView list, int position) {
        try {
            // A row has a view holder only once the list has laid it out; an interrupt becomes an
            // AssertionError, so callers need not declare InterruptedException.
            waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Clicks the view; then lets the main thread run, as the bound views take one click until it
     * has.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives a request, if one was sent, the time to reach the server and its answer to come back. */
    static void settle() throws InterruptedException {
        // A fixed 300 ms wait, used where nothing on screen changes that could be waited for; an
        // answer slower than this arrives after the checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Answers the open time picker with the time. */
    static void pickTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time is set before the positive button is clicked, so the dialog's listener receives
        // this time.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The view with the id inside a window the activity opened above its own (a popup). */
    static View inPopup(Activity activity, int id) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View root : windows.getViews()) {
            View view = root.findViewById(id);
            // The activity's own window holds views with the same ids, so it is skipped and only a
            // popup's view is returned; with no popup open this gives null.
            if (view != null && root != activity.getWindow().getDecorView()) {
                return view;
            }
        }
        return null;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A picture on the device, in MediaStore where the picker looks; gives its file. */
    static File devicePicture(byte[] content) throws Exception {
        ContentValues values = new ContentValues();
        // Inserting the row makes the store assign a file path; that path is read back from the
        // DATA column.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "logo.png");
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file;
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // Assumes the insert returned a row, so the cursor has exactly one to read.
            cursor.moveToFirst();
            file = new File(cursor.getString(0));
        }
        // The assigned folder may not exist yet; the bytes written there are what the picker lists
        // and the upload sends.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }
}
