/*
 * Drives the order management screen against the stub server to check its three tabs. The test
 * first moves the finish time of seeded order o5 and the cancel time of o6 to yesterday. It then
 * places a new order today and takes it through to finished. It checks that the finished and
 * cancelled tabs follow the day picked in the chip's date dialog, while the first tab keeps its
 * list. OrderScreens hosts the fragment and reads each tab's order ids once the list reaches an
 * expected count, and find digs the DatePicker out of the dialog's view tree.
 */
package com.torvara.delic.orders;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.torvara.delic.R;
import com.torvara.delic.TestSupport;
import com.torvara.delic.adapter.OrderAdapter;
import com.torvara.delic.fragment.OrderManagementFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import stubserver.OrderRoutes;
import stubserver.StubServer;

import static com.torvara.delic.TestSupport.waitFor;
import static com.torvara.delic.TestSupport.row;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/**
 * J9: the order history's three tabs, and the day the finished and cancelled tabs list.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    /**
     * Stub backend whose state the test edits directly before the screen is built.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login();
    }

    @Test
    public void finishedAndCancelledTabsListThePickedDay() throws Exception {
        Calendar yesterday = Calendar.getInstance();
        // Yesterday is formatted as yyyy-MM-dd, the same form as the date part of the order times
        // set below.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime());
        // Putting o5 and o6 on yesterday keeps them out of today's finished and cancelled lists,
        // so they can appear only after yesterday is picked.
        server.state.find("orders", "o5").addProperty("finishTime", day + " 19:05:00");
        server.state.find("orders", "o6").addProperty("cancelTime", day + " 19:20:00");
        // This order is placed today and moved through accept, self dispatch and rider finish, so
        // today's finished tab holds exactly this one order.
        String today = OrderRoutes.placeOrder(server, "m1", "Fried rice", "4.50", 2).get("id").getAsString();
        for (String step : new String[]{"accept", "dispatch/self", "riderFinish"}) {
            OrderRoutes.move(server, today, step);
        }

        // Building OrderScreens sets up the host activity, which shows the fragment, so its views
        // exist from here on.
        OrderScreens history = new OrderScreens(new OrderManagementFragment());
        TabLayout tabs = history.screen.getView().findViewById(R.id.tablayout_order_in_suspense);
        assertEquals("Finished", tabs.getTabAt(1).getText());
        // ids waits until a tab lists the given count before reading, so the call with count 0
        // checks by waiting that today's cancelled tab is empty.
        assertEquals(asList("o3", "o2", "o1"), history.ids(0, 3));
        assertEquals(asList(today), history.ids(1, 1));
        history.ids(2, 0);

        TextView chip = history.screen.getView().findViewById(R.id.order_manager_time);
        // The day chip is hidden on the first tab and shows once the pager is on the finished tab.
        assertEquals(View.GONE, chip.getVisibility());
        history.pager().setCurrentItem(1, false);
        assertEquals(View.VISIBLE, chip.getVisibility());
        chip.performClick();
        // The chip opens a date dialog, and its DatePicker is found by type in the dialog's view
        // tree.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker picker = find(dialog.getWindow().getDecorView(), DatePicker.class);
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The chip shows month-day without padding, with Calendar's zero-based month raised by
        // one: month index 2 and day 4 give 3-4.
        String shown = (yesterday.get(Calendar.MONTH) + 1) + "-" + yesterday.get(Calendar.DAY_OF_MONTH);
        waitFor(() -> chip.getText().toString().equals(shown));
        // The finished tab listed one order before too: wait for the picked day's.
        RecyclerView finished = history.list(1);
        waitFor(() -> "o5".equals(((OrderAdapter) finished.getAdapter()).getData().get(0).getId()));
        assertEquals(asList("o5"), history.ids(1, 1));
        assertEquals(asList("o6"), history.ids(2, 1));
        // The first tab does not depend on the picked day.
        assertEquals(asList("o3", "o2", "o1"), history.ids(0, 3));

        // Copy on the cancelled tab's first row puts that order's id on the clipboard and shows a
        // toast.
        row(history.list(2), 0).findViewById(R.id.btn_copy_order).performClick();
        ClipboardManager clipboard = (ClipboardManager) history.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("o6", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        waitFor(() -> "Order number copied".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Depth-first search that returns the first view of the given type, the root included, or null
     * when nothing in the tree matches; children are tried in index order, so the earlier branch
     * wins.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
