package com.torvara.common.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * A dialog around a custom view, placed by gravity and sized as MaterialDialogUtil sizes windows.
 */
public class DialogMaker {

    private final MaterialDialog dialog;

    private DialogMaker(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * @param title     title above the view, or null for none
     * @param closeView a view in contentView that closes the dialog, or null
     * @param width     -1 MATCH_PARENT, -2 WRAP_CONTENT, 0-1 share of the screen
     * @param height    as width
     * @param onDismissListener told when the dialog closes, or null
     */
    public static DialogMaker showCustomDialog(Activity activity, View contentView, int gravity, String title,
                                               View closeView, double width, double height, boolean cancelable,
                                               DialogInterface.OnDismissListener onDismissListener) {
        // false keeps contentView out of a scroll wrapper. contentView must not already have a
        // parent.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .customView(contentView, false)
                .cancelable(cancelable);
        if (title != null) {
            builder.title(title);
        }
        if (onDismissListener != null) {
            builder.dismissListener(onDismissListener);
        }
        // Built but not shown. Callers call show() when ready.
        final MaterialDialog dialog = builder.build();
        // Window size and gravity are applied to the built dialog before it is first shown.
        MaterialDialogUtil.setWindowLayoutParams(activity, dialog, width, height, gravity);
        if (closeView != null) {
            // This replaces any click listener closeView already had. The view closes the dialog;
            // it does not cancel it.
            closeView.setOnClickListener(v -> dialog.dismiss());
        }
        return new DialogMaker(dialog);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
