/*
 * Screen for trying out a Bluetooth receipt printer. Its buttons switch Bluetooth on, list the
 * addresses of paired devices, start a scan, and print a fixed sample order. Tapping an address in
 * the list connects to it. Scan results arrive through a broadcast receiver, which connects on its
 * own to the first found device whose name contains "ZKCB". A single PrintService is shared by all
 * these paths: it is created in onCreate, its status callback sends printer setup commands once a
 * link is up, and it is disconnected in onDestroy.
 */
package com.torvara.delic.printer;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvara.delic.R;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.listener.PermissionListener;
import com.torvara.delic.model.CustomEntity;
import com.torvara.delic.model.MerchantEntity;
import com.torvara.delic.model.OrderEntity;
import com.torvara.delic.model.Price;
import com.torvara.delic.model.ProductEntity;
import com.torvara.delic.util.ClsUtils;
import com.ixrorex.btprinter.BluetoothService;
import com.ixrorex.btprinter.ICoallBack;
import com.ixrorex.btprinter.PrintService;

import java.util.ArrayList;
import java.util.List;

public class MyTestActivity extends BaseActivity implements View.OnClickListener {
    private Button button_open,button_test,button_search,button_list,button_link,button_print;

    private ListView lv;

    // 搜寻到的设备列表
    private ArrayAdapter<String> mDevicesArrayAdapter;

    // 本地蓝牙适配器
    private BluetoothAdapter mBtAdapter;

    /**
     * The one printer connection used by the click handlers, the list taps and the receiver. It is
     * assigned in onCreate, so none of them can run before it exists.
     */
    private PrintService pl;

    // 所有配对过的设备
    private List<String> pairedDevices = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        button_open = (Button)findViewById(R.id.button_open);
        button_search = (Button)findViewById(R.id.button_search);
        button_list = (Button)findViewById(R.id.button_list);
        button_print = (Button)findViewById(R.id.button_print);
        lv = (ListView)findViewById(R.id.lv);
        button_open.setOnClickListener(this);
        button_search.setOnClickListener(this);
        button_list.setOnClickListener(this);
        button_print.setOnClickListener(this);

        pl = new PrintService(this);
        pl.setOnPrinterStatus(new ICoallBack() {

            @Override
            public void onPrinterStatus(int status, String text) {
                // A stopped and a started but unlinked service are both logged as not connected; other
                // statuses are ignored.
                switch (status) {
                    case BluetoothService.STATE_NONE:
                    case BluetoothService.STATE_READY:
                        Log.d("Print","未连接");
                        break;
                    case BluetoothService.STATE_CONNECTING:
                        Log.d("Print","正在连接");
                        break;
                    // Once the link is up, a buzzer command and a line-spacing command go to the
                    // printer before anything else is printed. The arguments are passed to
                    // PrintCommand unchanged.
                    case BluetoothService.STATE_CONNECTED:
                        //连接成功的操作
                        //蜂鸣器
                        pl.write(PrintCommand.set_Buzzer(2, 1));
                        //每行高度
                        pl.write(PrintCommand.set_LineSpace(10));
                        Log.d("Print","连接成功");
                        break;
                }
            }
        });


        // 注册Receiver来获取蓝牙设备相关的结果
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver object is registered for both actions, so onReceive has to branch on
        // the action. onDestroy unregisters it with a single call.
        this.registerReceiver(mReceiver, filter); // 获取搜索到的设备

        IntentFilter filter2 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(mReceiver, filter2); // 获取搜索结束的反馈

        // 得到本地的蓝牙适配器
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        mBtAdapter.getBondedDevices();

        // Each row is inflated from device_name. The item click listener casts the clicked row to
        // TextView, so that layout's root must be a TextView.
        mDevicesArrayAdapter = new ArrayAdapter<String>(this,
                R.layout.device_name);

        lv.setAdapter(mDevicesArrayAdapter);
        lv.setOnItemClickListener(mDeviceClickListener);


        // Both outcomes of the location permission request are left without any action.
        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionListener() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
            }
        });

    }

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onDestroy() {
        // Teardown runs in three steps: stop any scan still running, drop the broadcast
        // registrations made in onCreate, then close the printer link.
        super.onDestroy();
        // 确保取消蓝牙搜索
        if (mBtAdapter != null) {
            mBtAdapter.cancelDiscovery();
        }
        // 取消注册Receiver
        this.unregisterReceiver(mReceiver);
        //断开连接
        pl.disconnect();
    }


    /**
     * Marked for API 18 because the button_open branch uses BluetoothManager, which that level
     * introduced.
     */
    @RequiresApi(18)
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.button_list:
                //获取配对列表
                pairedDevices = BluetoothUtil.getPairedDevices();
                mDevicesArrayAdapter.clear();//清空
                for (String str : pairedDevices) {
                    Log.d("Print",str);
                    mDevicesArrayAdapter.add(str);
                }
                break;
            case R.id.button_open:
                //打开/调试蓝牙
                //判断设备是否开启蓝牙
                if (!BluetoothUtil.blueisenable(this)) {
                    BluetoothManager bluetoothmanger = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
                    BluetoothAdapter bluetoothadapter = bluetoothmanger.getAdapter();
                    bluetoothadapter.enable();
                }

                break;
            case R.id.button_print:
                // Builds a fixed sample order to test the receipt layout. It has five products,
                // each priced with the string "123.123", with counts falling from 999 to 995. The
                // merchant, customer and price objects are set even though mostly empty, because
                // the receipt reads them.
                OrderEntity orderEntity = new OrderEntity();
                orderEntity.setCreateTime("2019-01-23 20:20:20");
                orderEntity.setExternalOrderId("alskdjhalsjdhUHajsdhl21312312asd");
                orderEntity.setEstimatedTime("2019-01-23 20:20:20");
                // The receipt reads the shop, the fees and the customer
                orderEntity.setMerchant(new MerchantEntity());
                Price price = new Price();
                price.setFREIGHT("0");
                price.setBOX("0");
                orderEntity.setPrice(price);
                orderEntity.setAmount("0");
                orderEntity.setUserAddress(new CustomEntity());

                List<ProductEntity> products = new ArrayList<>();
                ProductEntity productEntity1 = new ProductEntity();
                ProductEntity productEntity2 = new ProductEntity();
                ProductEntity productEntity3 = new ProductEntity();
                ProductEntity productEntity4 = new ProductEntity();
                ProductEntity productEntity5 = new ProductEntity();

                productEntity1.setProductName("中国菜 中国菜sku1");
                productEntity1.setCount(999);
                productEntity1.setPrice("123.123");

                productEntity2.setProductName("中国菜 中国菜sku2");
                productEntity2.setCount(998);
                productEntity2.setPrice("123.123");

                productEntity3.setProductName("中国菜 中国菜sku3");
                productEntity3.setCount(997);
                productEntity3.setPrice("123.123");

                productEntity4.setProductName("中国菜 中国菜sku4");
                productEntity4.setCount(996);
                productEntity4.setPrice("123.123");

                productEntity5.setProductName("中国菜 中国菜sku5");
                productEntity5.setCount(995);
                productEntity5.setPrice("123.123");

                products.add(productEntity1);
                products.add(productEntity2);
                products.add(productEntity3);
                products.add(productEntity4);
                products.add(productEntity5);

                orderEntity.setProducts(products);

                // PrintUtils turns the order into text and pl sends it. Output can only reach the
                // printer once a connection has been made through the list or the receiver.
                pl.printText(PrintUtils.getPrint(orderEntity));

                break;
            case R.id.button_search:
                // Found devices and the end of the scan are reported asynchronously to mReceiver,
                // not returned here.
                doDiscovery();
                break;
        }

    }




    // 搜索设备
    private void doDiscovery() {

        // 如果正在搜索，就先取消搜索
        if (mBtAdapter.isDiscovering()) {
            // A scan already in progress is cancelled first, so every press starts a fresh scan.
            mBtAdapter.cancelDiscovery();
        }

        // 开启搜索

        mBtAdapter.startDiscovery();
    }

    // ListView的点击Listener
    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        // The row's text is the MAC address put there by the list button. It is sent under the
        // same "device_address" extra key that every connect call in this class uses.
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            // 连接之前先确保取消了搜索
            mBtAdapter.cancelDiscovery();

            // 获取蓝牙设备的MAC地址，注意这里是将addr作为连接的地址， addr是显示在ListView的TextView中的
            String addr = ((TextView) v).getText().toString();
            Intent data = new Intent();
            data.putExtra(
                    "device_address",
                    addr);
            pl.connectDevice(data, true);

        }
    };

    // BroadcastReceiver
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Handles both broadcasts registered in onCreate. Any other action is ignored.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {// 找到设备
                // 从结果Intent中获取其中的BluetoothDevice对象
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Every found device is logged and toasted, including unnamed ones, whose name
                // shows as "null". Only names containing "ZKCB" go on to a connection.
                Log.d("Print",device.getName()+":::"+device.getAddress());
                String deviceName = device.getName();
                Toast.makeText(context, device.getName()+":"+"搜:索:"+""+device.getAddress(), Toast.LENGTH_SHORT).show();
                if (deviceName!=null&&deviceName.contains("ZKCB")){//筛选品牌设备
                    //拦截
                    abortBroadcast();
                    // 停止搜索
                    if (mBtAdapter.isDiscovering())
                        mBtAdapter.cancelDiscovery();
                    //绑定
                    if (device.getBondState()!=BluetoothDevice.BOND_BONDED){
                        // For a device not yet bonded, ClsUtils.setPin runs before connecting. If
                        // anything in this block throws, the trace is printed and no connection is
                        // attempted.
                        try {
                            //设置配对密码
                            ClsUtils.setPin(BluetoothDevice.class,device,"");
                            Intent data = new Intent();
                            data.putExtra(
                                    "device_address",
                                    device.getAddress());
                            pl.connectDevice(data, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        // An already bonded device is connected to at once, with the same extra
                        // and arguments as the unbonded path.
                        Intent data = new Intent();
                        data.putExtra(
                                "device_address",
                                device.getAddress());
                        pl.connectDevice(data, true);
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                    .equals(action)) {// 结束
                // The end of the scan is only logged and toasted. If no matching device turned up,
                // no connection is made.
                Log.d("Print","完成");
                Toast.makeText(context, ":完:成:", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
