/*
 * Keeps one shared progress dialog that shows over the Activity returned by getActivity and hides
 * again through dismiss.
 */
package com.torvara.delic.ui.view.progressbar;

import android.app.Activity;
import android.app.ProgressDialog;

import com.torvara.delic.base.Basic;

/**
 * The one progress dialog, shown over the current screen.
 */
public class ProgressDialogHelper extends Basic {

    private static final ProgressDialogHelper INSTANCE = new ProgressDialogHelper();

    private ProgressDialog dialog;

    public static ProgressDialogHelper get() {
        return INSTANCE;
    }

    public void show() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A dialog owned by another Activity is dismissed and replaced, so the dialog appears over
        // the current screen.
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            dismiss();
            dialog = new ProgressDialog(activity);
            dialog.setOwnerActivity(activity);
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    public void dismiss() {
        // Does nothing when no dialog was built or it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
