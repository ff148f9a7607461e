/*
 * Checks whether the local Bluetooth adapter is switched on and lists the MAC addresses of devices
 * already paired with it. Each method is static and looks up the adapter on every call, so there
 * is no shared state.
 */
package com.torvara.delic.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothUtil {
    /**
     * 判断蓝牙是否开启
     */
    public static boolean blueisenable(Context context) {
        // Stays false both when the device has no Bluetooth adapter and when the adapter is off.
        // Only the first case also shows a toast.
        boolean flag = false;
        BluetoothManager bluetoothmanger = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothadapter = bluetoothmanger.getAdapter();
        if (bluetoothadapter == null) {
            Toast.makeText(context, "设备不支持蓝牙", Toast.LENGTH_SHORT).show();
        } else if (!bluetoothadapter.isEnabled()) {
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 获取已配对设备的地址列表
     */
    public static List<String> getPairedDevices() {
        List<String> list = new ArrayList<>();
        //已配对过的设备
        BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // Only the MAC address of each bonded device is kept. The list follows the set's iteration
        // order and is empty when nothing is paired.
        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
 
        for(BluetoothDevice device : pairedDevices) {
            list.add(device.getAddress());
        }
        return list;
    }
}
