package com.torvara.delic.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
    private ShadowActivity.PermissionsRequest answered;
    private int toasts;
    private String printed = "";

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
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        launcher.setClassName(app, found.get(0).activityInfo.name);
        open(launcher, null);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        while (!screens.isEmpty()) {
            settle();
            if (in.ready()) {
                String line = in.readLine();
                if (line == null || line.trim().equals("quit")) {
                    break;
                }
                command(line.trim());
            }
        }
        server.stop();
    }

    /** Lets the app run for a moment and follows what it asked for, then prints what changed. */
    private void settle() throws Exception {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            boolean changed = closeFinished() | openStarted() | grantPermissions();
            if (!changed && round > 3) {
                break;
            }
        }
        print(false);
    }

    private boolean openStarted() throws Exception {
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Screen top = screens.peek();
            boolean forResult = top != null && shadowOf(top.activity()).getNextStartedActivityForResult() != null;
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
            changed = true;
        }
        return changed;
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

    private boolean closeFinished() {
        boolean changed = false;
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
            changed = true;
        }
        return changed;
    }

    /** The user allows what the app asks for. */
    private boolean grantPermissions() {
        if (screens.isEmpty()) {
            return false;
        }
        Activity activity = screens.peek().activity();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        System.out.println("[start] allowed " + String.join(", ", request.requestedPermissions));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    private void command(String line) {
        String[] words = line.split("\\s+", 3);
        View view = words.length > 1 ? find(words[1]) : null;
        switch (words[0]) {
            case "tap":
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
                print(true);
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

    /** Prints the top screen, its dialogs and new toasts, when they changed (or always). */
    private void print(boolean always) {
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
        String screen = out.toString();
        if (always || !screen.equals(printed)) {
            System.out.print(screen);
            printed = screen;
        }
        while (toasts < ShadowToast.shownToastCount()) {
            toasts++;
            System.out.println("  (toast) " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void describe(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString().trim();
            if (text.isEmpty() && textView.getHint() != null && view instanceof EditText) {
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
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
