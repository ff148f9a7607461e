package com.torvara.delic.products;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvara.delic.R;
import com.torvara.delic.TestSupport;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of this area share: waiting with the clock moving, finding rows by their text
 * and the app's confirm dialogs.
 */
final class Screens {

    /**
     * TestSupport.waitFor, with the clock moving a frame each round, so that views are laid out
     * again.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        TestSupport.waitFor(() -> {
            // Moving the clock, not only idling, lets delayed posts run, such as layout passes and
            // debounced clicks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return condition.getAsBoolean();
        });
    }

    /** The row of the list that shows text in the view textId, or null. */
    static View row(RecyclerView list, int textId, String text) {
        // Only laid-out children are searched, so a row scrolled off screen is never found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            // Rows without that view are skipped rather than failing.
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits for the row that shows text. */
    static View waitForRow(RecyclerView list, int textId, String text) throws InterruptedException {
        waitFor(() -> row(list, textId, text) != null);
        // Looked up again, since the condition cannot hand the view out; it was present at the
        // last check.
        return row(list, textId, text);
    }

    /** Waits for a CommonDialogView dialog (one with a confirm button) and returns it. */
    static Dialog waitForDialog() throws InterruptedException {
        // The confirm button tells the app's confirm dialogs apart from others, such as progress
        // dialogs.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        return ShadowDialog.getLatestDialog();
    }
}
