package com.torvara.delic.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowUiAutomation;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.time.YearMonth;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app as its users run it, in its host. The server replacement listens on
 * 127.0.0.1 (port from -Ddelic.port, 8080 by default), and under Robolectric the launcher activity
 * the manifest names starts. Like the device, the start opens each screen the app asks for, closes
 * the finished ones, hands back results and grants the permissions the app asks for; it prints
 * each screen it reaches with its visible text, the windows over it and the toasts. It runs on a
 * phone's screen, in touch mode, and lets the views scroll as frames do. Commands on standard input
 * (VIEW: an id name or a shown text, VIEW#N the N-th shown one):
 *   tap VIEW          a finger's tap on the view (e.g. tap login_send, tap Update now)
 *   hold VIEW         a long press
 *   swipe VIEW up|down|left|right   a drag from the view
 *   type VIEW [TEXT]  type TEXT into that field, or empty it (e.g. type login_phone 12345678)
 *   pick VALUE        set the date or time picker in front (2026-11, 2026-11-20, 09:30)
 *   tap notification  open the newest notification
 *   back              press the back key
 *   show              print the screen again
 *   quit
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {

    private static final String PACKAGE = "com.torvara.delic";

    /** An open screen and, when it was started for a result, the screen that waits for it. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        /**
         * null when the screen was not started for a result.
         */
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
    /**
     * How many of the shown toasts are already printed.
     */
    private int toasts;
    /**
     * The wall time the main looper was last moved to.
     */
    private long clock;
    private String shown = "";

    public static void main(String[] args) {
        // Set before runClasses, where the Robolectric runner is created.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // System.exit also ends any threads still running. The status is 1 on any failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("delic.port", 8080));
        // These addresses are set before the launcher screen opens, so they are in place before
        // any app code runs.
        System.setProperty(HttpClient.SERVER_URL_PROPERTY, server.url());
        System.setProperty("delic.places", server.url() + "maps/api/");
        System.setProperty("delic.portal", server.url() + "portal/Power/");
        System.out.println("[start] server replacement on " + server.url());

        Application app = RuntimeEnvironment.getApplication();
        // A phone's screen is touched, not driven by keys: views take no focus that a touch does not give them.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        phone.setUp(app);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // Throws when the manifest names no launcher activity. With several, the first one
        // resolved is used.
        launcher.setClassName(app, found.get(0).activityInfo.name);
        open(launcher, null);
        // Set after launch rather than left at 0, so the first idleFor moves by the milliseconds
        // since launch and not by the whole epoch.
        clock = System.currentTimeMillis();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // ready() polls, so the app keeps running between commands. End of input, quit, or the app
        // closing its last screen ends the run.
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
        if (screens.isEmpty()) {
            System.out.println("[start] the app closed its last screen");
        }
        server.stop();
    }

    /**
     * Lets the app run, on the clock of the wall, until its screen has been still for a moment (or
     * changing for three seconds since the last screen or window came up),
     * following what it asks for; prints the screen when another one came up, or after a command.
     */
    private void settle(boolean afterCommand) throws Exception {
        String screen = describe();
        String windows = identity();
        long start = System.currentTimeMillis();
        long still = start;
        // Ends once describe() has not changed for 300 ms, or 3000 ms after start. start moves to
        // now whenever the set of windows changes, so each new window can add up to 3 s more.
        while (System.currentTimeMillis() - still < 300 && System.currentTimeMillis() - start < 3000) {
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            // The paused main looper runs delayed messages only when its clock is moved. Moving it
            // by the wall time since the last pass, about 20 ms, keeps the app's postDelayed work
            // in step with real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
            clock = now;
            for (View window : windows()) {
                frame(window);
            }
            closeFinished();
            openStarted();
            grantPermissions();
            phone.step();
            String after = describe();
            if (!after.equals(screen)) {
                screen = after;
                still = System.currentTimeMillis();
            }
            if (!identity().equals(windows)) {
                // another screen or window came up: it gets its own time to settle
                windows = identity();
                start = now;
            }
        }
        // shown starts empty, so the first screen always prints. Without a command, a screen is
        // printed again only when the screen or window set differs from the last one printed, not
        // when only its text changed.
        if (afterCommand || !identity().equals(shown)) {
            System.out.print(screen);
            shown = identity();
        }
        List<Toast> shownToasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        while (toasts < shownToasts.size()) {
            Object toast = Shadow.extract(shownToasts.get(toasts++));
            System.out.println("  (toast) " + ReflectionHelpers.getField(toast, "text"));
        }
    }

    /**
     * What drawing a frame does for the views' scrolling, which Robolectric does not draw: each
     * shown view moves its scroll on to the present time, as a pager settling on a page does.
     */
    private static void frame(View view) {
        if (!view.isShown()) {
            return;
        }
        // computeScroll moves a Scroller-driven view's scroll to the present time. Without it, a
        // pager stays between pages.
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                frame(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Which screen and windows are up. */
    private String identity() {
        // The activity's toString carries its identity hash, so a new instance of the same class
        // counts as another screen.
        StringBuilder out = new StringBuilder(screens.isEmpty() ? "" : screens.peek().activity().toString());
        for (View window : windows()) {
            out.append(' ').append(window);
        }
        return out.toString();
    }

    private void openStarted() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Screen top = screens.peek();
            ShadowActivity.IntentForResult pending = top == null ? null
                    : shadowOf(top.activity()).peekNextStartedActivityForResult();
            // filterEquals compares action, data, type, component, package and categories but not
            // extras. The pending request is taken off the top screen's queue only when it
            // matches.
            boolean forResult = pending != null && pending.intent.filterEquals(intent);
            if (forResult) {
                shadowOf(top.activity()).getNextStartedActivityForResult();
            }
            if (intent.getComponent() == null) {
                // The system's own screens (permissions, dialer, browser...) are not run here.
                if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                    System.out.println("[start] the app asks the system to " + intent.getAction() + " " + intent.getDataString());
                }
                // A caller that started an implicit intent for a result gets none back here.
                // Permission requests are answered by grantPermissions instead.
                continue;
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                // The deque iterates from the top, so the nearest screen of that class is found.
                // It and all screens above it are destroyed, and a new instance opens. Breaking
                // right after the pops keeps the iterator from running on the changed deque. With
                // no screen of that class, nothing is cleared.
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
            // top may just have been destroyed by the clear. Then the new screen has no caller,
            // and no result goes back.
            open(intent, forResult && screens.contains(top) ? top.activity() : null);
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, Activity caller) throws Exception {
        // Same order as a device: the screen below pauses, the new one is created, started and
        // resumed, and only then is the one below stopped.
        Screen below = screens.peek();
        if (below != null) {
            below.controller.pause();
        }
        // Throws ClassNotFoundException when the component names a class not on the classpath.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        screens.push(new Screen(Robolectric.buildActivity(type, intent).setup(), intent, caller));
        if (below != null) {
            below.controller.stop();
        }
    }

    private void closeFinished() {
        // Walks a copy, top first, because screens changes inside the loop.
        for (Screen screen : new ArrayList<>(screens)) {
            if (!screen.activity().isFinishing()) {
                continue;
            }
            boolean wasTop = screens.peek() == screen;
            screens.remove(screen);
            screen.controller.pause().stop().destroy();
            if (screen.caller != null && !screen.caller.isFinishing()) {
                ShadowActivity result = shadowOf(screen.activity());
                // The result arrives before the screen below resumes. It is skipped when the
                // caller is itself finishing.
                shadowOf(screen.caller).receiveResult(screen.intent, result.getResultCode(), result.getResultIntent());
            }
            if (wasTop && !screens.isEmpty()) {
                // The screen below was stopped by open(), so it is restarted before it resumes.
                // This happens only when the finished screen was on top.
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
        // The shadow returns the same request object until a new one is made, so comparing by
        // reference answers each request once.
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
        // Every entry of the zero-filled results array is PERMISSION_GRANTED (0). The result goes
        // out under the tag Activity uses for permission requests, so it reaches
        // onRequestPermissionsResult with the request's code.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, answer);
    }

    private void command(String line) {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "tap":
                // Checked before any view lookup, so a view called notification cannot be tapped
                // by that name.
                if (rest.equals("notification")) {
                    phone.tapNotification();
                } else {
                    touch(line, rest, 0, 0, 0);
                }
                break;
            case "hold":
                // Held 100 ms past the long-press timeout, so the long click fires before the
                // finger lifts.
                touch(line, rest, 0, 0, ViewConfiguration.getLongPressTimeout() + 100);
                break;
            case "swipe":
                // The direction follows the last space, so the view may be a text with spaces, as
                // in "swipe Update now up".
                int cut = rest.lastIndexOf(' ');
                String way = rest.substring(cut + 1);
                int dx = way.equals("left") ? -1 : way.equals("right") ? 1 : 0;
                int dy = way.equals("up") ? -1 : way.equals("down") ? 1 : 0;
                // dx == dy only for a word that is none of the four, when both are 0. cut < 0 when
                // no view was named.
                if (cut < 0 || dx == dy) {
                    System.out.println("[start] swipe VIEW up|down|left|right");
                } else {
                    touch(line, rest.substring(0, cut), dx, dy, 0);
                }
                break;
            case "type":
                // The field name is one word. The rest of the line, spaces included, becomes the
                // text, and no text empties the field.
                String[] field = rest.split("\\s+", 2);
                View view = find(field[0]);
                // The first EditText at or under the found view, so a container's id names its
                // field.
                EditText text = view == null ? null : first(view, EditText.class);
                if (text == null) {
                    System.out.println("[start] no such field: " + line);
                } else {
                    text.setText(field.length > 1 ? field[1] : "");
                }
                break;
            case "pick":
                pick(line, rest);
                break;
            case "back":
                key(KeyEvent.ACTION_DOWN);
                key(KeyEvent.ACTION_UP);
                break;
            case "show":
                break;
            default:
                System.out.println("[start] commands: tap VIEW | hold VIEW | swipe VIEW up|down|left|right | "
                        + "type VIEW [TEXT] | pick DATE|TIME | tap notification | back | show | quit");
        }
    }

    /**
     * A finger on the view, as the device delivers it to the window in front: a tap, a press held
     * for the time given, or a drag from the view in the direction (dx, dy), across two fifths of
     * its window.
     */
    private void touch(String line, String name, int dx, int dy, long hold) {
        View view = find(name);
        Rect area = new Rect();
        if (view == null || !view.getGlobalVisibleRect(area)) {
            System.out.println("[start] no such view: " + line);
            return;
        }
        View window = view.getRootView();
        int[] origin = new int[2];
        window.getLocationOnScreen(origin);
        // getGlobalVisibleRect is in the window's coordinates, so the window's screen origin is
        // added.
        float x = origin[0] + area.exactCenterX();
        float y = origin[1] + area.exactCenterY();
        // The drag covers two fifths of the window but stays inside it. For a window 1000 px wide
        // at origin 0, a right swipe from x 800 aims at 1200 and stops at 999. A tap has dx = dy =
        // 0 and ends where it began.
        float toX = Math.max(origin[0], Math.min(origin[0] + window.getWidth() - 1, x + dx * window.getWidth() * 0.4f));
        float toY = Math.max(origin[1], Math.min(origin[1] + window.getHeight() - 1, y + dy * window.getHeight() * 0.4f));
        long down = SystemClock.uptimeMillis();
        View pressed = finger(null, down, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
        // Ten moves 10 ms apart, so a swipe takes about 100 ms after the hold.
        for (int step = 1; step <= 10 && (dx != 0 || dy != 0); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            finger(pressed, down, MotionEvent.ACTION_MOVE, x + (toX - x) * step / 10, y + (toY - y) * step / 10);
        }
        finger(pressed, down, MotionEvent.ACTION_UP, toX, toY);
    }

    /**
     * One event of a finger. With no window given it is the press: it goes where the device sends
     * it, and the window that takes it is returned. The rest of the gesture goes to that window,
     * as on a phone, even when another window has opened above it since.
     */
    private static View finger(View pressed, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        if (pressed == null) {
            // Chosen before injecting, so the rest of the gesture stays with this window even if
            // the press opens another one above it.
            pressed = pressedWindow(event);
            ShadowUiAutomation.injectInputEvent(event);
        } else {
            int[] origin = new int[2];
            pressed.getLocationOnScreen(origin);
            // Later events are shifted into the window's own coordinates and sent straight to its
            // root view.
            event.offsetLocation(-origin[0], -origin[1]);
            pressed.dispatchTouchEvent(event);
        }
        event.recycle();
        // Runs what the event posted, such as click handlers, before the next event.
        shadowOf(Looper.getMainLooper()).idle();
        return pressed;
    }

    /**
     * The window a press goes to, chosen as ShadowUiAutomation.injectInputEvent chooses it: the
     * front touchable window that is modal or holds the point, else the last.
     */
    private static View pressedWindow(MotionEvent event) {
        // The private predicate injectInputEvent uses, read by reflection so both filters agree.
        Predicate<Object> touchable = ReflectionHelpers.getStaticField(ShadowUiAutomation.class, "IS_TOUCHABLE");
        List<Object> roots = new ArrayList<>();
        for (Object root : roots()) {
            if (touchable.test(root)) {
                roots.add(root);
            }
        }
        for (Object root : roots) {
            // Roots come front first, so the last touchable one is the back-most and takes the
            // press when no other does. With no touchable window the result is null.
            if (root == roots.get(roots.size() - 1) || ReflectionHelpers.<Boolean>callInstanceMethod(root, "isTouchModal")
                    || ReflectionHelpers.<Boolean>callInstanceMethod(root, "isTouchInside",
                            ReflectionHelpers.ClassParameter.from(MotionEvent.class, event))) {
                return ReflectionHelpers.callInstanceMethod(root, "getRootView");
            }
        }
        return null;
    }

    /** The back key, to the window in front. */
    private static void key(int action) {
        long now = SystemClock.uptimeMillis();
        ShadowUiAutomation.injectInputEvent(new KeyEvent(now, now, action, KeyEvent.KEYCODE_BACK, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the date or time picker in the window in front to a day ("2026-11-20"), a month ("2026-11") or a time ("09:30"). */
    private void pick(String line, String value) {
        Matcher date = Pattern.compile("(\\d{4})-(\\d{1,2})(?:-(\\d{1,2}))?").matcher(value);
        Matcher time = Pattern.compile("(\\d{1,2}):(\\d{2})").matcher(value);
        // Throws when no window is up.
        View front = windows().get(0);
        DatePicker datePicker = first(front, DatePicker.class);
        TimePicker timePicker = first(front, TimePicker.class);
        boolean picked = false;
        if (date.find() && datePicker != null) {
            int year = Integer.parseInt(date.group(1));
            // Typed months count from 1 and Calendar's from 0. A month outside 1 to 12 makes
            // YearMonth.of throw.
            int month = Integer.parseInt(date.group(2)) - 1;
            int days = YearMonth.of(year, month + 1).lengthOfMonth();
            Calendar day = Calendar.getInstance();
            // With no day given, the picker keeps its day, capped at the month's length: on the
            // 31st, 2026-11 gives the 30th. Calendar is lenient, so a typed day past the month's
            // end rolls into the next month. The present time of day stays in and counts in the
            // min/max clamp.
            day.set(year, month, date.group(3) == null
                    ? Math.min(datePicker.getDayOfMonth(), days) : Integer.parseInt(date.group(3)));
            // As the wheels do, the picker stops at its earliest and latest day.
            day.setTimeInMillis(Math.max(datePicker.getMinDate(), Math.min(datePicker.getMaxDate(), day.getTimeInMillis())));
            datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            picked = true;
        }
        if (time.find() && timePicker != null) {
            // The hour is on the 24-hour clock, as in 21:30.
            timePicker.setHour(Integer.parseInt(time.group(1)));
            timePicker.setMinute(Integer.parseInt(time.group(2)));
            picked = true;
        }
        if (!picked) {
            System.out.println("[start] no picker for: " + line);
        }
    }

    /**
     * The windows on the screen, the one in front first: the top screen's, its dialogs' and its
     * popups', as the device's window manager stacks them.
     */
    private static List<View> windows() {
        List<View> windows = new ArrayList<>();
        for (Object root : roots()) {
            windows.add(ReflectionHelpers.callInstanceMethod(root, "getRootView"));
        }
        return windows;
    }

    /** Robolectric's roots of the windows on the screen, the one in front first. */
    private static List<?> roots() {
        return ReflectionHelpers.callStaticMethod(ShadowUiAutomation.class, "getViewRoots");
    }

    /**
     * The shown view with that id name, else with that text, in the window in front that has one;
     * NAME#N picks the N-th of them, in the order the screen's printout lists them.
     */
    private View find(String name) {
        int n = 1;
        // N counts from 1, and a name without #N means #1.
        Matcher numbered = Pattern.compile("(.+)#(\\d+)").matcher(name);
        if (numbered.matches()) {
            name = numbered.group(1);
            n = Integer.parseInt(numbered.group(2));
        }
        // 0 when no id has that name. The first pass then matches by text.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", PACKAGE);
        // Ids are matched in every window before any text is compared.
        for (boolean byId : new boolean[]{true, false}) {
            for (View window : windows()) {
                List<View> found = new ArrayList<>();
                collect(window, byId ? id : 0, name, found);
                // The front-most window with any match decides. With fewer than N matches there,
                // the result is null; windows behind are not searched.
                if (!found.isEmpty()) {
                    return n <= found.size() ? found.get(n - 1) : null;
                }
            }
        }
        return null;
    }

    /**
     * collect and describe walk the same views in the same pre-order with the same seen filter, so
     * NAME#N counts views as one window's printout lists them.
     */
    private static void collect(View view, int id, String text, List<View> found) {
        // A view that is not seen hides its whole subtree.
        if (!seen(view)) {
            return;
        }
        // Text must equal the whole trimmed text, case ignored.
        if (id != 0 ? view.getId() == id
                : view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString().trim())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, text, found);
            }
        }
    }

    /**
     * Hidden views and views laid out off the screen, such as a pager's other pages, are not seen.
     * A shown WebView is: Robolectric's has no engine to give it its frame.
     */
    private static boolean seen(View view) {
        // getGlobalVisibleRect is false when no part of the view is on the screen.
        return view.isShown() && (view.getGlobalVisibleRect(new Rect()) || view instanceof WebView);
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The top screen and the windows over it, with their visible text. */
    private String describe() {
        StringBuilder out = new StringBuilder();
        if (!screens.isEmpty()) {
            Activity activity = screens.peek().activity();
            out.append("== ").append(activity.getClass().getSimpleName()).append('\n');
            List<View> windows = windows();
            // Roots come front first. Reversed, the activity's own window prints first and what
            // lies over it follows.
            Collections.reverse(windows);
            for (View window : windows) {
                if (window != activity.getWindow().getDecorView()) {
                    int type = ((WindowManager.LayoutParams) window.getLayoutParams()).type;
                    // Sub-window types print as popup, any other window over the activity as
                    // dialog.
                    out.append(type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW
                            && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW ? "  -- popup\n" : "  -- dialog\n");
                }
                describe(window, out);
            }
        }
        return out.toString();
    }

    private void describe(View view, StringBuilder out) {
        if (!seen(view)) {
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
                if (view instanceof Checkable) {
                    out.append(((Checkable) view).isChecked() ? "[x] " : "[ ] ");
                }
                String name = idName(view);
                if (name != null) {
                    out.append(name).append(": ");
                }
                // Newlines are flattened, so each view prints on one line.
                out.append(text.replace('\n', ' ')).append('\n');
            }
        } else if ((view.isClickable() || view.isLongClickable()) && idName(view) != null) {
            // what can be tapped though it shows no text, such as a picture's button
            out.append("  ").append(idName(view)).append(": (").append(view.getClass().getSimpleName()).append(")\n");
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

    /** The view's id name, when the app gave it one. */
    private static String idName(View view) {
        // Only ids whose top byte is 0x7f, the app's own resource package, get a name here:
        // 0x7f0a0123 >>> 24 is 0x7f. NO_ID (-1), framework ids and the small ids from
        // View.generateViewId() give null.
        return view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : null;
    }
}
