/*
 * Tests the wallet screen FinanceActivity against the server replacement, which is started and
 * logged in before each test. start builds the activity and waits until the history list has an
 * adapter and the balance has text, and the other tests read views only after that. The tests
 * cover the balance figures and settlement history, confirming the pending settlement, and paging
 * with a pull-up. They also cover a failing load-more, an empty history that raises no RxJava
 * errors, and the screen each entry opens.
 */
package com.torvara.delic.finance;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvara.delic.R;
import com.torvara.delic.TestSupport;
import com.torvara.delic.activity.FinanceActivity;
import com.torvara.delic.activity.FinanceDetailActivity;
import com.torvara.delic.activity.ReconciliationActivity;
import com.torvara.delic.activity.WithdrawDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.torvara.delic.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet (FinanceActivity) against the server replacement: seed merchant m1 has finished orders
 * of 28.50 and 42.00, a paid settlement of 20.00 and one of 30.00 waiting for confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceActivityTest {

    private StubServer server;
    private FinanceActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login();
    }

    private void start() throws Exception {
        activity = Robolectric.buildActivity(FinanceActivity.class).setup().get();
        // The helper waits for both the history adapter and the balance text, so no test reads
        // either before it is filled.
        waitFor(() -> history().getAdapter() != null && text(R.id.finance_balance).length() > 0);
    }

    private RecyclerView history() {
        return activity.findViewById(R.id.finance_withdraw);
    }

    private String text(int id) {
        return TestSupport.text(activity.findViewById(android.R.id.content), id);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void showsBalanceHistoryAndThePendingSettlement() throws Exception {
        start();
        // 70.50 earned, 20.00 paid out; the 30.00 awaiting confirmation is not yet available.
        assertEquals("50.50", text(R.id.finance_balance));
        // The available amount is 50.50 minus the 30.00 awaiting confirmation, which gives 20.50.
        assertEquals("20.50", text(R.id.finance_available));
        // Only the paid 20.00 settlement is listed in the history, while the pending 30.00 shows
        // in the settle section.
        assertEquals(1, history().getAdapter().getItemCount());
        View row = TestSupport.row(history(), 0);
        assertEquals("#1  2026-11-19", TestSupport.text(row, R.id.history_day));
        assertEquals("$20.00", TestSupport.text(row, R.id.history_total));
        assertEquals(View.VISIBLE, visibility(R.id.finance_settle_parent));
        assertEquals(View.GONE, visibility(R.id.finance_last_parent));
    }

    @Test
    public void confirmingTheSettlementChangesItAndReloadsTheHistory() throws Exception {
        start();
        // Confirming goes through a dialog that shows the pending amount, 30.00, before anything
        // is sent.
        activity.findViewById(R.id.fiannce_history_confirm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("$30.00", ((TextView) dialog.findViewById(R.id.fiance_money)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The last-settlement section appearing marks that the confirm reply has been handled.
        waitFor(() -> visibility(R.id.finance_last_parent) == View.VISIBLE);
        assertEquals(activity.getString(R.string.fiannce_sett_succ), ShadowToast.getTextOfLatestToast());
        assertEquals("CONFIRMED", server.state.find("settlements", "s2").get("status").getAsString());
        assertEquals(View.GONE, visibility(R.id.finance_settle_parent));
        assertEquals("2026-11-23", text(R.id.fiannce_history_next));
        // Reloaded from the first page, not appended.
        assertEquals(1, history().getAdapter().getItemCount());
    }

    @Test
    public void pullingUpLoadsTheNextPage() throws Exception {
        // Adds 11 paid settlements for days 10 to 20, which makes 12 with the seed's paid one: a
        // first page of 10 and a second page of 2.
        for (int i = 10; i < 21; i++) {
            JsonObject settlement = new JsonObject();
            settlement.addProperty("id", "p" + i);
            settlement.addProperty("merchantId", "m1");
            settlement.addProperty("status", "FINISH");
            settlement.addProperty("withdrawAmount", "1.00");
            settlement.addProperty("createTime", "2026-10-" + i + " 20:00:00");
            settlement.addProperty("actualSettleDay", "2026-10-" + i);
            server.state.array("settlements").add(settlement);
        }
        start();
        assertEquals(10, history().getAdapter().getItemCount());
        // The list is scrolled to its end so that the pull-up gesture comes at the bottom of the
        // list.
        history().scrollToPosition(9);
        history().scrollBy(0, 10000);
        pullUp();
        waitFor(() -> history().getAdapter().getItemCount() == 12);
    }

    private void pullUp() {
        View refresh = activity.findViewById(R.id.finance_refe);
        // A down at y 400 and an up at y 100, with no move between, are handed straight to the
        // refresh layout's onTouchEvent.
        refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 400, 0));
        refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 100, 0));
    }

    @Test
    public void aFailedLoadMoreKeepsTheListAndCanBeTriedAgain() throws Exception {
        start();
        String path = "/v2/merchant/ewallet/settlement/history";
        // From here on, every history request gets a 500 reply with a message.
        server.route("GET", path, req -> StubServer.Reply.fail(500, "Server busy"));
        try {
            pullUp();
            // The helper keeps pulling until the path has been served at least three times,
            // showing that load-more is tried again after a failure.
            waitFor(() -> {
                pullUp();
                return server.served(path) >= 3;
            });
            assertEquals(View.VISIBLE, history().getVisibility());
            assertEquals(1, history().getAdapter().getItemCount());
        } finally {
            TestSupport.stopServer();
        }
    }

    @Test
    public void aMerchantWithoutSettlementsSeesTheEmptyHistory() throws Exception {
        // The seed settlements are removed from the front until none is left, so the screen loads
        // an empty history.
        while (server.state.array("settlements").size() > 0) {
            server.state.array("settlements").remove(0);
        }
        List<Throwable> errors = new ArrayList<>();
        // Errors that RxJava would otherwise send to its global handler are collected instead, so
        // any error while the empty history is handled shows in the assertion below. The reset
        // restores the default handler.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            activity = Robolectric.buildActivity(FinanceActivity.class).setup().get();
            waitFor(() -> visibility(R.id.finance_withdraw_empty) == View.VISIBLE);
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals("[]", errors.toString());
        assertEquals(View.GONE, visibility(R.id.finance_withdraw));
    }

    @Test
    public void entriesStartTheirScreens() throws Exception {
        start();
        int[] ids = {R.id.finance_detail, R.id.finance_reconciliation, R.id.finance_withdraw_history_parent};
        Class<?>[] screens = {FinanceDetailActivity.class, ReconciliationActivity.class, WithdrawDetailActivity.class};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            waitFor(() -> true);
            // getNextStartedActivity takes each started intent off Robolectric's queue, so each
            // click is checked against its own screen.
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
