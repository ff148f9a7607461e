package com.ixrorex.btprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * The Bluetooth link PrintService drives: an RFCOMM (serial port) socket to the printer, opened on
 * a thread of its own, and a thread that reads the printer's replies. State changes, reads,
 * writes, the connected device's name and failures go to the handler under PrintService's
 * message numbers.
 */
public class BluetoothService {
    private static final String TAG = "BluetoothService";
    // Serial port profile, the service receipt printers offer
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    // Link states, as PrintService reads them
    public static final int STATE_NONE = 0;       // not started, or stopped
    public static final int STATE_READY = 1;      // started, no link
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    /**
     * Address of the device last connected.
     */
    public static String deviceStr = "";

    private final BluetoothAdapter mAdapter;
    private final Handler mHandler;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    /**
     * Guarded by this object's lock. It is read and written only inside synchronized code.
     */
    private int mState = STATE_NONE;

    public BluetoothService(Context context, Handler handler) {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mHandler = handler;
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * Every change is posted to the handler as MESSAGE_STATE_CHANGE, with the new state in arg1.
     */
    private synchronized void setState(int state) {
        mState = state;
        mHandler.obtainMessage(PrintService.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    /**
     * Drops any link and waits for a connect call.
     */
    public synchronized void start() {
        cancelThreads();
        setState(STATE_READY);
    }

    /**
     * Opens a link to the device in the background, dropping any link or attempt before it.
     *
     * @param secure an authenticated (true) or unauthenticated (false) socket
     */
    public synchronized void connect(BluetoothDevice device, boolean secure) {
        // Any older thread is no longer current after this. Each thread checks mConnectThread or
        // mConnectedThread before it reports, so a replaced attempt backs out quietly.
        cancelThreads();
        mConnectThread = new ConnectThread(device, secure);
        mConnectThread.start();
        // The new thread reports back under this same lock. So CONNECTING is always posted before
        // CONNECTED or a failure.
        setState(STATE_CONNECTING);
    }

    public void ConnectToDevice(String address) {
        // Always asks for an authenticated socket. getRemoteDevice throws IllegalArgumentException
        // for an address that is not valid.
        connect(mAdapter.getRemoteDevice(address), true);
    }

    public synchronized void stop() {
        cancelThreads();
        setState(STATE_NONE);
    }

    /**
     * Sends the bytes to the printer; nothing is sent without a link.
     */
    public void write(byte[] out) {
        ConnectedThread link;
        // The link is taken under the lock but written outside it, so a slow write does not hold
        // up connect() or stop(). If the link is cancelled in the meantime, the write fails and is
        // only logged.
        synchronized (this) {
            if (mState != STATE_CONNECTED) {
                return;
            }
            link = mConnectedThread;
        }
        link.write(out);
    }

    /**
     * Callers hold the lock. Afterwards neither thread is current, so whatever they finish with
     * later is dropped.
     */
    private void cancelThreads() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    /**
     * Runs only from the current ConnectThread, under the lock. If the streams cannot be opened,
     * the socket is closed and the service falls back to READY.
     */
    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        mConnectThread = null;
        try {
            mConnectedThread = new ConnectedThread(socket);
        } catch (IOException e) {
            close(socket);
            fail("Unable to connect device");
            return;
        }
        mConnectedThread.start();
        // Set only once the reading thread is running.
        deviceStr = device.getAddress();

        Message msg = mHandler.obtainMessage(PrintService.MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString(PrintService.DEVICE_NAME, device.getName());
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        // Posted after the device name, so the handler knows the name by the time it sees
        // CONNECTED.
        setState(STATE_CONNECTED);
    }

    /**
     * Tells the handler why the link ended and goes back to waiting.
     */
    private synchronized void fail(String reason) {
        Message msg = mHandler.obtainMessage(PrintService.MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString(PrintService.TOAST, reason);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        // Ends in READY, not NONE, so a new connect() can follow at once.
        start();
    }

    private static void close(BluetoothSocket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "close() of socket failed", e);
        }
    }

    /**
     * Opens the socket; connecting blocks until it succeeds or fails.
     */
    private class ConnectThread extends Thread {
        private final BluetoothDevice mmDevice;
        private final boolean mmSecure;
        /**
         * cancel() runs on another thread and both reads and writes these fields.
         */
        private volatile BluetoothSocket mmSocket;
        private volatile boolean mmCanceled;

        ConnectThread(BluetoothDevice device, boolean secure) {
            mmDevice = device;
            mmSecure = secure;
        }

        @Override
        public void run() {
            // A running discovery slows the connection down
            mAdapter.cancelDiscovery();
            try {
                mmSocket = mmSecure ? mmDevice.createRfcommSocketToServiceRecord(SPP_UUID)
                        : mmDevice.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
                // If cancel() came before mmSocket was set, it had no socket to close; this check
                // catches that case. A cancel during connect() closes the socket instead, and
                // connect() then throws.
                if (mmCanceled) {
                    throw new IOException("canceled");
                }
                mmSocket.connect();
            } catch (IOException e) {
                close(mmSocket);
                synchronized (BluetoothService.this) {
                    // Only the current attempt reports a failure. A cancelled attempt ends
                    // silently.
                    if (mConnectThread == this) {
                        fail("Unable to connect device");
                    }
                }
                return;
            }
            synchronized (BluetoothService.this) {
                // A connect that succeeded after being replaced or stopped closes its socket
                // rather than taking over.
                if (mConnectThread != this) {
                    close(mmSocket);
                    return;
                }
                connected(mmSocket, mmDevice);
            }
        }

        void cancel() {
            mmCanceled = true;
            close(mmSocket);
        }
    }

    /**
     * Holds an open link: reads the printer's replies and writes to it.
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;

        ConnectedThread(BluetoothSocket socket) throws IOException {
            mmSocket = socket;
            mmInStream = socket.getInputStream();
            mmOutStream = socket.getOutputStream();
        }

        @Override
        public void run() {
            // The buffer is reused, so each read posts a copy of just the bytes received.
            byte[] buffer = new byte[1024];
            while (true) {
                int bytes;
                try {
                    bytes = mmInStream.read(buffer);
                } catch (IOException e) {
                    // A read error is handled the same as end of stream. cancel() closing the
                    // socket ends the loop this way.
                    bytes = -1;
                }
                if (bytes < 0) {
                    synchronized (BluetoothService.this) {
                        // Only the current link reports a loss. A thread ended by cancel() exits
                        // without a message.
                        if (mConnectedThread == this) {
                            fail("Device connection was lost");
                        }
                    }
                    return;
                }
                mHandler.obtainMessage(PrintService.MESSAGE_READ, bytes, -1,
                        Arrays.copyOf(buffer, bytes)).sendToTarget();
            }
        }

        void write(byte[] buffer) {
            try {
                mmOutStream.write(buffer);
                // Posted only after the write succeeds. The caller's array is sent as is, not
                // copied.
                mHandler.obtainMessage(PrintService.MESSAGE_WRITE, buffer.length, -1, buffer)
                        .sendToTarget();
            } catch (IOException e) {
                // A failed write is logged only; the handler is not told.
                Log.e(TAG, "Exception during write", e);
            }
        }

        void cancel() {
            close(mmSocket);
        }
    }
}
