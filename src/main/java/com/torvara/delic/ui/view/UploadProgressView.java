package com.torvara.delic.ui.view;

import android.app.ProgressDialog;
import android.content.Context;

import com.torvara.delic.R;

/**
 * The progress shown while a product's pictures upload and the product is sent.
 */
public class UploadProgressView extends ProgressDialog {

    public UploadProgressView(Context context) {
        super(context);
        setMessage(context.getString(R.string.upload_progress));
        // A touch outside does not close it; the back key still does, since cancelable keeps its
        // default.
        setCanceledOnTouchOutside(false);
    }
}
