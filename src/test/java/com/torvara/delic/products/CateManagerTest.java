/*
 * Checks the category manager screen against the stub server's seeded categories, opened in manage
 * or select mode through the cate_type extra. Each test waits for the Desserts row before acting.
 * It then works the entry and confirm dialogs through the Screens helpers and checks the list, the
 * server state and the recorded events. The test registers itself on the default EventBus in setUp
 * and unregisters in tearDown, so onEvent collects the type of each AnyEventType posted while it
 * is registered.
 */
package com.torvara.delic.products;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvara.common.eventbus.AnyEventType;
import com.torvara.delic.R;
import com.torvara.delic.TestSupport;
import com.torvara.delic.activity.CateManagerActivity;
import com.torvara.delic.model.CategoryEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.torvara.delic.products.Screens.waitFor;
import static com.torvara.delic.products.Screens.row;
import static com.torvara.delic.products.Screens.waitForDialog;
import static com.torvara.delic.products.Screens.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J14: the category manager lists, adds, renames, deletes and (in select mode) picks categories.
 */
@RunWith(RobolectricTestRunner.class)
public class CateManagerTest {

    private StubServer server;
    /**
     * Event types in the order they were posted; each test instance starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(AnyEventType event) {
        events.add(event.getEventType());
    }

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Desserts is a seeded category, so waiting for its row means the first load has finished
     * before any action.
     */
    private CateManagerActivity start(String type) throws InterruptedException {
        Intent intent = new Intent().putExtra("cate_type", type);
        CateManagerActivity activity = Robolectric.buildActivity(CateManagerActivity.class, intent).setup().get();
        waitForRow(list(activity), R.id.cate_title, "Desserts");
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.cate_manager_display);
    }

    /** Types the name into the open entry dialog and confirms it. */
    private static void enter(String name) throws InterruptedException {
        // The new text replaces whatever the field held, such as the current name when renaming.
        Dialog dialog = waitForDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(name);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void addsAndRenamesCategories() throws Exception {
        CateManagerActivity activity = start("cate_type_manage");
        activity.findViewById(R.id.cate_manager_add).performClick();
        // The name is trimmed, so "  Soups " shows as Soups, and the list grows from three rows to
        // four.
        enter("  Soups ");
        waitForRow(list(activity), R.id.cate_title, "Soups");
        assertEquals(4, list(activity).getChildCount());
        // Adding posts event_cate, the event the product management screen reloads on.
        assertEquals("event_cate", events.get(0));

        // A long press on the title opens the entry dialog filled with the current name.
        row(list(activity), R.id.cate_title, "Drinks").findViewById(R.id.cate_title).performLongClick();
        assertEquals("Drinks", ((EditText) waitForDialog().findViewById(R.id.et_content)).getText().toString());
        enter("Cold drinks");
        waitForRow(list(activity), R.id.cate_title, "Cold drinks");
        assertEquals("Cold drinks", server.state.find("categories", "c2").get("name").getAsString());
        // Renaming leaves sort at 2.
        assertEquals(2, server.state.find("categories", "c2").get("sort").getAsInt());
        // Two events, one for the add and one for the rename.
        assertEquals(2, events.size());
    }

    @Test
    public void aNameEmptyAfterTrimIsRefused() throws Exception {
        CateManagerActivity activity = start("cate_type_manage");
        activity.findViewById(R.id.cate_manager_add).performClick();
        // Whitespace trims to an empty name, so there is a toast, the dialog stays open and the
        // server's category count stays at 4.
        enter("   ");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertTrue(waitForDialog().isShowing());
        assertEquals(4, server.state.array("categories").size());
    }

    @Test
    public void deletesAfterConfirmOnlyEmptyCategories() throws Exception {
        CateManagerActivity activity = start("cate_type_manage");
        row(list(activity), R.id.cate_title, "Desserts").findViewById(R.id.cate_delete).performClick();
        Dialog confirm = waitForDialog();
        // Delete asks first and names the category in the message.
        assertEquals("Delete the category Desserts?", ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        confirm.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> row(list(activity), R.id.cate_title, "Desserts") == null);
        // c3 is Desserts, now gone from the server.
        assertNull(server.state.find("categories", "c3"));
        assertEquals("event_cate", events.get(0));

        // The server keeps a category that still holds products, and says why.
        row(list(activity), R.id.cate_title, "Noodles").findViewById(R.id.cate_delete).performClick();
        waitForDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "The category still holds products".equals(ShadowToast.getTextOfLatestToast()));
        // Noodles, c1, stays on the server, and the refusal reaches the user only as a toast.
        assertNotNull(server.state.find("categories", "c1"));
    }

    @Test
    public void selectModeReturnsTheTappedCategoryNotTheLongPressedOne() throws Exception {
        CateManagerActivity activity = start("cate_type_select");
        View title = row(list(activity), R.id.cate_title, "Drinks").findViewById(R.id.cate_title);
        long down = SystemClock.uptimeMillis();
        // A down event, one second of main-looper time and then an up make a long press, which
        // opens the rename dialog and does not finish the screen.
        title.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        title.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(waitForDialog().isShowing());
        assertFalse(activity.isFinishing());

        // A plain click finishes with RESULT_OK and puts the tapped category under "cate", so the
        // result is c2 Drinks whatever the long press did.
        title.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CategoryEntity cate = shadowOf(activity).getResultIntent().getParcelableExtra("cate");
        assertEquals("c2 Drinks", cate.getId() + " " + cate.getName());
    }
}
