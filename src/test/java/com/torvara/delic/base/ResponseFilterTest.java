/*
 * Drives real presenters from a bare BaseActivity subclass against the server replacement started
 * in setUp, and checks how each reply reaches the presenter callbacks. A successful update check
 * delivers its parsed result. A refused finance query shows the server's message as a toast, skips
 * the success callback and leaves the progress dialog closed. A withdraw query made after the
 * server is stopped ends in its failure callback. Replies arrive asynchronously, so each test
 * polls with waitFor.
 */
package com.torvara.delic.base;

import android.app.Dialog;

import com.torvara.delic.TestSupport;
import com.torvara.delic.model.Finance;
import com.torvara.delic.model.Update;
import com.torvara.delic.mvp.callback.FinanceCallback;
import com.torvara.delic.mvp.presenter.FinancePresenter;
import com.torvara.delic.mvp.presenter.UpdatePresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.torvara.delic.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The response filters of BaseActivity, through real presenters against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseFilterTest {

    /** A bare screen to host the presenters. */
    public static class HostActivity extends BaseActivity {
        @Override
        protected void initView() {
        }

        @Override
        protected void initPresenter() {
        }
    }

    private HostActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @Test
    public void successReachesTheCallback() throws Exception {
        Update[] update = new Update[1];
        // A one-element array lets the lambda store the result, and the test polls until that slot
        // is set.
        new UpdatePresenter(result -> update[0] = result).checkUpdate(activity);
        waitFor(() -> update[0] != null);
        // Both values come from the server replacement's update reply, checked field by field
        // after parsing.
        assertEquals("31", update[0].getVersionCode());
        assertEquals("N", update[0].getMandatoryUpdate());
    }

    @Test
    public void failedResultIsDroppedAndItsMessageShown() throws Exception {
        Finance[] finance = new Finance[1];
        // Not logged in: the server refuses with its login-expired code.
        new FinancePresenter(new FinanceCallback() {
            @Override
            public void queryFinaceSuccess(Finance result) {
                finance[0] = result;
            }
        }).queryFinance(activity);
        // The test waits for the toast rather than a callback, because on a refused result the
        // success callback is never called.
        waitFor(() -> "Please log in again".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(finance[0]);
        // The latest dialog is taken to be the progress dialog the request opened, and it must be
        // closed again after the refusal.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
    }

    @Test
    public void transportErrorBecomesFailure() throws Exception {
        // The test logs in first, so the query can only fail on transport, not on the login check.
        TestSupport.login();
        TestSupport.stopServer();
        boolean[] failed = {false};
        new FinancePresenter(new FinanceCallback() {
            @Override
            public void queryWithdrawFail() {
                failed[0] = true;
            }
        }).queryWithdraw(activity);
        // Only the failure callback sets the flag, so the wait ends only if the transport error
        // was routed there.
        waitFor(() -> failed[0]);
    }
}
