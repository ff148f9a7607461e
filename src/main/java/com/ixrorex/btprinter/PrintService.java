/*
 * Wraps a Bluetooth serial link to a receipt printer: it turns text, bar codes, QR codes, Unicode
 * text and bitmaps into command byte arrays and sends them through a BluetoothService. Every print
 * method ends in write(), which refuses to send unless the service reports STATE_CONNECTED and
 * splits large payloads into timed chunks. The service reports back through mHandler, which
 * forwards connection changes and replies to the registered ICoallBack. A status query sets
 * checkPaper, so the next reply is decoded as status bits into the shared PrinterInfo. Callers
 * must create this object on a thread with a Looper, since the Handler field is built with the
 * constructor.
 */
package com.ixrorex.btprinter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.a.a.BitmapUtil;

import java.io.UnsupportedEncodingException;

public class PrintService {
    // Debugging
    private static final String TAG = "PrintService";
    private static final boolean D = true;
    // Message types sent from the BluetoothService Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    // Key names received from the BluetoothService Handler
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";
    // Intent request codes
    private static final int REQUEST_CONNECT_DEVICE_SECURE = 1;
    private static final int REQUEST_CONNECT_DEVICE_INSECURE = 2;
    private static final int REQUEST_ENABLE_BT = 3;
    /**
     * Extras key under which connectDevice(Intent, boolean) looks up the printer address.
     */
    private static String EXTRA_DEVICE_ADDRESS = "device_address";
    public static int imageWidth = 48;
    // Name of the connected device
    String mConnectedDeviceName = null;
    // Local Bluetooth adapter
    private BluetoothAdapter mBluetoothAdapter = null;
    // Member object for the chat services
    private BluetoothService mChatService = null;
    private Context context;// 上下文对象
    /**
     * Charset used by getText for plain text and QR data; setPrint_Language changes it along with
     * the printer's code page.
     */
    private String print_Language = "GBK";

    /**
     * Set by getPrinterInfo and cleared by the first following read, so only that one reply is
     * decoded as status bits.
     */
    boolean checkPaper = false;

    /**
     * Shared status object returned by getPrinterInfo and updated by mHandler on each read reply.
     */
    PrinterInfo piInfo = new PrinterInfo();
    ICoallBack icallBack = null;

    /**
     * 构造方法 初始化本地蓝牙设备，和蓝牙设备对象
     */
    public PrintService(Context context) {
        // If no adapter exists, the constructor returns early and mChatService stays null, so
        // write() then returns false.
        this.context = context;
        // Get local Bluetooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // If the adapter is null, then Bluetooth is not supported
        if (mBluetoothAdapter == null) {
            if (D)
                Log.d(TAG, "Bluetooth is not available");
            return;
        }

        // The context must be an Activity here, or the cast fails.
        if (!mBluetoothAdapter.isEnabled()) {
            // The enable request goes through startActivityForResult, so the context must be an
            // Activity here.
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            ((Activity) this.context).startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            // Otherwise, setup the session
        } else {
            // When Bluetooth is off, no service is created here; connecting creates it later.
            createChatServiceIfMissing();
        }
        // A new service starts listening only from the idle state; a service that is already
        // active is left alone.
        if (mChatService != null && mChatService.getState() == BluetoothService.STATE_NONE) {
            mChatService.start();
        }
    }

    private byte[] getText(String text) {
        byte[] bs = null;
        try {
            // Falls back to the platform default charset if the printer charset name is not
            // supported.
            bs = text.getBytes(getPrint_Language());
        } catch (UnsupportedEncodingException e) {
            bs = text.getBytes();
        }
        return bs;
    }

    private byte[] getTextUnicode(String text) {
        return string2Unicode(text);
    }

    /**
     * 字符转换成unicode编码
     */
    static byte[] string2Unicode(String string) {
        try {
            StringBuffer sb1 = new StringBuffer("");
            // Java's "unicode" charset yields big-endian UTF-16 with a two-byte mark in front; the
            // loop drops that mark and swaps each pair into little-endian. For "A", the bytes FE
            // FF 00 41 become 41 00.
            byte[] b = string.getBytes("unicode");
            int n = b.length;
            byte[] utf16le = new byte[n - 2];
            for (int i = 2, j = 0; i < b.length - 1; i += 2, j += 2) {
                utf16le[j] = (byte) (b[i + 1] & 0xff);
                utf16le[j + 1] = (byte) (b[i] & 0xff);
            }
            return utf16le;

        } catch (Exception e) {
            try {
                // If conversion throws, the text is sent as GBK instead.
                return string.getBytes("GBK");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Creates the link service unless it exists; it is missing while Bluetooth was off when this
     * print service was made.
     */
    private void createChatServiceIfMissing() {
        if (mChatService == null)
            mChatService = new BluetoothService(this.context, mHandler);
    }

    /**
     * connect device
     *
     * @param data      The Intent containing the device address.
     * @param secure    Socket Security type - Secure (true) , Insecure (false)
     */
    public void connectDevice(Intent data, boolean secure) {
        // Get the device MAC address
        String address = data.getExtras().getString(EXTRA_DEVICE_ADDRESS);
        // Get the BluetoothDevice object
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // Creates the service here when Bluetooth was off at construction, so connecting still
        // works.
        createChatServiceIfMissing();
        // Attempt to connect to the device
        mChatService.connect(device, secure);
    }

    /**
     * connect device
     *
     * @param address , address of printer
     */
    public void connectDevice(String address) {
        createChatServiceIfMissing();
        mChatService.ConnectToDevice(address);
    }


    public boolean disconnect() {
        boolean result = false;
        // The service is stopped but kept, so a later connect reuses it; returns false only when
        // no service was ever created.
        if (mChatService != null) {
            // Stop the Bluetooth services
            mChatService.stop();
            result = true;
            Log.e(TAG, "--- ON DESTROY ---");
        }
        return result;
    }

    /**
     * Makes this device discoverable.
     */
    public void ensureDiscoverable() {
        Log.d(TAG, "ensure discoverable");
        if (mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
            Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            // Asks for 300 seconds of discoverability, and only when the adapter is not already
            // connectable and discoverable.
            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            context.startActivity(discoverableIntent);
        }
    }

    public String getMacAddress() {
        String adStr = "";
        if (mBluetoothAdapter == null) {
            return adStr;
        }
        // Returns an empty string without an adapter; otherwise it returns the static value held
        // in BluetoothService.deviceStr.
        return BluetoothService.deviceStr;
    }

    /**
     * 获取打印机支持语言
     */
    public String getPrint_Language() {
        return print_Language;
    }

    /**
     * 获得打印机状态的结果
     *
     * @return PrinterInfo
     */
    public PrinterInfo getPrinterInfo() {
        // Sends a two-byte status query and returns piInfo right away; its fields are filled only
        // when mHandler later receives the reply.
        byte[] send = new byte[2];
        send[0] = 0x1b;
        send[1] = 0x76;
        write(send);
        checkPaper = true;
        return piInfo;
    }

    /**
     * 判断打印机和手机是否在连接状态
     */
    public boolean isConnected() {
        boolean result = false;
        // Needs an adapter, a created service and the CONNECTED state; any missing piece reports
        // false.
        if (mBluetoothAdapter != null && mChatService != null && mChatService.getState() == BluetoothService.STATE_CONNECTED) {
            result = true;
        }
        return result;
    }

    /**
     * print bar code
     */
    public boolean printBarCode(String data) {
        byte[] bs = null;
        try {
            // Bar code data is always GBK-encoded, whatever print_Language is set to.
            bs = data.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int nLen = bs.length;

        // The header is the three command bytes, then the data length in a single byte; the data
        // follows from offset 4.
        byte[] buffer = new byte[nLen + 4];
        if (nLen > 0) {
            buffer[0] = 0x1D;
            buffer[1] = 0x6b;
            buffer[2] = 73;
            buffer[3] = (byte) nLen;
        }
        // Sent as a separate three-byte setting command before the bar code itself.
        byte[] send = new byte[3];
        send[0] = 0x1D;
        send[1] = 0x77;
        send[2] = 0x02;

        write(send);

        System.arraycopy(bs, 0, buffer, 4, nLen);
        return write(buffer);
    }

    /**
     * print gray picture
     */
    public boolean printGrayImage(Bitmap bmp) {
        // Dithers the bitmap to black and white first, then prints it through the same raster
        // path.
        return printRasterImage(BitmapUtil.ditherBitmap(bmp));
    }

    /**
     * print two dimension code
     */
    public boolean printQrCode(String data) {
        byte[] bs = getText(data);
        int nLen = bs.length;

        byte[] buffer = new byte[nLen + 4];
        if (nLen > 0) {
            buffer[0] = 0x1F;
            buffer[1] = 0x11;
            // data length, high byte then low byte
            buffer[2] = (byte) (nLen >>> 8);
            buffer[3] = (byte) (nLen & 0xff);
        }
        System.arraycopy(bs, 0, buffer, 4, nLen);
        return write(buffer);
    }

    /**
     * print picture
     */
    public boolean printRasterImage(Bitmap bmp) {
        byte[] bs = BitmapUtil.toPrintData(bmp);
        // Returns false without writing when the bitmap converter produces no data.
        if (bs == null || bs.length <= 0)
            return false;
        return write(bs);
    }

    /**
     * print text
     */
    public boolean printText(String data) {
        byte[] bs = getText(data);
        return write(bs);
    }


    /****************** unicode 编码格式打印关键码 *****************************/
    public boolean printUnicode_1F30(String data) {
        // Same header layout as the QR code, but the payload is little-endian UTF-16 from
        // string2Unicode, not print_Language bytes.
        byte[] bs = getTextUnicode(data);
        int nLen = bs.length;

        byte[] send = new byte[nLen + 4];
        send[0] = 0x1F;
        send[1] = 0x30;
        send[2] = (byte) (nLen >>> 8);
        send[3] = (byte) (nLen & 0xff);
        System.arraycopy(bs, 0, send, 4, nLen);

        return write(send);
    }

    /**
     * Set a callback for printer replies
     *
     * @param callback
     */
    public void setOnPrinterStatus(ICoallBack callback) {
        icallBack = callback;
    }

    /**
     * 设置语言,参考 打印指令
     * printservice.setPrint_Language("GBK", 21);
     */
    public void setPrint_Language(String print_Language, int charSet) {
        // The Java charset name and the printer code page number are set together, for example
        // "GBK" with 21, so host encoding and printer decoding match.
        this.print_Language = print_Language;
        byte[] cmd = new byte[3];
        cmd[0] = 0x1b;
        cmd[1] = 0x74;
        cmd[2] = (byte) charSet;
        write(cmd);
    }

    /**
     * Returns true once the bytes are handed to the service, and false for null or empty input or
     * when not connected.
     */
    public boolean write(byte[] bs) {
        boolean result = false;

        if (bs != null && bs.length > 0) {
            //Debug
            if (bs.length<50) {
                // Only payloads shorter than 50 bytes are logged as text, which keeps image data
                // out of the log.
                Log.d(TAG, "MESSAGE_WRITE:" + StringUtility.ByteArrayToString(bs, bs.length));
            }
            // Check that we're actually connected before trying anything
            if (mChatService == null || mChatService.getState() != BluetoothService.STATE_CONNECTED) {
                Log.d(TAG,  "not_connected");
                return result;
            }

            if (bs != null && bs.length > 0) {
                // Payloads of 10240 bytes or more are split. For 25000 bytes, chunks of 10240,
                // 10240 and 4520 are sent, with a 30 ms pause after each so the printer can keep
                // up.
                if (bs.length < 10240) {
                    mChatService.write(bs);
                } else {
                    for (int i = 0; i < bs.length; i += 10240) {
                        byte[] bss = new byte[10240];
                        if (bs.length - i < 10240) {
                            bss = new byte[bs.length - i];
                        }
                        System.arraycopy(bs, i, bss, 0, bss.length);
                        mChatService.write(bss);

                        SystemClock.sleep(30);
                    }
                }
            }
            result = true;
        }
        return result;
    }

    // The Handler that gets information back from the BluetoothService
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String statusMessage = "";
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                    // Only the listed states set a message; any other state reaches the callback
                    // with an empty string.
                    switch (msg.arg1) {
                        case BluetoothService.STATE_CONNECTED:
                            statusMessage = "connected_to " + mConnectedDeviceName;
                            Log.d(TAG, statusMessage);
                            // Queries printer status as soon as a link is made, so the first reply
                            // fills piInfo.
                            getPrinterInfo();
                            break;
                        case BluetoothService.STATE_CONNECTING:
                            statusMessage = "connecting";
                            Log.d(TAG, statusMessage);
                            break;
                        case BluetoothService.STATE_READY:
                        case BluetoothService.STATE_NONE:
                            statusMessage = "not_connected";
                            Log.d(TAG, statusMessage);
                            break;
                    }
                    if (icallBack != null) {
                        Log.d(TAG,  "icallBack " + statusMessage);
                        // The callback receives the raw state number from the service as
                        // statusIndex.
                        icallBack.onPrinterStatus(msg.arg1, statusMessage);
                    }
                    break;
                case MESSAGE_WRITE:
                    byte[] writeBuf = (byte[]) msg.obj;
                    // construct a string from the buffer
                    int W_size = msg.arg1;
                    String writeMessage = new String(writeBuf);
                    break;
                case MESSAGE_READ:
                    byte[] readBuf = (byte[]) msg.obj;
                    // construct a string from the valid bytes in the buffer
                    int R_size = msg.arg1;
                    String readMessage = new String(readBuf, 0, msg.arg1);
                    // First sets the paper flag from the text of the reply; a pending status query
                    // below can overwrite it.
                    if (readMessage.contains("No Paper")) {
                        // printer reports it is out of paper
                        piInfo.setPaper(1);
                    } else {
                        piInfo.setPaper(0);
                    }
                    if (checkPaper) {
                        checkPaper = false;
                        // Bits 0 to 3 of the first reply byte become state, voltage, temperature
                        // and paper; for 0x09 that gives state 1, voltage 0, temperature 0 and
                        // paper 1.
                        byte b = readBuf[0];
                        piInfo.setState((byte) (b >> 0 & 1));
                        piInfo.setVoltage((byte) (b >> 1 & 1));
                        piInfo.setTemperature((byte) (b >> 2 & 1));
                        piInfo.setPaper((byte) (b >> 3 & 1));
                    }

                    if (D)
                        Log.d(TAG, "MESSAGE_READ SIZE:" + R_size);
                    if (icallBack != null) {
                        // Status 10 marks a data reply rather than a connection state; the message
                        // holds only the valid bytes counted in arg1.
                        icallBack.onPrinterStatus(10, readMessage);
                    }
                    break;
                case MESSAGE_DEVICE_NAME:
                    // save the connected device's name
                    mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
                    if (D)
                        Log.d(TAG,  "Connected to " + mConnectedDeviceName);
                    break;
                case MESSAGE_TOAST:
                    if (D)
                        Log.d(TAG,  msg.getData().getString(TOAST));
                    break;
            }
        }
    };

}
