/*
 * Tests the main screen for a logged-in seed merchant, using Robolectric's shadow Bluetooth. setUp
 * enables the adapter, names a printer device and builds MainActivity through resume. tearDown
 * destroys the screen and closes the printer socket's input feeder. The printing tests post an
 * order over EventBus and deliver ACTION_FOUND or ACTION_DISCOVERY_FINISHED broadcasts. They then
 * read what reached the printer's socket and compare it with the setup bytes followed by the
 * receipt text encoded in GBK.
 */
package com.torvara.delic.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.torvara.delic.R;
import com.torvara.delic.TestSupport;
import com.torvara.delic.activity.MainActivity;
import com.torvara.delic.fragment.MineFragment;
import com.torvara.delic.fragment.OrderManagementFragment;
import com.torvara.delic.fragment.PendingOrderFragment;
import com.torvara.delic.fragment.ShopManagementFragment;
import com.torvara.delic.helper.PreferencesHelper;
import com.torvara.delic.model.MerchantEntity;
import com.torvara.delic.model.OrderEntity;
import com.torvara.delic.printer.PrintUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.PipedInputStream;
import java.util.UUID;

import stubserver.StubServer;

import static com.torvara.delic.TestSupport.waitFor;
import static com.torvara.delic.account.Flow.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen (J1, and its parts of J10): its tabs, its permissions in turn, the double back,
 * and an order posted to it printed on the Bluetooth printer it finds. Robolectric's Bluetooth
 * stands in for the adapter and the printer, whose socket hands the test what reached it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /** Status request PrintService sends on connecting, then the buzzer and line spacing. */
    private static final byte[] SETUP = {0x1B, 0x76, 0x1B, 0x42, 2, 1, 0x1B, 0x33, 10};

    private StubServer server;
    private BluetoothAdapter adapter;
    private BluetoothDevice printer;
    /**
     * Rebuilt by one test to open a second screen, so tearDown destroys whichever screen is
     * current.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login();
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The printer differs from the speaker found later only by name and address, so discovery
        // must tell them apart by these.
        printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("ZKCB-58");
        // setup runs create through resume, so the tabs exist and the first permission request has
        // been made.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        // The screen is destroyed before the printer's feeder is closed.
        controller.pause().stop().destroy();
        // ends the printer link's reading thread
        shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getInputStreamFeeder().close();
    }

    /**
     * Returns the first fragment that is not hidden, or null if every fragment is hidden.
     */
    private Fragment shown() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /** Answers the screen's last permission request with a grant, as the system does. */
    private String grantLast() {
        // Only the last request is read, so calls must follow the order in which the screen asks.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Granted in the shadow application too, so later permission checks see the grant.
        shadowOf(Flow.app()).grantPermissions(request.requestedPermissions);
        // answered as the system answers, so the screen may ask for the next one
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[request.requestedPermissions.length]);
        // The all-zero results array means every permission was granted, since PERMISSION_GRANTED
        // is 0; it is sent under the key the activity uses for permission replies.
        shadowOf(main).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, answer);
        // Each request here names one permission, so its first name identifies it.
        return request.requestedPermissions[0];
    }

    @Test
    public void showsFourTabsAndAsksForPermissionsInTurn() {
        assertTrue(shown() instanceof PendingOrderFragment);
        tap(main, R.id.rb_main_navi_two);
        assertTrue(shown() instanceof OrderManagementFragment);
        tap(main, R.id.rb_main_navi_three);
        assertTrue(shown() instanceof ShopManagementFragment);
        tap(main, R.id.rb_main_navi_four);
        assertTrue(shown() instanceof MineFragment);

        // The permissions come one after another, each only after the last one is answered.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, grantLast());
        assertEquals(Manifest.permission.READ_PHONE_STATE, grantLast());
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, grantLast());
    }

    @Test
    public void backPressedOnceOnlyHints() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The second press comes with no looper time passing, so it falls within the window that
        // follows the hint.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(main.getString(R.string.main_back), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    private OrderEntity order() {
        // Order o1 and merchant m1 are taken from the seed state, and the print flag is set so the
        // order is printed.
        OrderEntity order = StubServer.GSON.fromJson(server.state.find("orders", "o1"), OrderEntity.class);
        order.setMerchant(StubServer.GSON.fromJson(server.state.find("merchants", "m1"), MerchantEntity.class));
        order.setPrint(true);
        return order;
    }

    private void found(BluetoothDevice device) {
        main.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // Idling lets the screen's receiver handle the broadcast before the test checks the
        // adapter.
        Flow.idle();
    }

    @Test
    public void postedOrderPrintsOnThePrinterDiscoveryFinds() throws Exception {
        OrderEntity order = order();
        // Posting the order starts discovery and shows the discover toast.
        EventBus.getDefault().post(order);
        assertEquals(main.getString(R.string.order_discover), ShadowToast.getTextOfLatestToast());
        assertTrue(adapter.isDiscovering());
        BluetoothDevice speaker = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(speaker).setName("Speaker");
        found(speaker);
        // A device that is not the printer leaves discovery running.
        assertTrue(adapter.isDiscovering());

        // the unpaired printer is paired with PIN 0000, connected, set up, and prints the order
        found(printer);
        assertFalse(adapter.isDiscovering());
        // Pairing handed the device the PIN 0000.
        assertEquals("0000", new String(shadowOf(printer).getPin()));
        assertPrinted(order);
    }

    @Test
    public void aMainScreenReopenedBeforeTheOldOneCloses() throws Exception {
        // reopened with clear-top, the new screen starts before the old one is gone
        ActivityController<MainActivity> old = controller;
        // The new screen is built while the old one is still alive.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        OrderEntity order = order();
        EventBus.getDefault().post(order);
        // The old screen is torn down after the order has been posted, so its destroy must not
        // undo the new screen's receiver or printing.
        old.pause().stop().destroy();
        found(printer);
        assertPrinted(order);
    }

    /** The printer got the set-up and the order's receipt, and the screen said it connected. */
    private void assertPrinted(OrderEntity order) throws Exception {
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(SETUP);
        // The expected bytes are the setup sequence followed by the receipt text encoded in GBK.
        expected.write(PrintUtils.getPrint(order).getBytes("GBK"));
        // The sink holds the bytes the app wrote to the printer's socket; tearDown reaches the
        // same socket in the same way.
        PipedInputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        // The connect toast comes before the bytes are read, so the link is open when reading
        // starts.
        waitFor(() -> main.getString(R.string.order_connect_succ).equals(ShadowToast.getTextOfLatestToast()));
        byte[] bytes = new byte[expected.size()];
        // readFully blocks until that many bytes have arrived; any bytes after them are not
        // checked.
        new DataInputStream(sink).readFully(bytes);
        assertArrayEquals(expected.toByteArray(), bytes);
        // A successful print stores has_print as the string "true".
        assertEquals("true", PreferencesHelper.find("has_print", ""));
    }

    @Test
    public void discoveryThatFindsNoPrinterSaysSo() throws Exception {
        EventBus.getDefault().post(order());
        Dialog before = ShadowDialog.getLatestDialog();
        // Discovery ends without any device having been found.
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        Flow.idle();
        // The error dialog is the first new one after the order was posted.
        assertEquals(main.getString(R.string.order_connect_error), Flow.content(Flow.dialogAfter(before)));
    }
}
