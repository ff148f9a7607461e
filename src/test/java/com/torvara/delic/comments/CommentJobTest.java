/*
 * Exercises CommentActivity's three comment tabs against the server replacement. The helpers
 * switch the ViewPager to a tab, wait for that tab's fragment and view, and read RecyclerView rows
 * by scrolling each position into layout. Other helpers open a row's reply dialog, and simulate
 * pull gestures on the list's parent refresh layout. The tests check each tab's contents, a stored
 * and shown reply, a refused blank reply, a replied comment leaving the not-replied tabs, paging
 * by pull-up and restart by pull-down, and retry after a failed load. The server handle kept in
 * setUp lets tests seed extra comments and read stored replies.
 */
package com.torvara.delic.comments;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvara.delic.R;
import com.torvara.delic.TestSupport;
import com.torvara.delic.activity.CommentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static com.torvara.delic.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J19: the comment tabs of CommentActivity, page by page, and the merchant's reply, against the
 * server replacement (seed: c3 on o3 not replied, c2 on o5 bad and not replied, c1 on o4 replied).
 */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest {

    private StubServer server;
    private CommentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    private void open() {
        activity = Robolectric.buildActivity(CommentActivity.class).setup().get();
    }

    /** The list of the tab, once its fragment exists. */
    private RecyclerView list(int tab) throws Exception {
        // Selecting the tab makes the pager create the tab's fragment if it is missing, and the
        // wait covers both the fragment and its view.
        activity.<ViewPager>findViewById(R.id.comment_display).setCurrentItem(tab);
        waitFor(() -> fragment(tab) != null && fragment(tab).getView() != null);
        return fragment(tab).getView().findViewById(R.id.comment_list);
    }

    private Fragment fragment(int tab) {
        // The tag follows FragmentPagerAdapter's scheme of the pager's id plus the position, so
        // tab 1 is found under android:switcher:<pager id>:1.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.comment_display + ":" + tab);
    }

    /** The comment texts the tab shows, once it shows count of them. */
    private List<String> contents(RecyclerView list, int count) throws Exception {
        // The helper waits for the exact count first, so a list that is still loading or holds
        // stale rows is never read, and then reads the rows in order.
        waitFor(() -> list.getAdapter().getItemCount() == count);
        List<String> contents = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            contents.add(content(list, i));
        }
        return contents;
    }

    private String content(RecyclerView list, int position) {
        return text(row(list, position), R.id.comment_content);
    }

    /** The row of the position, laid out as the list shows it. */
    private View row(RecyclerView list, int position) {
        // Rows off screen have no view holder, so the list is scrolled to the position and the
        // holder awaited before it is fetched.
        list.scrollToPosition(position);
        try {
            waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        } catch (InterruptedException e) {
            // The exception is wrapped in an unchecked error so that row needs no throws clause
            // and can be called inside conditions passed to waitFor, as at the reply check below.
            throw new AssertionError(e);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Types the text in the reply dialog of the row and confirms it. */
    private Dialog reply(View row, String text) {
        // The row's edit button opens the reply dialog, and the latest dialog is then taken to be
        // that dialog.
        row.findViewById(R.id.comment_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        dialog.findViewById(R.id.btn_confirm).performClick();
        return dialog;
    }

    /** A finger moving from fromY to toY on the tab's refresh layout. */
    private static void drag(RecyclerView list, float fromY, float toY) {
        // The list's parent is taken to be the refresh layout that handles the pull gestures.
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // Down, move and up are sent 50 ms apart at x 100, so a drag from 100 to 400 pulls down
        // and one from 400 to 100 pulls up.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private JsonObject comment(String id) {
        // The comment is read straight from the server's state, which shows what the app actually
        // sent.
        return server.state.find("comments", id);
    }

    @Test
    public void merchantRepliesToACommentAndTheReplyShows() throws Exception {
        TestSupport.login();
        open();
        RecyclerView all = list(0);
        assertEquals(Arrays.asList("Good noodles, the tea was too sweet.", "The soup was cold when it came.",
                "Hot and tasty, quick delivery."), contents(all, 3));
        // Row 2 is c1, the replied seed comment, and row 1 is c2, which has no reply, so its reply
        // block is hidden.
        View replied = row(all, 2);
        assertEquals("Thank you, see you soon!", text(replied, R.id.comment_reply));
        assertEquals(View.GONE, replied.findViewById(R.id.comment_edit).getVisibility());
        assertEquals(View.VISIBLE, replied.findViewById(R.id.comment_display).getVisibility());
        assertEquals(View.GONE, row(all, 1).findViewById(R.id.comment_reply_parent).getVisibility());

        // The reply is checked first in the server's state, then in the row once the list has
        // refreshed.
        reply(row(all, 1), "Sorry, we will keep it hot.");
        waitFor(() -> comment("c2").has("merchantReply"));
        assertEquals("Sorry, we will keep it hot.",
                comment("c2").getAsJsonObject("merchantReply").get("content").getAsString());
        // The row is fetched again on each poll, because a refresh can rebind the holder at that
        // position.
        waitFor(() -> text(row(all, 1), R.id.comment_reply).equals("Sorry, we will keep it hot."));
        assertEquals(View.VISIBLE, row(all, 1).findViewById(R.id.comment_reply_parent).getVisibility());
        assertEquals(View.GONE, row(all, 1).findViewById(R.id.comment_edit).getVisibility());
    }

    @Test
    public void eachTabListsItsFilter() throws Exception {
        TestSupport.login();
        open();
        // Tab 1 holds only the bad comment c2, and tab 2 holds the two not-replied comments, c3
        // and c2.
        assertEquals(Arrays.asList("The soup was cold when it came."), contents(list(1), 1));
        assertEquals(Arrays.asList("Good noodles, the tea was too sweet.", "The soup was cold when it came."),
                contents(list(2), 2));
    }

    @Test
    public void emptyReplyIsRefused() throws Exception {
        TestSupport.login();
        open();
        RecyclerView all = list(0);
        contents(all, 3);
        // The text is only spaces, so the refusal shows that the text is trimmed before it is
        // judged empty, and nothing reaches the server.
        Dialog dialog = reply(row(all, 0), "   ");
        assertEquals(activity.getString(R.string.cate_enter_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(comment("c3").has("merchantReply"));
    }

    @Test
    public void repliedCommentLeavesTheNotRepliedTabsAfterReload() throws Exception {
        TestSupport.login();
        open();
        // Both tabs are loaded before the reply, so the bad tab already holds c2 from before it
        // was answered.
        RecyclerView bad = list(1);
        contents(bad, 1);
        RecyclerView notReplied = list(2);
        contents(notReplied, 2);
        // Row 1 of the not-replied tab is c2.
        reply(row(notReplied, 1), "Sorry, we will keep it hot.");
        // The tab reloads itself after the reply.
        assertEquals(Arrays.asList("Good noodles, the tea was too sweet."), contents(notReplied, 1));
        // The bad tab still shows it until it is pulled down.
        bad = list(1);
        // The count is read at once, without waiting, to show the bad tab kept its old row.
        assertEquals(1, bad.getAdapter().getItemCount());
        // A pull-down reloads the bad tab, and c2 then drops out of it too, so that filter also
        // excludes replied comments.
        drag(bad, 100, 400);
        contents(bad, 0);
    }

    @Test
    public void pullUpLoadsTheNextPageAndPullDownStartsOver() throws Exception {
        // Adds 22 copies of c3, each on a new order t0 to t21 of merchant m1, with create times
        // running from the 30th back to the 9th. With the seed comments, that makes 25 in all.
        JsonArray comments = server.state.array("comments");
        for (int i = 0; i < 22; i++) {
            JsonObject order = new JsonObject();
            order.addProperty("id", "t" + i);
            order.addProperty("coreMerchantId", "m1");
            server.state.array("orders").add(order);
            JsonObject comment = comment("c3").deepCopy();
            comment.addProperty("id", "tc" + i);
            comment.addProperty("orderId", "t" + i);
            comment.addProperty("content", "Old comment " + i);
            comment.addProperty("createTime", String.format("2026-10-%02d 12:00:00", 30 - i));
            comments.add(comment);
        }
        TestSupport.login();
        open();
        RecyclerView all = list(0);
        // The first page has 20 rows: the 3 seed comments followed by Old comment 0 to 16, so row
        // 19 is Old comment 16.
        waitFor(() -> all.getAdapter().getItemCount() == 20);
        assertEquals("Old comment 16", content(all, 19));
        // The pull-up fetches the next page and appends the remaining 5, Old comment 17 to 21,
        // after row 19, which gives 25 rows.
        drag(all, 400, 100);
        waitFor(() -> all.getAdapter().getItemCount() == 25);
        assertEquals("Old comment 17", content(all, 20));
        assertEquals("Old comment 21", content(all, 24));

        // Scrolling back to the top first lets the pull-down reach the refresh layout instead of
        // scrolling the list.
        row(all, 0);
        drag(all, 100, 400);
        // The pull-down reloads from the first page, so the count drops back to 20 instead of
        // growing.
        waitFor(() -> all.getAdapter().getItemCount() == 20);
        assertEquals("Good noodles, the tea was too sweet.", content(all, 0));
        assertEquals("Old comment 16", content(all, 19));
    }

    @Test
    public void failedLoadLetsAPullDownRetry() throws Exception {
        // Not logged in: the server refuses the first load.
        open();
        RecyclerView all = list(0);
        // Without a login the first load is refused, and after half a second the list must still
        // be empty.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(0, all.getAdapter().getItemCount());
        TestSupport.login();
        // The drag is repeated on each poll until a reload fills the list, showing that a failed
        // load leaves the tab able to refresh again.
        waitFor(() -> {
            drag(all, 100, 400);
            return all.getAdapter().getItemCount() == 3;
        });
    }
}
