package com.torvara.delic.util;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Bluetooth pairing calls reached through reflection, as older systems keep them hidden.
 */
public class ClsUtils {

    /**
     * Gives the device the PIN to pair with; true when the system took it.
     */
    public static boolean setPin(Class<?> btClass, BluetoothDevice device, String pin) throws Exception {
        // Found by name at run time. A class without setPin(byte[]) throws NoSuchMethodException.
        Method setPin = btClass.getMethod("setPin", byte[].class);
        // The PIN is passed as bytes, e.g. "0000" as four bytes.
        return (Boolean) setPin.invoke(device, pin.getBytes());
    }
}
