package com.torvara.delic.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.torvara.delic.http.client.HttpClient;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app as its users run it, in its host. The server replacement listens on
 * 127.0.0.1 (port from -Ddelic.port, 8080 by default), and under Robolectric the launcher activity
 * the manifest names starts. Like the device, the start opens each screen the app asks for, closes
 * the finished ones, hands back results and grants the permissions the app asks for; it prints
 * each screen it reaches with its visible text, and the toasts. Commands on standard input:
 *   tap VIEW          tap the view with that id name (e.g. login_send) or that text
 *   type VIEW TEXT    type TEXT into that field (e.g. type login_phone 12345678)
 *   back              press back
 *   show              print the screen again
 *   quit
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static final String PACKAGE = "com.torvara.delic";

    /** An open screen and, when it was started for a result, the screen that waits for it. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Activity caller;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Activity caller) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final Deque<Screen> screens = new ArrayDeque<>();
    private final Phone phone = new Phone();
    private ShadowActivity.PermissionsRequest answered;
    private int toasts;
    private long clock;
    private String shown = "";

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("delic.port", 8080));
        System.setProperty(HttpClient.SERVER_URL_PROPERTY, server.url());
        System.setProperty("delic.places", server.url() + "maps/api/");
        System.setProperty("delic.portal", server.url() + "portal/Power/");
        System.out.println("[start] server replacement on " + server.url());

        Application app = RuntimeEnvironment.getApplication();
        phone.setUp(app);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        launcher.setClassName(app, found.get(0).activityInfo.name);
        open(launcher, null);
        clock = System.currentTimeMillis();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        while (!screens.isEmpty()) {
            settle(false);
            if (in.ready()) {
                String line = in.readLine();
                if (line == null || line.trim().equals("quit")) {
                    break;
                }
                command(line.trim());
                settle(true);
            }
        }
        server.stop();
    }

    /**
     * Lets the app run, on the clock of the wall, until its screen has been still for a moment,
     * following what it asks for; prints the screen when another one came up, or after a command.
     */
    private void settle(boolean afterCommand) throws Exception {
        String screen = describe();
        long start = System.currentTimeMillis();
        long still = start;
        while (System.currentTimeMillis() - still < 300 && System.currentTimeMillis() - start < 3000) {
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
            clock = now;
            closeFinished();
            openStarted();
            grantPermissions();
            phone.step();
            String after = describe();
            if (!after.equals(screen)) {
                screen = after;
                still = now;
            }
        }
        if (afterCommand || !identity().equals(shown)) {
            System.out.print(screen);
            shown = identity();
        }
        while (toasts < ShadowToast.shownToastCount()) {
            toasts++;
            System.out.println("  (toast) " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Which screen and dialogs are up. */
    private String identity() {
        StringBuilder out = new StringBuilder(screens.isEmpty() ? "" : screens.peek().activity().toString());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append(' ').append(dialog);
            }
        }
        return out.toString();
    }

    private void openStarted() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Screen top = screens.peek();
            ShadowActivity.IntentForResult pending = top == null ? null
                    : shadowOf(top.activity()).peekNextStartedActivityForResult();
            boolean forResult = pending != null && pending.intent.filterEquals(intent);
            if (forResult) {
                shadowOf(top.activity()).getNextStartedActivityForResult();
            }
            if (intent.getComponent() == null) {
                // The system's own screens (permissions, dialer, browser...) are not run here.
                if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                    System.out.println("[start] the app asks the system to " + intent.getAction() + " " + intent.getDataString());
                }
                continue;
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (Screen screen : screens) {
                    if (screen.activity().getClass().getName().equals(intent.getComponent().getClassName())) {
                        while (screens.peek() != screen) {
                            screens.pop().controller.pause().stop().destroy();
                        }
                        screens.pop().controller.pause().stop().destroy();
                        break;
                    }
                }
            }
            open(intent, forResult && screens.contains(top) ? top.activity() : null);
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, Activity caller) throws Exception {
        Screen below = screens.peek();
        if (below != null) {
            below.controller.pause();
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        screens.push(new Screen(Robolectric.buildActivity(type, intent).setup(), intent, caller));
        if (below != null) {
            below.controller.stop();
        }
    }

    private void closeFinished() {
        for (Screen screen : new ArrayList<>(screens)) {
            if (!screen.activity().isFinishing()) {
                continue;
            }
            boolean wasTop = screens.peek() == screen;
            screens.remove(screen);
            screen.controller.pause().stop().destroy();
            if (screen.caller != null && !screen.caller.isFinishing()) {
                ShadowActivity result = shadowOf(screen.activity());
                shadowOf(screen.caller).receiveResult(screen.intent, result.getResultCode(), result.getResultIntent());
            }
            if (wasTop && !screens.isEmpty()) {
                screens.peek().controller.restart().resume();
            }
        }
    }

    /** The user allows what the app asks for. */
    private void grantPermissions() {
        if (screens.isEmpty()) {
            return;
        }
        Activity activity = screens.peek().activity();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        System.out.println("[start] allowed " + String.join(", ", request.requestedPermissions));
        // Answered as the system answers, so the screen may ask for the next ones.
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[request.requestedPermissions.length]);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, answer);
    }

    private void command(String line) {
        String[] words = line.split("\\s+", 3);
        View view = words.length > 1 ? find(words[1]) : null;
        switch (words[0]) {
            case "tap":
                if (words.length > 1 && words[1].equals("notification")) {
                    phone.tapNotification();
                    break;
                }
                while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                if (view == null) {
                    System.out.println("[start] no such view: " + line);
                } else {
                    view.performClick();
                }
                break;
            case "type":
                EditText field = view == null ? null : firstField(view);
                if (field == null || words.length < 3) {
                    System.out.println("[start] no such field: " + line);
                } else {
                    field.setText(words[2]);
                }
                break;
            case "back":
                screens.peek().activity().onBackPressed();
                break;
            case "show":
                break;
            default:
                System.out.println("[start] commands: tap VIEW | type VIEW TEXT | back | show | quit");
        }
    }

    /** The shown view with that id name or that text, in a dialog first, then on the screen. */
    private View find(String name) {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(0, dialog.getWindow().getDecorView());
            }
        }
        roots.add(screens.peek().activity().getWindow().getDecorView());
        int id = screens.peek().activity().getResources().getIdentifier(name, "id", PACKAGE);
        for (View root : roots) {
            View view = id == 0 ? null : root.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        for (View root : roots) {
            View view = withText(root, name);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static EditText firstField(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstField(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The top screen and its dialogs, with their visible text. */
    private String describe() {
        StringBuilder out = new StringBuilder();
        if (!screens.isEmpty()) {
            Activity activity = screens.peek().activity();
            out.append("== ").append(activity.getClass().getSimpleName()).append('\n');
            describe(activity.getWindow().getDecorView(), out);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    out.append("  -- dialog\n");
                    describe(dialog.getWindow().getDecorView(), out);
                }
            }
        }
        return out.toString();
    }

    private void describe(View view, StringBuilder out) {
        // Hidden views and views laid out off the screen, such as a pager's other pages, are not seen.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString().trim();
            if (text.isEmpty() && textView.getHint() != null) {
                text = "(" + textView.getHint() + ")";
            }
            if (!text.isEmpty()) {
                out.append("  ");
                if (view instanceof CompoundButton) {
                    out.append(((CompoundButton) view).isChecked() ? "[x] " : "[ ] ");
                }
                if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
                    out.append(view.getResources().getResourceEntryName(view.getId())).append(": ");
                }
                out.append(text.replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof WebView) {
            phone.describe((WebView) view, out);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
