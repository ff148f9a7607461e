/*
 * Checks the withdrawal records screen against StubServer after TestSupport.login. With the seeded
 * settlements it lists one paid settlement row and hides the empty label. With the settlements
 * array emptied, it shows the empty label instead of the list. Each test builds the activity only
 * after any change to the server state, since the screen loads when set up.
 */
package com.torvara.delic.finance;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.torvara.delic.R;
import com.torvara.delic.TestSupport;
import com.torvara.delic.activity.WithdrawDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static com.torvara.delic.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * The withdrawal records (WithdrawDetailActivity): the paid settlements with the balance each left.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawDetailActivityTest {

    /**
     * Shared seeded state; the empty-list test edits its settlements array in place before the
     * activity is built.
     */
    private StubServer server;
    private WithdrawDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.withdraw_detail_display);
    }

    @Test
    public void listsThePaidSettlements() throws Exception {
        activity = Robolectric.buildActivity(WithdrawDetailActivity.class).setup().get();
        // Waits until the screen has attached an adapter, which the count and row reads below
        // depend on.
        waitFor(() -> list().getAdapter() != null);
        // The settlement awaiting confirmation is not a withdrawal yet.
        assertEquals(1, list().getAdapter().getItemCount());
        View row = TestSupport.row(list(), 0);
        assertEquals(activity.getString(R.string.withdraw_num) + "1", TestSupport.text(row, R.id.withdraw_num));
        assertEquals("s1", TestSupport.text(row, R.id.withdraw_id));
        assertEquals("2026-11-18", TestSupport.text(row, R.id.withdraw_time));
        // The withdrawn 20.00 shows negated with two decimals; the balance below is 28.50 - 20.00
        // = 8.50.
        assertEquals("-20.00", TestSupport.text(row, R.id.withdraw_amount));
        // Only the 28.50 order had finished when the 20.00 went out.
        assertEquals("8.50", TestSupport.text(row, R.id.withdraw_balance));
        assertEquals(View.GONE, activity.findViewById(R.id.withdraw_detail_empty).getVisibility());
    }

    @Test
    public void noWithdrawalsShowTheEmptyLabel() throws Exception {
        JsonArray settlements = server.state.array("settlements");
        // Removes every entry in place so the server answers an empty list; the activity is built
        // only after this, because it loads on setup.
        while (settlements.size() > 0) {
            settlements.remove(0);
        }
        activity = Robolectric.buildActivity(WithdrawDetailActivity.class).setup().get();
        View empty = activity.findViewById(R.id.withdraw_detail_empty);
        // The empty label appears only after the load finishes, so the test waits for it rather
        // than asserting at once.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list().getVisibility());
    }
}
