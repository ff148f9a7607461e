/*
 * Exercises the Bluetooth receipt path with a PrintService built on a bare host activity. The
 * service connects to a shadowed printer device, and the bytes it writes reach the test through
 * the socket's output pipe. Each test starts the service with a listener that collects link states
 * into a list. On state 3 the listener writes the buzzer and line-spacing setup and, when a
 * pending order is set, that order's receipt text. received drains what is in the pipe, so tests
 * call it to clear earlier output. Other tests drive the printer test screen's list, search and
 * open buttons, and tearDown disconnects the service, destroys the screen and closes the socket's
 * input feeder.
 */
package com.torvara.delic.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ListView;

import com.ixrorex.btprinter.PrintService;
import com.torvara.delic.R;
import com.torvara.delic.TestSupport;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.model.MerchantEntity;
import com.torvara.delic.model.OrderEntity;
import com.torvara.delic.util.ClsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import stubserver.StubServer;

import static com.torvara.delic.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Receipts over Bluetooth: PrintService driven as the main screen drives it, and the printer
 * test screen. Robolectric's Bluetooth stands in for the adapter and the printer; the printer's
 * socket hands the test the bytes that reached it.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterTest {

    /** A bare screen to host the print service. */
    public static class HostActivity extends BaseActivity {
        @Override
        protected void initView() {
        }

        @Override
        protected void initPresenter() {
        }
    }

    /**
     * connect and the test screen's device list both reach the printer by this address.
     */
    private static final String PRINTER = "00:11:22:33:44:55";
    /** Status request PrintService sends on connecting, then the buzzer and line spacing. */
    private static final byte[] SETUP = {0x1B, 0x76, 0x1B, 0x42, 2, 1, 0x1B, 0x33, 10};

    private BluetoothAdapter adapter;
    private BluetoothDevice printer;
    /**
     * Replaced by each startService call; tearDown disconnects only the latest one.
     */
    private PrintService pl;
    /** What the host prints once connected, as the main screen keeps its pending order. */
    private OrderEntity pendingOrder;
    /**
     * Set only when a test opens the test screen, so tearDown can destroy it.
     */
    private ActivityController<MyTestActivity> screen;

    @Before
    public void setUp() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Each test starts with Bluetooth on, and the printer has a ZKCB name, which the search
        // test needs for discovery to stop on it.
        shadowOf(adapter).setEnabled(true);
        printer = adapter.getRemoteDevice(PRINTER);
        shadowOf(printer).setName("ZKCB-58");
    }

    @After
    public void tearDown() throws IOException {
        // Not every test starts a service or opens the screen, hence both null checks.
        if (pl != null) {
            pl.disconnect();
        }
        if (screen != null) {
            screen.destroy();
        }
        // ends the link's reading thread
        shadowOf(socket()).getInputStreamFeeder().close();
    }

    @Test
    public void orderPrintsOncePrinterConnects() throws Exception {
        StubServer server = TestSupport.server();
        OrderEntity order = StubServer.GSON.fromJson(server.state.find("orders", "o1"), OrderEntity.class);
        // The order carries its merchant, so the receipt can include the merchant's name.
        order.setMerchant(StubServer.GSON.fromJson(server.state.find("merchants", "m1"), MerchantEntity.class));
        order.setPrint(true);
        List<Integer> statuses = startService();

        // an unpaired printer is paired with PIN 0000, then connected
        assertTrue(ClsUtils.setPin(BluetoothDevice.class, printer, "0000"));
        // getPin returns the stored PIN bytes, so they are turned into a string to compare with
        // the one given to ClsUtils.
        assertEquals("0000", new String(shadowOf(printer).getPin()));
        connect(order);
        // State 3 is the connected state, the one on which the listener writes the setup and the
        // pending receipt.
        waitFor(() -> statuses.contains(3));

        byte[] bytes = received();
        String receipt = PrintUtils.getPrint(order);
        // The printer must get exactly the 9 setup bytes followed by the receipt in GBK, so a
        // receipt of N GBK bytes gives 9 + N bytes with nothing else.
        assertArrayEquals(concat(SETUP, receipt.getBytes("GBK")), bytes);
        assertTrue(receipt.contains("Golden Noodle House"));
        // Receipt labels are Chinese, each line ends with \n, and item rows put price and quantity
        // after tabs.
        assertTrue(receipt.contains("订单号:20261100001\n"));
        assertTrue(receipt.contains("Beef noodle soup\n\t\t15.00\t 2\n"));
        assertTrue(receipt.contains("餐盒费:$1.00\n配送费:$2.00\n共计:$36.00\n"));
        assertTrue(receipt.contains("收货人:Sok Dara\n"));
    }

    @Test
    public void writeWithoutLinkSendsNothing() throws Exception {
        List<Integer> statuses = startService();
        // With no link yet, printText returns false.
        assertFalse(pl.printText("before"));
        connect(null);
        waitFor(() -> statuses.contains(3));
        // Drains the setup bytes, so the zero check at the end sees only what came after
        // disconnect.
        received();

        pl.disconnect();
        assertFalse(pl.isConnected());
        assertFalse(pl.printText("after"));
        assertEquals(0, sink().available());
    }

    @Test
    public void withBluetoothMissingOrOffNothingPrintsUntilAPrinterConnects() throws Exception {
        // While Bluetooth reports unsupported, the service refuses to print; support is restored
        // at once so the next service sees it.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        startService();
        assertFalse(pl.printText("no bluetooth"));
        ShadowBluetoothAdapter.setIsBluetoothSupported(true);

        // A second service starts with the adapter off, and printing is refused.
        shadowOf(adapter).setEnabled(false);
        List<Integer> statuses = startService();
        assertFalse(pl.printText("off"));
        // turned on, the printer connects
        shadowOf(adapter).setEnabled(true);
        connect(null);
        waitFor(() -> statuses.contains(3));
        // Only the setup bytes arrive, because connect(null) left no pending order.
        assertArrayEquals(SETUP, received());
    }

    @Test
    public void imagePrintsLightColoursWhite() throws Exception {
        List<Integer> statuses = startService();
        connect(null);
        waitFor(() -> statuses.contains(3));
        received();
        // The image is one band 24 rows high, filled with a single light colour, which the service
        // prints as white.
        Bitmap image = Bitmap.createBitmap(8 * PrintService.imageWidth, 24, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFF8080FF);
        // more than the printer's socket holds at once: sent while the test reads
        new Thread(() -> pl.printRasterImage(image)).start();
        // one band of 24 rows: its header, then 24 rows of 48 white bytes
        byte[] band = Arrays.copyOf(new byte[]{0x1D, 0x76, 0x30, 0, 48, 0, 24, 0}, 8 + 48 * 24);
        // 8 header bytes plus 48 × 24 = 1152 row bytes make 1160; copyOf pads with zeros, so every
        // expected row byte is zero.
        byte[] bytes = new byte[band.length];
        // readFully blocks until all 1160 bytes are read, emptying the pipe while the printing
        // thread keeps filling it.
        new DataInputStream(sink()).readFully(bytes);
        assertArrayEquals(band, bytes);
    }

    @Test
    public void failedConnectionLeavesServiceUnconnected() throws Exception {
        List<Integer> statuses = startService();
        // Closing the shared socket first makes the connection attempt fail.
        socket().close();
        connect(null);
        // This waits for a third state instead of a connected one, since the connection never
        // succeeds.
        waitFor(() -> statuses.size() == 3);

        // ready, connecting, then ready again
        assertEquals(Arrays.asList(1, 2, 1), statuses);
        assertFalse(pl.isConnected());
        assertFalse(pl.printText("lost"));
    }

    @Test
    public void testScreenListsPairedPrintersAndPrintsOnTappedOne() throws Exception {
        BluetoothDevice other = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        // Two bonded devices give two list rows, and the printer's row is found by its address
        // text.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(printer, other)));
        MyTestActivity activity = openScreen();

        activity.findViewById(R.id.button_list).performClick();
        ListView lv = activity.findViewById(R.id.lv);
        assertEquals(2, lv.getAdapter().getCount());
        // populateItems builds the row views so their text can be searched.
        shadowOf(lv).populateItems();
        int row = shadowOf(lv).findIndexOfItemContainingText(PRINTER);
        assertTrue(row >= 0);

        shadowOf(lv).performItemClick(row);
        // Tapping the row connects, and waiting for exactly the setup bytes in the pipe shows the
        // link is up before print is pressed.
        PipedInputStream sink = sink();
        waitFor(() -> available(sink) == SETUP.length);
        activity.findViewById(R.id.button_print).performClick();

        byte[] bytes = received();
        assertArrayEquals(SETUP, Arrays.copyOf(bytes, SETUP.length));
        // Everything after the setup bytes is decoded as GBK.
        String text = new String(bytes, SETUP.length, bytes.length - SETUP.length, "GBK");
        assertTrue(text.contains("订单号:alskdjhalsjdhUHajsdhl21312312asd\n"));
        assertTrue(text.contains("中国菜 中国菜sku5\n\t\t123.123\t 995\n"));
        assertTrue(text.contains("下单时间:2019-01-23 20:20:20\n"));
        assertTrue(text.contains("餐盒费:$0.00\n配送费:$0.00\n共计:$0.00\n"));
    }

    @Test
    public void testScreenSearchConnectsToFirstZkcbPrinter() throws Exception {
        MyTestActivity activity = openScreen();
        activity.findViewById(R.id.button_search).performClick();
        assertTrue(adapter.isDiscovering());
        BluetoothDevice speaker = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(speaker).setName("Speaker");
        // A device with another name leaves discovery running.
        found(activity, speaker);
        assertTrue(adapter.isDiscovering());

        // Finding the printer stops discovery and connects without setting a PIN.
        found(activity, printer);
        assertFalse(adapter.isDiscovering());
        assertEquals("", new String(shadowOf(printer).getPin()));
        PipedInputStream sink = sink();
        waitFor(() -> available(sink) == SETUP.length);
        assertArrayEquals(SETUP, received());
    }

    @Test
    public void testScreenTurnsBluetoothOn() {
        // The open button has to enable an adapter that starts off here.
        shadowOf(adapter).setEnabled(false);
        MyTestActivity activity = openScreen();
        activity.findViewById(R.id.button_open).performClick();
        assertTrue(adapter.isEnabled());
    }

    private MyTestActivity openScreen() {
        screen = Robolectric.buildActivity(MyTestActivity.class).setup();
        return screen.get();
    }

    /**
     * Broadcasts a discovery result, then idles the main looper so the screen's receiver has
     * handled it before the test checks.
     */
    private void found(MyTestActivity activity, BluetoothDevice device) {
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A print service as the main screen builds it; the list collects the link states. */
    private List<Integer> startService() {
        // Each call builds a new host and a new service, so a test that calls it twice works with
        // the second service from then on.
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        List<Integer> statuses = new ArrayList<>();
        pl = new PrintService(host);
        pl.setOnPrinterStatus((action, status) -> {
            statuses.add(action);
            if (action == 3) {
                pl.write(PrintCommand.set_Buzzer(2, 1));
                pl.write(PrintCommand.set_LineSpace(10));
                if (pendingOrder != null) {
                    pl.printText(PrintUtils.getPrint(pendingOrder));
                }
            }
        });
        return statuses;
    }

    /**
     * Stores the order the next connection prints (null for none) and asks the service to connect
     * to PRINTER through the device_address extra.
     */
    private void connect(OrderEntity order) {
        pendingOrder = order;
        pl.connectDevice(new Intent().putExtra("device_address", PRINTER), true);
    }

    private BluetoothSocket socket() throws IOException {
        // the printer's socket: every RFCOMM socket to a device is this one
        return printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
    }

    /**
     * Pipe holding the bytes written to the printer's socket.
     */
    private PipedInputStream sink() throws IOException {
        return shadowOf(socket()).getOutputStreamSink();
    }

    /**
     * Turns the checked IOException into an AssertionError, which fails the test.
     */
    private static int available(PipedInputStream sink) {
        try {
            return sink.available();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The bytes that reached the printer since the last call. */
    private byte[] received() throws IOException {
        // The buffer is sized to what is available now, and bytes arriving later stay for the next
        // call.
        byte[] bytes = new byte[sink().available()];
        new DataInputStream(sink()).readFully(bytes);
        return bytes;
    }

    /**
     * Joins a then b: 9 setup bytes and a 100-byte receipt give 109 bytes.
     */
    private static byte[] concat(byte[] a, byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(a, 0, a.length);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }
}
