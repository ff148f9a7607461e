package com.torvara.delic.products;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvara.delic.R;

import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static com.torvara.delic.TestSupport.waitFor;

/**
 * What the tests of this area share: finding rows by their text, the app's confirm dialogs and
 * records of the server replacement.
 */
final class Screens {

    /** The row of the list that shows text in the view textId, or null. */
    static View row(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits for the row that shows text. */
    static View waitForRow(RecyclerView list, int textId, String text) throws InterruptedException {
        waitFor(() -> row(list, textId, text) != null);
        return row(list, textId, text);
    }

    /** Waits for a CommonDialogView dialog (one with a confirm button) and returns it. */
    static Dialog waitForDialog() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        return ShadowDialog.getLatestDialog();
    }

    static JsonObject record(StubServer server, String table, String id) {
        return server.state.find(table, id);
    }
}
