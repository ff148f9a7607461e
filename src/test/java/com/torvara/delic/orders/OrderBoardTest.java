/*
 * Exercises the order board on PendingOrderFragment through OrderScreens, with StubServer state
 * shaped by OrderRoutes before or during each test. The tests cover the four tabs' listings and
 * paging and the reload on a posted new-order event. They also cover the accept, cancel, hand-over
 * and self-delivery actions, the dial, map and print buttons, refusal of an action the status no
 * longer allows, and agreeing to or rejecting cancellation requests. Each action is confirmed
 * twice: status() reads the server state and board.ids(tab, count) reads a tab's ids.
 * eachStatusShowsItsButtons builds OrderAdapter lists from parsed orders without the server.
 */
package com.torvara.delic.orders;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.torvara.common.eventbus.AnyEventType;
import com.torvara.delic.R;
import com.torvara.delic.TestSupport;
import com.torvara.delic.activity.OrderMapActivity;
import com.torvara.delic.adapter.OrderAdapter;
import com.torvara.delic.adapter.OrderIndicatorAdapter;
import com.torvara.delic.fragment.PendingOrderFragment;
import com.torvara.delic.helper.PreferencesHelper;
import com.torvara.delic.model.OrderEntity;
import com.torvara.delic.model.enums.OrderStatusName;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubserver.OrderRoutes;
import stubserver.StubServer;

import static com.torvara.delic.TestSupport.waitFor;
import static com.torvara.delic.orders.OrderScreens.drag;
import static com.torvara.delic.TestSupport.row;
import static com.torvara.delic.TestSupport.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J6-J8: the order board's four tabs, the actions on an order and the customers' cancellation
 * requests, against the server replacement (seed: o1 UFP, o2 MA, o3 RD, o7 PENDING_CANCEL).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderBoardTest {

    private StubServer server;
    private OrderScreens board;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login();
    }

    /**
     * Tests shape the server state before calling this, since the board loads its tabs once built.
     */
    private void open() {
        board = new OrderScreens(new PendingOrderFragment());
    }

    /**
     * Reads the status straight from the server state, so a test sees that an action reached the
     * server and not only the screen.
     */
    private String status(String id) {
        return server.state.find("orders", id).get("status").getAsString();
    }

    /**
     * Places an order for two of one item and returns its id; new orders are listed ahead of older
     * ones in the first tab.
     */
    private String placeOrder() {
        return OrderRoutes.placeOrder(server, "m1", "Fried rice", "4.50", 2).get("id").getAsString();
    }

    /**
     * Asserting visibility first makes a button hidden for the row's status fail the test instead
     * of being clicked anyway.
     */
    private void click(int tab, int position, int button) throws Exception {
        View view = row(board.list(tab), position).findViewById(button);
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
    }

    @Test
    public void eachTabListsItsStatusesAndPagesOn() throws Exception {
        // Accept and then dispatch move the new order into the third tab alongside the seed's o3.
        String handedOver = placeOrder();
        OrderRoutes.move(server, handedOver, "accept");
        OrderRoutes.move(server, handedOver, "dispatch");
        open();
        TabLayout tabs = board.screen.getView().findViewById(R.id.tablayout_order_in_suspense);
        assertEquals("New", tabs.getTabAt(0).getText());
        assertEquals("Cancel requests", tabs.getTabAt(3).getText());
        assertEquals(asList("o1"), board.ids(0, 1));
        assertEquals(asList("o2"), board.ids(1, 1));
        // One query for MD, RA and RD.
        assertEquals(asList(handedOver, "o3"), board.ids(2, 2));
        assertEquals(asList("o7"), board.ids(3, 1));

        View o1 = row(board.list(0), 0);
        assertEquals("1", text(o1, R.id.tv_order_number_short));
        assertEquals("Order no.: 20261100001", text(o1, R.id.tv_order_sequence_number));
        assertEquals("Arrive by 12:05", text(o1, R.id.tv_arrive_time));
        assertEquals("Riverside Tower\nFloor 5, room 502", text(o1, R.id.tv_order_custom_address));
        ViewGroup products = o1.findViewById(R.id.ll_product_parent);
        assertEquals(2, products.getChildCount());
        assertEquals("Beef noodle soup, large", text(products.getChildAt(0), R.id.order_item_product_name));

        List<String> placed = new ArrayList<>();
        // Adding each id at index 0 keeps placed newest first, as the tab lists them; with o1 the
        // tab holds 22, one 20-row page and then 2 more.
        for (int i = 0; i < 21; i++) {
            placed.add(0, placeOrder());
        }
        RecyclerView list = board.list(0);
        // Dragging down from y 100 to y 400 refreshes the first tab so it picks up the newly
        // placed orders.
        drag(list, 100, 400);
        assertEquals(placed.subList(0, 20), board.ids(0, 20));
        // Scrolling to the last loaded row and waiting until the list cannot scroll further down
        // leaves it at its end, which the upward drag needs in order to load the next page.
        list.scrollToPosition(19);
        waitFor(() -> !list.canScrollVertically(1));
        drag(list, 400, 100);
        // Rows 20 and 21 are the oldest placed order and then o1.
        assertEquals(asList(placed.get(20), "o1"), board.ids(0, 22).subList(20, 22));
        // The indicator strip follows the list; a tap on an order's number marks it.
        RecyclerView indicator = board.tab(0).getView().findViewById(R.id.rv_indicator);
        assertEquals(22, indicator.getAdapter().getItemCount());
        // Tapping the 22nd indicator row selects its background and leaves the first row
        // unselected.
        row(indicator, 21).performClick();
        assertTrue(row(indicator, 21).findViewById(R.id.iv_indicator_number_bg).isSelected());
        assertFalse(row(indicator, 0).findViewById(R.id.iv_indicator_number_bg).isSelected());
        // Refreshed with two orders, the strip gives each half its width.
        ((OrderIndicatorAdapter) indicator.getAdapter()).refresh(new ArrayList<>(((OrderAdapter) list.getAdapter()).getData().subList(0, 2)));
        // With two orders each indicator row takes the strip width divided by 2 in integer
        // division; for example 481 gives 240.
        assertEquals(indicator.getWidth() / 2, row(indicator, 1).getLayoutParams().width);
    }

    @Test
    public void theFirstLoadMoreAfterOpeningListsTheNextPage() throws Exception {
        List<String> placed = new ArrayList<>();
        for (int i = 0; i < 21; i++) {
            placed.add(0, placeOrder());
        }
        // As on a phone, the tab's two first loads are both sent before either answer comes back.
        ExecutorService io = Executors.newSingleThreadExecutor();
        // A task blocked on this latch holds the single IO thread, so both first-load requests
        // queue behind it while the fragment opens.
        CountDownLatch opened = new CountDownLatch(1);
        io.execute(() -> {
            try {
                opened.await();
            } catch (InterruptedException ignored) {
            }
        });
        // Every Rx IO scheduler in the test is routed to that one thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
        try {
            open();
            RecyclerView list = board.list(0);
            // Releases the queued loads together; waiting on an empty task returns only after
            // every request queued before it has run.
            opened.countDown();
            io.submit(() -> { }).get();
            // Even with the two first loads overlapping, the tab shows exactly the newest 20.
            assertEquals(placed.subList(0, 20), board.ids(0, 20));
            list.scrollToPosition(19);
            waitFor(() -> !list.canScrollVertically(1));
            drag(list, 400, 100);
            assertEquals(asList(placed.get(20), "o1"), board.ids(0, 22).subList(20, 22));
        } finally {
            // Resetting in finally keeps the redirected IO scheduler from reaching other tests.
            RxJavaPlugins.reset();
            io.shutdown();
        }
    }

    @Test
    public void newOrderEventReloadsTheNewOrdersTab() throws Exception {
        open();
        // Waits for both first tabs' initial loads, so the reload checked below cannot be mistaken
        // for one of them.
        board.ids(0, 1);
        board.ids(1, 1);
        String placed = placeOrder();
        // The order was placed after the tabs loaded, so only the reload triggered by this event
        // can show it.
        EventBus.getDefault().post(new AnyEventType("event_order_new"));
        // Runs main-looper work scheduled within the next 1.5 s, covering a delayed reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(asList(placed, "o1"), board.ids(0, 2));
        // Only the tab of new orders reloads.
        assertEquals(1, board.list(1).getAdapter().getItemCount());
    }

    @Test
    public void acceptMovesTheOrderToTheAcceptedTab() throws Exception {
        open();
        board.ids(0, 1);
        click(0, 0, R.id.btn_receive_order);
        waitFor(() -> status("o1").equals("MA"));
        // The toast shows the screen handled the answer, not just the server.
        waitFor(() -> "Done".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(asList("o2", "o1"), board.ids(1, 2));
        // Waits for the new-orders tab to empty, after which its no-order layout must show.
        board.ids(0, 0);
        assertEquals(View.VISIBLE, board.tab(0).getView().findViewById(R.id.layout_no_order).getVisibility());
    }

    @Test
    public void cancelAsksFirst() throws Exception {
        open();
        board.ids(1, 1);
        click(1, 0, R.id.btn_cancel_order);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Cancel this order?", text(dialog.findViewById(android.R.id.content), R.id.content));
        // The first attempt is dismissed, leaving o2 in place; only the second, confirmed, sends
        // the cancel.
        dialog.findViewById(R.id.btn_cancel).performClick();
        click(1, 0, R.id.btn_cancel_order);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> status("o2").equals("CANCEL"));
        // o2 then drops out of the accepted tab.
        board.ids(1, 0);
    }

    @Test
    public void handToDeliveryOrDeliverYourself() throws Exception {
        String other = placeOrder();
        OrderRoutes.move(server, other, "accept");
        // With auto print on, self-delivery posts the order for printing on its own.
        PreferencesHelper.save("auto_print", "true");
        List<OrderEntity> printed = new ArrayList<>();
        // Registered on the default bus, the listener collects every OrderEntity posted, standing
        // for the main screen.
        Object printer = new PrintListener(printed);
        EventBus.getDefault().register(printer);
        try {
            open();
            assertEquals(asList(other, "o2"), board.ids(1, 2));
            // The accepted tab lists the newer order first, so row 1 is o2.
            click(1, 1, R.id.btn_deliver_order);
            waitFor(() -> status("o2").equals("MD"));
            assertEquals(asList(other), board.ids(1, 1));
            click(1, 0, R.id.btn_self_order);
            waitFor(() -> status(other).equals("RD"));
            assertEquals(asList(other, "o3", "o2"), board.ids(2, 3));
            // Self-delivery prints by itself when auto print is on.
            assertEquals(other, printed.get(0).getId());
            // The automatic post carries isPrint false, unlike the print button's true below.
            assertFalse(printed.get(0).isPrint());
        } finally {
            // Unregistering in finally keeps the listener from collecting posts in later tests.
            EventBus.getDefault().unregister(printer);
        }
    }

    @Test
    public void printCallAndMapButtons() throws Exception {
        List<OrderEntity> printed = new ArrayList<>();
        Object printer = new PrintListener(printed);
        EventBus.getDefault().register(printer);
        try {
            open();
            board.ids(0, 1);
            click(0, 0, R.id.btn_print);
            assertEquals("o1", printed.get(0).getId());
            assertTrue(printed.get(0).isPrint());
        } finally {
            EventBus.getDefault().unregister(printer);
        }
        View o1 = row(board.list(0), 0);
        o1.findViewById(R.id.tv_order_custom_mobile).performClick();
        // Each click starts an activity that the shadow activity records in order, so each
        // getNextStartedActivity call reads the next one.
        Intent dial = shadowOf(board.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:012345678", dial.getDataString());
        o1.findViewById(R.id.tv_order_spare_mobile).performClick();
        assertEquals("tel:098765432", shadowOf(board.activity).getNextStartedActivity().getDataString());
        o1.findViewById(R.id.tv_order_custom_address).performClick();
        Intent map = shadowOf(board.activity).getNextStartedActivity();
        // A tap on the address opens OrderMapActivity with the order as the "order" extra.
        assertEquals(OrderMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("o1", map.<OrderEntity>getParcelableExtra("order").getId());
    }

    @Test
    public void actionTheStatusNoLongerAllowsIsRefused() throws Exception {
        open();
        board.ids(0, 1);
        // The customer asks to cancel while the board still shows the order as new.
        OrderRoutes.move(server, "o1", "requestCancel");
        click(0, 0, R.id.btn_receive_order);
        // The refusal shows as a toast naming the order number and its current status, and the
        // server status stays unchanged.
        waitFor(() -> "Order 20261100001 is PENDING_CANCEL: accept is not allowed"
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("PENDING_CANCEL", status("o1"));
    }

    @Test
    public void cancellationRequestIsAgreedOrRefused() throws Exception {
        OrderRoutes.move(server, "o1", "requestCancel");
        open();
        // o1's request joins the seed's o7 in the fourth tab, listed after it.
        assertEquals(asList("o7", "o1"), board.ids(3, 2));
        View request = row(board.list(3), 0);
        // Request rows show reject and hide print.
        assertEquals(View.VISIBLE, request.findViewById(R.id.btn_reject_order).getVisibility());
        assertEquals(View.GONE, request.findViewById(R.id.btn_print).getVisibility());
        click(3, 0, R.id.btn_agree_order);
        waitFor(() -> status("o7").equals("CANCEL"));
        assertEquals(asList("o1"), board.ids(3, 1));
        click(3, 0, R.id.btn_reject_order);
        // Rejecting returns o1 to UFP, so it leaves the requests tab and shows again in the
        // new-orders tab.
        waitFor(() -> status("o1").equals("UFP"));
        board.ids(3, 0);
        assertEquals(asList("o1"), board.ids(0, 1));
    }

    @Test
    public void eachStatusShowsItsButtons() {
        // The buttons checked for each status; the expected strings name them by resource entry
        // name in this same order.
        int[] buttons = {R.id.btn_receive_order, R.id.btn_cancel_order, R.id.btn_self_order, R.id.btn_deliver_order,
                R.id.btn_copy_order, R.id.btn_agree_order, R.id.btn_reject_order, R.id.btn_print};
        // Each pair is a status and its visible buttons; the last entry goes to the requests
        // adapter rather than the board list.
        String[][] shown = {
                {"UFP", "btn_receive_order btn_cancel_order btn_print"},
                {"MA", "btn_cancel_order btn_self_order btn_deliver_order btn_print"},
                {"MD", "btn_cancel_order btn_print"},
                {"RA", "btn_cancel_order btn_print"},
                {"RD", "btn_cancel_order btn_print"},
                {"FINISH", "btn_copy_order btn_print"},
                {"CANCEL", "btn_copy_order"},
                {"UWP", "btn_print"},
                {"PENDING_CANCEL", "btn_print"},
                {"cancel request", "btn_agree_order btn_reject_order"}};
        List<OrderEntity> orders = new ArrayList<>();
        for (String[] status : shown) {
            // Gson parses a minimal order with only a status, amount, estimated time and BOX and
            // FREIGHT prices; the single quotes parse because fromJson reads leniently.
            orders.add(new Gson().fromJson("{'status':'" + status[0] + "','amount':'3.00','estimatedTime':'2026-11-20 12:05:00',"
                    + "'price':{'BOX':'1.00','FREIGHT':'2.00'}}", OrderEntity.class));
        }
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The first nine orders go to an adapter built with false and the last to one built with
        // true, whose row shows agree and reject.
        list.setAdapter(new OrderAdapter(orders.subList(0, 9), context, false));
        RecyclerView requests = new RecyclerView(context);
        requests.setLayoutManager(new LinearLayoutManager(context));
        requests.setAdapter(new OrderAdapter(orders.subList(9, 10), context, true));
        for (int i = 0; i < shown.length; i++) {
            // Rows 0 to 8 come from the board list and row 9 from the one-row requests list.
            View row = i < 9 ? row(list, i) : row(requests, 0);
            List<String> visible = new ArrayList<>();
            for (int button : buttons) {
                if (row.findViewById(button).getVisibility() == View.VISIBLE) {
                    // Names are collected in the order of buttons, so the joined string compares
                    // directly with the expected one, with the status as the failure message.
                    visible.add(context.getResources().getResourceEntryName(button));
                }
            }
            assertEquals(shown[i][0], shown[i][1], String.join(" ", visible));
        }
        // The MA row's status label is OrderStatusName.MA's description.
        assertEquals(OrderStatusName.MA.getDesc(), text(row(list, 1), R.id.tv_order_status));
    }

    /** Stands for the main screen, which prints the orders posted to it. */
    public static class PrintListener {
        /**
         * The caller's list, filled in post order, so a test can read printed.get(0).
         */
        private final List<OrderEntity> printed;

        PrintListener(List<OrderEntity> printed) {
            this.printed = printed;
        }

        @Subscribe
        public void onPrint(OrderEntity order) {
            printed.add(order);
        }
    }
}
