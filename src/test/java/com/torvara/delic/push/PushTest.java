/*
 * Checks that pushes sent through the stub server turn into notifications and EventBus events.
 * setUp logs in and registers the test on the default EventBus, and onEvent records each event
 * type for the assertions. Robolectric starts no service by itself, so runStartedServices plays
 * the system's part: it builds and runs each service the push clients asked for, then idles every
 * looper so their work finishes. Each test gets a push id registered, sends one payload with
 * PushRoutes.send, runs the services, and checks notifications, events and, for the cancel push,
 * the sound played.
 */
package com.torvara.delic.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.torvara.common.eventbus.AnyEventType;
import com.torvara.delic.R;
import com.torvara.delic.TestSupport;
import com.torvara.delic.activity.MainActivity;
import com.torvara.delic.mvp.presenter.PushPresenter;
import com.torvara.delic.util.GlobalUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.PushRoutes;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26: pushes from the server reach the app's push services and show a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private StubServer server;
    private Application app;
    /**
     * Copy-on-write because services work on their own threads, so events may be added from a
     * thread other than the test's.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        TestSupport.login();
        // register needs at least one @Subscribe method on this class, which onEvent provides.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus outlives the test; without unregistering, this instance would keep
        // receiving events meant for later tests.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(AnyEventType event) {
        events.add(event.getEventType());
    }

    /** Plays the system: runs each service the push clients started. */
    private void runStartedServices() throws Exception {
        // Runs pending main-looper tasks first, so any service start they post is queued before
        // the loop below.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        // Drains the started-service queue, including services started by ones run earlier in this
        // loop.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<?> service = Class.forName(intent.getComponent().getClassName());
            // The raw Class cast satisfies buildService's bound on Service subclasses;
            // startCommand passes flags 0 and start id 1.
            Robolectric.buildService((Class) service, intent).create().startCommand(0, 1);
        }
        // The services work on their own threads: wait until each is done.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    private List<Notification> notifications() {
        // Every notification the app has posted so far, as kept by the shadow NotificationManager.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String push(String messageType) {
        // For example, push("U_CANCEL") gives a payload titled "Order 17" with message "A customer
        // paid" and messageType U_CANCEL.
        return "{\"title\":\"Order 17\",\"message\":\"A customer paid\",\"messageType\":\"" + messageType + "\"}";
    }

    @Test
    public void newOrderPushShowsItsNotificationAndReloadsTheBoard() throws Exception {
        // The Getui client hands its id to the app, which registers it with the server.
        runStartedServices();
        // The client id reaches the server asynchronously, so the test waits before reading it.
        TestSupport.waitFor(() -> server.state.find("merchants", "m1").has("clientId"));
        assertEquals(GlobalUtil.PUSH_ID, server.state.find("merchants", "m1").get("clientId").getAsString());

        assertEquals(1, PushRoutes.send(server, "m1", push("M_NEW_ORDER")));
        runStartedServices();
        assertEquals(1, notifications().size());
        // A new-order push posts exactly one event, "event_order_new".
        assertEquals(Arrays.asList("event_order_new"), events);
        Notification notification = notifications().get(0);
        assertEquals("Order 17", shadowOf(notification).getContentTitle().toString());
        assertEquals("A customer paid", shadowOf(notification).getContentText().toString());
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void umengCancelPushPlaysItsSoundAndReloadsTheBoard() throws Exception {
        // Registers the device token directly, so this test needs no service run before the push.
        new PushPresenter().umeng(GlobalUtil.UMENG_PUSH_ID);
        TestSupport.waitFor(() -> server.state.find("merchants", "m1").has("deviceToken"));

        List<DataSource> played = new CopyOnWriteArrayList<>();
        // The provider is asked for each data source a MediaPlayer is given, so recording them
        // shows which sound played; each gets a 150 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(150, 0);
        });

        assertEquals(1, PushRoutes.send(server, "m1", push("U_CANCEL")));
        runStartedServices();
        assertEquals(1, notifications().size());
        // A cancel push posts the same "event_order_new" event as a new order.
        assertEquals(Arrays.asList("event_order_new"), events);
        // The first sound played is the app's order_cancel raw resource.
        assertEquals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.order_cancel), played.get(0));
    }

    @Test
    public void unknownPayloadShowsNothing() throws Exception {
        runStartedServices();
        TestSupport.waitFor(() -> server.state.find("merchants", "m1").has("clientId"));
        // A payload that is not JSON yields neither a notification nor an event.
        assertEquals(1, PushRoutes.send(server, "m1", "not a push"));
        runStartedServices();
        assertTrue(notifications().isEmpty());
        assertTrue(events.isEmpty());
    }
}
