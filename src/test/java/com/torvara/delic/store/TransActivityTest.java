/*
 * Drives the delivery settings screen against the server replacement: delivery and cooking times,
 * starting price and delivery fee, and the address with its delivery range. Each section is edited
 * and confirmed on its own, and each confirm waits until the screen shows the server's answer. The
 * address comes from a map picker, which receives the current position and returns a chosen
 * location. Empty or unusable values, and an address sent before the shop has loaded, are refused
 * with a toast and never reach the server.
 */
package com.torvara.delic.store;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torvara.delic.R;
import com.torvara.delic.TestSupport;
import com.torvara.delic.activity.MapBaiduActivity;
import com.torvara.delic.activity.TransActivity;
import com.torvara.delic.model.MyLocation;
import com.torvara.delic.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static com.torvara.delic.TestSupport.waitFor;
import static com.torvara.delic.store.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Delivery settings (TransActivity with StoreSettingPresenter): times, prices and the address with
 * its range, each section edited and sent on its own, and the checks before each is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class TransActivityTest {

    private StubServer server;
    private TransActivity activity;

    /**
     * Logs in but does not open the screen, so a test can end the session before the screen loads.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login();
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(TransActivity.class).setup().get();
        // The range text fills only once the shop has loaded.
        waitFor(() -> !shown(R.id.trans_range_limit_tv).isEmpty());
    }

    /**
     * Merchant m1 as the server holds it, read fresh on each call.
     */
    private JsonObject merchant() {
        return server.state.find("merchants", "m1");
    }

    private String shown(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private void click(int id) {
        Screens.click(activity.findViewById(id));
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Confirms the section and waits for the screen to show the server's answer. */
    private void confirm(int id, int shownId, String expected) throws Exception {
        // The section's confirm must be visible, so the section's edit control has to be clicked
        // first.
        click(id);
        waitFor(() -> shown(shownId).equals(expected));
        // The success toast follows the server's answer, so it is checked after the screen has
        // updated.
        assertEquals(activity.getString(R.string.udate_success), Screens.toast());
    }

    @Test
    public void editsTimesAndPrices() throws Exception {
        open();
        // The seeded values: 30 for delivery time, 15 for cooking time, a starting price of 5.0
        // and a delivery fee of 1.5.
        assertEquals("30", shown(R.id.trans_deliver_conent_tv));
        assertEquals("15", shown(R.id.trans_make_content_tv));
        assertEquals("5.0", shown(R.id.trans_start_conent_tv));
        assertEquals("1.5", shown(R.id.trans_traffic_content_tv));

        click(R.id.trans_time_edit);
        type(R.id.trans_deliver_content, "40");
        type(R.id.trans_make_content, "20");
        confirm(R.id.trans_time_edit_confirm, R.id.trans_deliver_conent_tv, "40");
        // The time section saved cooking time 20 and left the starting price at 5.
        assertEquals("20", merchant().get("cookTime").getAsString());
        assertEquals(5, merchant().get("startingPrice").getAsInt());

        click(R.id.trans_traffic_edit);
        type(R.id.trans_start_content, "8");
        type(R.id.trans_traffic_content, "2.5");
        // The starting price 8 is shown as "8.0".
        confirm(R.id.trans_traffic_edit_confirm, R.id.trans_start_conent_tv, "8.0");
        assertEquals("2.5", shown(R.id.trans_traffic_content_tv));
        assertEquals(2.5, merchant().get("shippingPrice").getAsDouble(), 0);
        // Sending the price section leaves the delivery time 40 saved earlier.
        assertEquals("40", merchant().get("deliveryTime").getAsString());
    }

    @Test
    public void movesTheShopThroughTheMapPicker() throws Exception {
        open();
        assertEquals("Central Market", shown(R.id.trans_addr_content_tv));
        assertEquals("Stall 12", shown(R.id.trans_detail_content_tv));
        assertEquals("Delivery range 3 km", shown(R.id.trans_range_limit_tv));

        click(R.id.trans_addr_edit);
        click(R.id.trans_addr_content_modify);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapBaiduActivity.class.getName(), pick.getComponent().getClassName());
        // The picker receives the shop's current position under the "location" extra.
        MyLocation current = pick.getParcelableExtra("location");
        assertEquals(11.5564, current.getLatitude(), 0);
        assertEquals(104.9282, current.getLongitude(), 0);

        // The constructor takes longitude before latitude: 104.93 is stored as longitude and 11.57
        // as latitude, as the checks below show.
        MyLocation picked = new MyLocation("Riverside", "Sisowath Quay 5", 104.93, 11.57);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("location", picked));
        // The picked address line shows at once, before anything is sent.
        assertEquals("Sisowath Quay 5", shown(R.id.trans_addr_content_tv));
        type(R.id.trans_detail_content, "Shop 3");
        // A fractional range is accepted and shown as "4.5".
        type(R.id.trans_range_limit, "4.5");
        confirm(R.id.trans_addr_edit_confirm, R.id.trans_range_limit_tv, "Delivery range 4.5 km");
        assertEquals("Shop 3", shown(R.id.trans_detail_content_tv));
        JsonObject merchant = merchant();
        assertEquals(11.57, merchant.get("latitude").getAsDouble(), 0);
        assertEquals(104.93, merchant.get("longitude").getAsDouble(), 0);
        assertEquals("Sisowath Quay 5", merchant.getAsJsonObject("merchantAddress").get("locationNameDesc").getAsString());
        assertEquals("4.5", merchant.get("deliveryScope").getAsString());
    }

    @Test
    public void emptyOrWrongValuesAreNotSent() throws Exception {
        open();
        // A snapshot of the whole record, so any field that gets sent shows up as a difference.
        String before = merchant().toString();
        click(R.id.trans_time_edit);
        type(R.id.trans_deliver_content, "");
        click(R.id.trans_time_edit_confirm);
        assertEquals(activity.getString(R.string.trans_time_deliver_empty), Screens.toast());
        type(R.id.trans_deliver_content, "30");
        type(R.id.trans_make_content, "");
        click(R.id.trans_time_edit_confirm);
        assertEquals(activity.getString(R.string.trans_time_make_empty), Screens.toast());

        click(R.id.trans_traffic_edit);
        // A starting price of 0 is refused with the empty-price message.
        type(R.id.trans_start_content, "0");
        click(R.id.trans_traffic_edit_confirm);
        assertEquals(activity.getString(R.string.trans_time_start_empty), Screens.toast());
        type(R.id.trans_start_content, "5");
        type(R.id.trans_traffic_content, "");
        click(R.id.trans_traffic_edit_confirm);
        assertEquals(activity.getString(R.string.trans_fee_traffic_empty), Screens.toast());

        click(R.id.trans_addr_edit);
        type(R.id.trans_detail_content, "");
        click(R.id.trans_addr_edit_confirm);
        assertEquals(activity.getString(R.string.trans_addr_detail_empty), Screens.toast());
        type(R.id.trans_detail_content, "Stall 12");
        // A lone dot is not a number, so the range is refused as empty.
        type(R.id.trans_range_limit, ".");
        click(R.id.trans_addr_edit_confirm);
        assertEquals(activity.getString(R.string.trans_addr_range_empty), Screens.toast());
        // Gives any request that was sent time to arrive before the record is compared.
        Screens.settle();
        assertEquals(before, merchant().toString());
        // After the refusal, the address section is still in edit mode.
        assertTrue(activity.findViewById(R.id.trans_addr_edit_confirm).isShown());
    }

    @Test
    public void noLocationBeforeTheShopHasLoaded() throws Exception {
        // Ends the session before the screen loads, so the shop never loads and no position is
        // known.
        server.logout(PreferencesUtil.getLoginToken());
        activity = Robolectric.buildActivity(TransActivity.class).setup().get();
        waitFor(() -> "Please log in again".equals(Screens.toast()));
        click(R.id.trans_addr_edit);
        type(R.id.trans_detail_content, "Stall 12");
        type(R.id.trans_range_limit, "3");
        click(R.id.trans_addr_edit_confirm);
        // The detail and the range are valid, but with no known position the address is refused.
        assertEquals(activity.getString(R.string.trans_addr_location_empty), Screens.toast());
    }
}
