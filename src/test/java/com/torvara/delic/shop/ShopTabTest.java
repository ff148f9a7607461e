/*
 * Runs the shop tab inside a bare host activity against the server replacement, after TestSupport
 * has started the server and logged in. One test pushes orders through the server's order routes
 * and then checks the tab's sales total and count for today. The other test clicks each entry in
 * turn and checks which activity it starts; for portal pages it also checks the URL and that the
 * page loads. The page helper at the end is shared with WebViewActivityTest.
 */
package com.torvara.delic.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvara.common.util.FragmentHelper;
import com.torvara.delic.R;
import com.torvara.delic.TestSupport;
import com.torvara.delic.activity.CommentActivity;
import com.torvara.delic.activity.FinanceActivity;
import com.torvara.delic.activity.ProductManagementActivity;
import com.torvara.delic.activity.WebViewActivity;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.fragment.ShopManagementFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.OrderRoutes;
import stubserver.StubServer;

import static com.torvara.delic.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop tab (ShopManagementFragment) against the server replacement: today's sales and the
 * screens and portal pages its entries open.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTabTest {

    /** A bare screen that shows the shop tab, as MainActivity switches to it. */
    public static class HostActivity extends BaseActivity {
        /**
         * Puts the fragment straight into the content frame. The list handed to the helper holds
         * only this tab, so no other fragment takes part in the switch.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Fragment tab = new ShopManagementFragment();
            FragmentHelper.switchFragmentWithShowAndHide(android.R.id.content, getSupportFragmentManager(), tab,
                    Collections.singletonList(tab));
        }

        /**
         * Empty because the host has no views of its own; everything on screen comes from the
         * fragment.
         */
        @Override
        protected void initView() {
        }

        /**
         * Empty because the host needs no presenter; the fragment makes its own requests.
         */
        @Override
        protected void initPresenter() {
        }
    }

    /**
     * Comes from TestSupport for each test; its url() is the base for every portal URL checked
     * below.
     */
    private StubServer server;
    private HostActivity host;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login();
        // Runs before any test builds the host, so the portal URLs the tab builds begin with the
        // server's address plus "portal/Power/".
        System.setProperty(ShopManagementFragment.PORTAL_URL_PROPERTY, server.url() + "portal/Power/");
    }

    /**
     * Reads a view of the host's content; an id that is not a TextView fails here with a
     * ClassCastException.
     */
    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOrdersFinishedToday() throws Exception {
        // Places an order for merchant m1: two portions at 12.50 each.
        JsonObject finished = OrderRoutes.placeOrder(server, "m1", "Fried rice", "12.50", 2);
        String id = finished.get("id").getAsString();
        // Takes the order through accept, self-dispatch and rider finish in that order; each move
        // must return null, and afterwards the order counts as finished today.
        for (String action : new String[]{"accept", "dispatch/self", "riderFinish"}) {
            assertEquals(null, OrderRoutes.move(server, id, action));
        }
        // This order is only accepted, so it must not show up in today's count.
        String accepted = OrderRoutes.placeOrder(server, "m1", "Noodles", "8.00", 1).get("id").getAsString();
        OrderRoutes.move(server, accepted, "accept");

        // Built only after both orders exist, so the tab's first load already sees them.
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The seed's orders were finished on other days; the accepted one is not finished.
        waitFor(() -> text(R.id.tv_sales_count).length() > 0);
        // 2 x 12.50 and the shop's delivery fee.
        assertEquals("$" + finished.get("amount").getAsString(), text(R.id.tv_sales_today));
        // Pins the figure itself: 2 x 12.50 = 25.00, plus the 1.50 delivery fee, gives 26.50.
        assertEquals("26.50", finished.get("amount").getAsString());
        // The one finished order; neither the accepted order nor the seed's older orders are
        // counted.
        assertEquals("1", text(R.id.tv_sales_count));
    }

    @Test
    public void entriesOpenTheirScreensAndPages() throws Exception {
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Each row holds the view to click, the activity it must start, and the page name, or null
        // for a native screen.
        Object[][] entries = {
                {R.id.shop_evaluation, CommentActivity.class, null},
                {R.id.shop_management, ProductManagementActivity.class, null},
                {R.id.shop_finance, FinanceActivity.class, null},
                {R.id.shop_management_rule, WebViewActivity.class, "rule.html"},
                {R.id.shop_management_law, WebViewActivity.class, "law.html"},
                {R.id.shop_management_price, WebViewActivity.class, "price.html"},
                {R.id.shop_management_privacy, WebViewActivity.class, "privacy.html"},
                {R.id.shop_management_protocol, WebViewActivity.class, "agreement.html"},
                {R.id.shop_management_service, WebViewActivity.class, "merchant-service.html"},
        };
        for (Object[] entry : entries) {
            host.findViewById((int) entry[0]).performClick();
            // Lets the click's posted work run before the started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            // Takes the intent off the queue, so each pass sees only its own click; if nothing was
            // started, this is null and the next line throws.
            Intent started = shadowOf(host).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
            if (entry[2] != null) {
                // Example: the rule entry must open the server URL followed by
                // "portal/Power/rule.html".
                assertEquals(server.url() + "portal/Power/" + entry[2], started.getStringExtra("url"));
                // The server replacement has each page the tab names.
                assertEquals(View.GONE, page(started.getStringExtra("url")).findViewById(R.id.noweb).getVisibility());
            }
        }
        // This entry opens no screen; it only shows the developer toast.
        host.findViewById(R.id.shop_operating).performClick();
        assertEquals(host.getString(R.string.common_developer), ShadowToast.getTextOfLatestToast());
    }

    /** WebViewActivity on the URL, once its check of the page's status is done. */
    static WebViewActivity page(String url) throws Exception {
        // "url" is the extra WebViewActivity reads, as both test files use it.
        Intent intent = new Intent().putExtra("url", url);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Reaches the activity's private status-check thread by reflection; a rename of that field
        // makes this throw NoSuchFieldException.
        java.lang.reflect.Field check = WebViewActivity.class.getDeclaredField("mThread");
        check.setAccessible(true);
        // Null means there is no check thread to wait for; otherwise it waits up to ten seconds
        // for the check to end.
        if (check.get(page) != null) {
            ((Thread) check.get(page)).join(10000);
        }
        // Runs whatever the check posted back to the main thread, so the visibility of the web
        // view and of noweb is final.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }
}
