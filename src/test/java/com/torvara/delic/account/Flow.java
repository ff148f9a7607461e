package com.torvara.delic.account;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torvara.delic.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.torvara.delic.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Follows the app from screen to screen as the device would: the launcher's activity, then each
 * screen the app starts, opened from the intent it started.
 */
final class Flow {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The activity the manifest names for the launcher, started as the launcher starts it. */
    static Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        // Takes the first launcher activity the package manager lists for this package.
        String name = app().getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        return open(intent.setClassName(app(), name));
    }

    /** The next screen the app starts, which must be of that type, open. */
    static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = nextIntent();
        // Fails at once if the app started some other screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(open(intent));
    }

    static Intent nextIntent() throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started screen is handed
        // out once.
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return started[0];
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume, as the system would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the view and lets the tap's work on the main thread run. */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        // Runs only work already due; delayed messages wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void wait(Duration time) {
        // Moves the looper's clock forward, so timed messages and countdowns fire without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The newest CommonDialogView dialog (not a progress dialog), once it follows before. */
    static Dialog dialogAfter(Dialog before) throws Exception {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // before may be null. The confirm button tells a CommonDialogView from a progress
            // dialog, which is skipped.
            return dialog != before && dialog.isShowing() && dialog.getWindow().findViewById(R.id.btn_confirm) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The content of a CommonDialogView dialog. */
    static String content(Dialog dialog) {
        return ((TextView) dialog.getWindow().findViewById(R.id.content)).getText().toString();
    }

    static void confirm(Dialog dialog) {
        // Idling afterwards lets the confirm's work run before the caller checks it.
        dialog.getWindow().findViewById(R.id.btn_confirm).performClick();
        idle();
    }
}
