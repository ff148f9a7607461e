/*
 * Hosts the app's four bottom-navigation tabs and drives a Bluetooth receipt printer. Radio
 * buttons in the navigation group create each tab fragment on first use, add it to fragmentList,
 * and let FragmentHelper show it while hiding the rest. Startup chains permission requests, each
 * asked only after the previous one is granted, and the first storage grant triggers an update
 * check. Orders arriving on the event bus are kept in printOrder and printed at once if the
 * PrintService is connected. Otherwise Bluetooth discovery runs, mReceiver connects to a device
 * whose name contains "ZKCB", and the connected callback prints the kept order. The "has_print"
 * and "auto_print" preferences decide whether printing is set up in onCreate and onResume.
 */
package com.torvara.delic.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvara.common.eventbus.AnyEventType;
import com.torvara.common.util.FragmentHelper;
import com.torvara.delic.R;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.fragment.MineFragment;
import com.torvara.delic.fragment.OrderManagementFragment;
import com.torvara.delic.fragment.PendingOrderFragment;
import com.torvara.delic.fragment.ShopManagementFragment;
import com.torvara.delic.helper.PreferencesHelper;
import com.torvara.delic.listener.PermissionListener;
import com.torvara.delic.model.OrderEntity;
import com.torvara.delic.model.Update;
import com.torvara.delic.mvp.callback.UpdateCallback;
import com.torvara.delic.mvp.presenter.UpdatePresenter;
import com.torvara.delic.printer.PrintCommand;
import com.torvara.delic.printer.PrintUtils;
import com.torvara.delic.ui.view.CommonDialogView;
import com.torvara.delic.util.AppUtil;
import com.torvara.delic.util.ClsUtils;
import com.torvara.delic.util.update.UpdateManager;
import com.ixrorex.btprinter.BluetoothService;
import com.ixrorex.btprinter.ICoallBack;
import com.ixrorex.btprinter.PrintService;

import java.util.ArrayList;
import java.util.List;

import org.android.agoo.xiaomi.MiPushRegistar;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页三级框架---外卖详情
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.rg_main_navi)
    RadioGroup radioGroupPageNavi;
    @BindView(R.id.rb_main_navi_one)
    RadioButton radioButtonDefaultCheck;
    /**
     * Clicked from onUserEvent(AnyEventType) to jump to the order management tab.
     */
    @BindView(R.id.rb_main_navi_two)
    RadioButton mOrder;
    /**
     * Holds each tab fragment once created, in creation order; FragmentHelper is given this list
     * to hide the fragments not clicked, so a fragment is added here before it is first switched
     * to.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private PendingOrderFragment orderInSuspenseFragment;
    private OrderManagementFragment orderManagementFragment;
    private ShopManagementFragment shopManagementFragment;
    private MineFragment mineFragment;
    /**
     * Limits the update check to the first storage grant during this activity's life.
     */
    private boolean isFirst = true;
    /**
     * Time of the last back press that showed the exit hint; 0 means none yet.
     */
    private long exitTime = 0;
    /**
     * Last order received on the event bus; the connected callback prints it, so an order that
     * arrives before a printer is connected still gets printed once discovery connects.
     */
    private OrderEntity printOrder;
    private BluetoothAdapter mBtAdapter;
    /**
     * Set when discovery meets a matching printer; read when discovery ends to decide whether to
     * report failure.
     */
    private boolean isFound = false;
    /**
     * Stays null until initPrint runs; onResume and onUserEvent(OrderEntity) use null to tell that
     * setup is still needed.
     */
    public PrintService pl;

    /**
     * CLEAR_TOP closes activities above an existing MainActivity in the task, so it is brought
     * forward rather than stacked again.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs' fragments are made anew below (a language switch recreates this screen), so
        // none is restored beside them.
        super.onCreate(null);
        setContentView(R.layout.main_activity_main);
        ButterKnife.bind(this);
        // When this instance is not the task root and came from the launcher (MAIN action with
        // LAUNCHER category), it closes at once instead of building a second set of tabs.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        initView();
        initEvent();
        initPresenter();
        requestPermission();

        // "has_print" is saved as "true" after a printer connects, so later launches set up the
        // print service straight away.
        String has_print = PreferencesHelper.find("has_print", "");
        if ("true".equals(has_print)) {
            initPrint();
        }
    }

    private void requestPermission() {
        // Storage, then phone state, then coarse location: each request is made only inside the
        // previous grant callback, so a denial ends the chain.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                if (isFirst) {
                    // 检查版本更新，然后更新版本
                    initUpdate();
                    isFirst = false;
                }
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionListener() {
                            @Override
                            public void onGranted() {
                            }

                            @Override
                            public void onDenied(List<String> deniedPermission) {
                            }
                        });
                        // Push registration follows the phone state grant and runs only on the
                        // system AppUtil reports as SYS_MIUI.
                        if (AppUtil.SYS_MIUI.equals(AppUtil.getSystem())) {
                            MiPushRegistar.register(getApplicationContext(), "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                    }
                });
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
            }
        });
    }

    @Override
    protected void initView() {
        hideActionBar();
    }

    protected void initEvent() {
        radioGroupPageNavi.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case creates its fragment only on first selection and keeps it in its
                // field, so later selections reuse the same instance.
                switch (checkedId) {
                    case R.id.rb_main_navi_one: //外卖详情
                        if (orderInSuspenseFragment == null) {
                            orderInSuspenseFragment = new PendingOrderFragment();
                            fragmentList.add(orderInSuspenseFragment);
                        }
                        switchFragment(orderInSuspenseFragment);
                        break;
                    case R.id.rb_main_navi_two: //订单详情
                        if (orderManagementFragment == null) {
                            orderManagementFragment = new OrderManagementFragment();
                            fragmentList.add(orderManagementFragment);
                        }
                        switchFragment(orderManagementFragment);
                        break;
                    case R.id.rb_main_navi_three: //店铺管理
                        if (shopManagementFragment == null) {
                            shopManagementFragment = new ShopManagementFragment();
                            fragmentList.add(shopManagementFragment);
                        }
                        switchFragment(shopManagementFragment);
                        break;
                    case R.id.rb_main_navi_four: //我的
                        if (mineFragment == null) {
                            mineFragment = new MineFragment();
                            fragmentList.add(mineFragment);
                        }
                        switchFragment(mineFragment);
                        break;
                }
            }
        });
        // Checking the first button fires the listener set just above, which is how the first tab
        // is created and shown at startup.
        radioButtonDefaultCheck.setChecked(true);
    }

    @Override
    protected void initPresenter() {
    }

    private void switchFragment(Fragment clickFragment) {
        FragmentHelper.switchFragmentWithShowAndHide(
                R.id.main_fragment_layout, fragmentManager, clickFragment,
                fragmentList);
    }

    private void initUpdate() {
        new UpdatePresenter(new UpdateCallback() {
            @Override
            public void onUpdate(Update result) {
                // A null result or empty version code leaves nothing to compare, so no dialog
                // shows. MandatoryUpdate of exactly "Y" makes the dialog mandatory; any other
                // value, null included, makes it optional.
                if (result != null && !TextUtils.isEmpty(result.getVersionCode())) {
                    if (UpdateManager.isNeedUpdate(mActivity, result.getVersionCode())) {
                        String tipsInfo = getResources().getString(R.string.update_tips) + "\n" + result.getVersionName();
                        UpdateManager mUpdateManager = new UpdateManager(mActivity);
                        mUpdateManager.showUpdateContentDialog(mActivity, "Y".equals(result.getMandatoryUpdate()), tipsInfo, result.getRemark(), result.getSize(), result.getUrl());
                    }
                }
            }
        }).checkUpdate(mActivity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: with exitTime 0, a press at 10000 ms shows the hint and stores 10000; a
            // press at 11500 is 1500 ms later, not over 2000, so the activity finishes; a press at
            // 12500 would show the hint again.
            if (System.currentTimeMillis() - exitTime > 2000) {
                showToast(R.string.main_back);
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
        } else {
            // Any other key gets the default handling and its result is returned.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String auto_print = PreferencesHelper.find("auto_print", "");
        // With "auto_print" set to "true", each resume sets up printing until pl exists; the null
        // check keeps a second PrintService and receiver registration from being made.
        if ("true".equals(auto_print) && pl == null) {
            initPrint();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(AnyEventType event) {
        switch (event.getEventType()) {
            case AnyEventType.EVENT_ORDER_MANAGER: //切换到订单管理
                // performClick checks the order tab's button, which runs the navigation listener
                // and switches fragments.
                mOrder.performClick();
                break;
        }
    }


    ICoallBack callback = new ICoallBack() {
        @Override
        public void onPrinterStatus(int action, String status) {
            // Only STATE_CONNECTED is handled: it sends buzzer and line space commands, prints any
            // kept order, and saves "has_print" so the next launch sets up printing in onCreate.
            switch (action) {
                // 打印机已连接
                case BluetoothService.STATE_CONNECTED:
                    pl.write(PrintCommand.set_Buzzer(2, 1));
                    pl.write(PrintCommand.set_LineSpace(10));
                    if (printOrder != null) {
                        pl.printText(PrintUtils.getPrint(printOrder));
                    }
                    showToast(R.string.order_connect_succ);
                    PreferencesHelper.save("has_print", "true");
                    break;

                default:
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(OrderEntity event) {
        // Storing the order first lets the connected callback print it when a connection has to be
        // made through discovery.
        printOrder = event;
        // initPrint assigns pl, so the isConnected call below has a service even for the first
        // order.
        if (pl == null) {
            initPrint();
        }
        if (pl.isConnected()) {
            pl.printText(PrintUtils.getPrint(event));
        } else {
            doDiscovery();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1002 hands control back to UpdateManager to open the APK file.
            case 1002:
                UpdateManager.getInstance().openAPKFile(mActivity);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /*********************************************
     *自动打印
     * *********************************************/
    private void initPrint() {
        // 获取打印服务
        pl = new PrintService(MainActivity.this);
        // 监听打印机状态
        pl.setOnPrinterStatus(callback);

        // One receiver is registered for both the device-found and discovery-finished actions;
        // onDestroy and the receiver's failure path unregister it.
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        IntentFilter intentFilter = new IntentFilter(
                BluetoothDevice.ACTION_FOUND);
        registerReceiver(mReceiver, intentFilter);

        IntentFilter intentFilter2 = new IntentFilter(
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mReceiver, intentFilter2);
    }

    /**
     * Relies on initPrint having set mBtAdapter. isFound is reset for this scan, and a scan
     * already in progress is cancelled so startDiscovery begins afresh.
     */
    private void doDiscovery() {
        showToast(R.string.order_discover);
        isFound = false;
        if (!mBtAdapter.isEnabled()) {
            mBtAdapter.enable();
        }
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        mBtAdapter.startDiscovery();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Errors during cleanup are swallowed, for example when printing was never set up and no
        // receiver was registered, so destruction still completes.
        try {
            if (mBtAdapter != null) {
                mBtAdapter.cancelDiscovery();
            }
            unregisterReceiver(mReceiver);
            pl.disconnect();
        } catch (Exception e) {
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    final BluetoothDevice device = intent
                            .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    String name = device.getName();
                    // A device counts as the printer only if its name is non-null and contains
                    // "ZKCB"; setting isFound keeps the discovery-finished branch from reporting
                    // failure.
                    if (name != null && (name.contains("ZKCB"))) {
                        isFound = true;

                        this.abortBroadcast();
                        // Scanning is stopped before connecting, since an ongoing discovery
                        // competes with the connection.
                        if (mBtAdapter.isDiscovering()) {
                            mBtAdapter.cancelDiscovery();
                        }
                        // An unbonded device is first given the fixed PIN through ClsUtils.setPin;
                        // a false result only shows a failure message, and the connection is still
                        // attempted.
                        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                            try {
                                boolean isBond = ClsUtils.setPin(
                                        BluetoothDevice.class, device, "0000");
                                if (!isBond) {
                                    CommonDialogView.showMsg(getString(R.string.order_connect_fail));
                                }
                                // The printer's address is passed to connectDevice in an Intent
                                // under the "device_address" key.
                                Intent data = new Intent();
                                data.putExtra("device_address",
                                        device.getAddress());
                                pl.connectDevice(data, true);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            try {
                                Intent data = new Intent();
                                data.putExtra("device_address",
                                        device.getAddress());
                                pl.connectDevice(data, true);

                            } catch (NullPointerException e) {
                                // A NullPointerException from the bonded path rebuilds the service
                                // with initPrint and retries the connection once.
                                initPrint();
                                Intent data = new Intent();
                                data.putExtra("device_address",
                                        device.getAddress());
                                pl.connectDevice(data, true);
                            }

                        }

                    }
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                        .equals(action)) {
                    // Discovery ended with no match; the error shows only when a kept order exists
                    // and its isPrint() is true.
                    if (!isFound) {
                        if (printOrder != null && printOrder.isPrint()) {
                            CommonDialogView.showMsg(getString(R.string.order_connect_error));
                        }
                    }
                }

            } catch (Exception e) {
                // Any failure while handling a broadcast rebuilds the print service, after closing
                // the old one and its receiver, and tells the user the connection failed.
                pl.disconnect();
                unregisterReceiver(mReceiver);
                initPrint();
                CommonDialogView.showMsg(getString(R.string.order_connect_error));
                e.printStackTrace();
            }

        }
    };
}
