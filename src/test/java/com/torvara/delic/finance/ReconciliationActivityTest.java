/*
 * Tests ReconciliationActivity against the server replacement after adding one finished 10.00
 * order of merchant m1 for today. The test waits for the month list's adapter, then reads the
 * overall amount and count. It then reads the seven rows of the week list and the month rows
 * through TestSupport's row and text helpers.
 */
package com.torvara.delic.finance;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torvara.delic.R;
import com.torvara.delic.TestSupport;
import com.torvara.delic.activity.ReconciliationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

import static com.torvara.delic.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * The bill (ReconciliationActivity): totals of the finished orders, this week by day, each month.
 */
@RunWith(RobolectricTestRunner.class)
public class ReconciliationActivityTest {

    private StubServer server;
    private ReconciliationActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login();
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void showsTotalsThisWeekAndTheMonths() throws Exception {
        Date now = new Date();
        Helpers.addOrder(server, "t1", "m1", "FINISH", "10.00", now);

        activity = Robolectric.buildActivity(ReconciliationActivity.class).setup().get();
        waitFor(() -> list(R.id.recon_month_display).getAdapter() != null);
        // The amount is the seed's 28.50 + 42.00 plus today's 10.00, which gives 80.50 over 3
        // orders.
        assertEquals("$80.50", ((TextView) activity.findViewById(R.id.recon_amount)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.recon_count)).getText().toString());

        RecyclerView week = list(R.id.recon_week_display);
        assertEquals(7, week.getAdapter().getItemCount());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(now);
        int incomeDays = 0;
        // All seven rows are walked and the rows dated today are counted, so exactly one day of
        // the week must carry the 10.00, whichever weekday today is.
        for (int i = 0; i < 7; i++) {
            String day = TestSupport.text(TestSupport.row(week, i), R.id.finance_day);
            String income = TestSupport.text(TestSupport.row(week, i), R.id.finance_income);
            if (day.equals(today)) {
                assertEquals("$10.00", income);
                incomeDays++;
            }
        }
        assertEquals(1, incomeDays);

        // Newest month first: this month's order, then the seed's November.
        RecyclerView months = list(R.id.recon_month_display);
        // The two rows are today's month and the seed orders' month, so this count holds only
        // while the two months differ.
        assertEquals(2, months.getAdapter().getItemCount());
        assertEquals(new SimpleDateFormat("yyyy-MM").format(now), TestSupport.text(TestSupport.row(months, 0), R.id.recon_month));
        assertEquals("$10.00", TestSupport.text(TestSupport.row(months, 0), R.id.recon_income));
        assertEquals("2026-11", TestSupport.text(TestSupport.row(months, 1), R.id.recon_month));
        // 70.50 is the seed's two finished orders, 28.50 + 42.00.
        assertEquals("$70.50", TestSupport.text(TestSupport.row(months, 1), R.id.recon_income));
    }
}
