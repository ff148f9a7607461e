/*
 * Tests FinanceDetailActivity, which lists one month's finished orders grouped by day in an
 * expandable list, against the server replacement. Each test adds orders to the server's state
 * through Helpers.addOrder, builds the activity and waits for the list adapter. Group and child
 * views are then made straight from the adapter rather than taken from the laid-out list. The
 * tests cover the current month's days, lines and total, the sign of a negative amount, and
 * picking an earlier month in a date picker dialog.
 */
package com.torvara.delic.finance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torvara.delic.R;
import com.torvara.delic.TestSupport;
import com.torvara.delic.activity.FinanceDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import stubserver.StubServer;

import static com.torvara.delic.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A month's daily account lines (FinanceDetailActivity): the finished orders of the month by day.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceDetailActivityTest {

    private StubServer server;
    private FinanceDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login();
    }

    private ExpandableListView days() {
        return activity.findViewById(R.id.finance_detail_display);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMonthsDaysLinesAndTotal() throws Exception {
        Calendar today = Calendar.getInstance();
        // The time is set to noon, so going back an hour still lands on the same day.
        today.set(Calendar.HOUR_OF_DAY, 12);
        Calendar earlier = (Calendar) today.clone();
        earlier.add(Calendar.HOUR_OF_DAY, -1);
        // Only m1's FINISH orders count, since t3 is cancelled and t4 belongs to m2, so today sums
        // to 12.50 + 7.00 = 19.50.
        Helpers.addOrder(server, "t1", "m1", "FINISH", "12.50", earlier.getTime());
        Helpers.addOrder(server, "t2", "m1", "FINISH", "7.00", today.getTime());
        Helpers.addOrder(server, "t3", "m1", "CANCEL", "9.00", today.getTime());
        Helpers.addOrder(server, "t4", "m2", "FINISH", "9.00", today.getTime());
        // On the 1st of the month t5 would fall on today, so it is added only from the 2nd on,
        // which raises the month total by 3.00 to 22.50.
        boolean firstDayToo = today.get(Calendar.DAY_OF_MONTH) > 1;
        if (firstDayToo) {
            Calendar first = (Calendar) today.clone();
            first.set(Calendar.DAY_OF_MONTH, 1);
            Helpers.addOrder(server, "t5", "m1", "FINISH", "3.00", first.getTime());
        }
        activity = Robolectric.buildActivity(FinanceDetailActivity.class).setup().get();
        waitFor(() -> days().getExpandableListAdapter() != null);

        // Every day of the month up to today.
        ExpandableListAdapter adapter = days().getExpandableListAdapter();
        // There is one group per day from the 1st through today, so 15 groups on the 15th.
        assertEquals(today.get(Calendar.DAY_OF_MONTH), adapter.getGroupCount());
        assertEquals(firstDayToo ? "22.50" : "19.50", text(R.id.finance_total));
        assertEquals(new SimpleDateFormat("yyyy-MM").format(today.getTime()), text(R.id.finance_day));
        // Newest day first, opened.
        assertTrue(days().isGroupExpanded(0));
        ViewGroup parent = days();
        // Group 0 is today, and its 19.5 is shown with a plus sign and one decimal, unlike the
        // two-decimal month total.
        View day = adapter.getGroupView(0, true, null, parent);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(today.getTime());
        assertEquals(date + activity.getString(R.string.finance_day_total), TestSupport.text(day, R.id.finance_group_day));
        assertEquals("+19.5", TestSupport.text(day, R.id.finance_group_total));
        // Today has two lines, t1 an hour earlier and then t2, so child 1 is t2 and is numbered 2.
        assertEquals(2, adapter.getChildrenCount(0));
        View line = adapter.getChildView(0, 1, true, null, parent);
        assertEquals(activity.getString(R.string.finance_id) + "t2", TestSupport.text(line, R.id.finance_child_id));
        assertEquals(activity.getString(R.string.finance_order) + "2", TestSupport.text(line, R.id.finance_child_num));
        assertEquals("+7.0", TestSupport.text(line, R.id.finance_child_total));
    }

    @Test
    public void aNegativeDayAndLineShowOneMinus() throws Exception {
        // A -4.00 order shows as -4.0 in both the day and the line, with no plus sign put in front
        // of it.
        Helpers.addOrder(server, "t6", "m1", "FINISH", "-4.00", new Date());
        activity = Robolectric.buildActivity(FinanceDetailActivity.class).setup().get();
        waitFor(() -> days().getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = days().getExpandableListAdapter();
        assertEquals("-4.0", TestSupport.text(adapter.getGroupView(0, true, null, days()), R.id.finance_group_total));
        assertEquals("-4.0", TestSupport.text(adapter.getChildView(0, 0, true, null, days()), R.id.finance_child_total));
    }

    @Test
    public void pickingAMonthWithoutLinesReloads() throws Exception {
        activity = Robolectric.buildActivity(FinanceDetailActivity.class).setup().get();
        waitFor(() -> days().getExpandableListAdapter() != null);
        activity.findViewById(R.id.finance_day).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        Calendar month = Calendar.getInstance();
        // The picker is moved to the 1st of the month six months back, which the test expects to
        // hold no orders.
        month.add(Calendar.MONTH, -6);
        DatePicker datePicker = findDatePicker(picker.getWindow().getDecorView());
        datePicker.updateDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
        // The old adapter is kept so the wait can tell when a new adapter replaces it.
        ExpandableListAdapter before = days().getExpandableListAdapter();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> days().getExpandableListAdapter() != before);
        assertEquals(new SimpleDateFormat("yyyy-MM").format(month.getTime()), text(R.id.finance_day));
        ExpandableListAdapter adapter = days().getExpandableListAdapter();
        // A past month lists every one of its days, so 30 groups for a 30-day month, even with no
        // orders.
        assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), adapter.getGroupCount());
        // An empty day's total shows one decimal, 0.0, while the month total shows two, 0.00.
        assertEquals("0.0", TestSupport.text(adapter.getGroupView(0, true, null, days()), R.id.finance_group_total));
        assertEquals("0.00", text(R.id.finance_total));
    }

    /**
     * The search goes depth first through the view tree and returns the first DatePicker it finds,
     * or null when the tree has none.
     */
    private static DatePicker findDatePicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DatePicker found = findDatePicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
