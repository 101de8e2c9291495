/*
 * Lists nearby Bluetooth LE devices and lets the user connect to one or drop the connection.
 * onResume either turns the adapter on or starts a timed scan. Each scan result passes through
 * mLeScanCallback into DevicesAdapter, and tapping a row saves its address, binds BluetoothService
 * and asks it to connect. connReceiver then follows the GATT broadcasts: it updates
 * Constant.CONN_FLAG, stops the scan and leaves the screen once services are discovered. State is
 * shared with the adapter and the service through the static fields of Constant and the
 * MyApplication singleton.
 */
package com.dalsarel.example.bluetooth;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsarel.G3bluetooth.Instrumental.BaseNetFragmentActivity;
import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.Instrumental.PromptMessage;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.Map;

/**
 *
 * 蓝牙搜索界面
 */
@SuppressLint("NewApi")
public class DeviceScanActivity extends BaseNetFragmentActivity {

    /**
     * Saved address of the last connected device. It is read in onResume only when the adapter is
     * already on, so it is null until that read has happened.
     */
    private String bleAddress;
    /**
     * One adapter serves the whole activity; each scan start clears it first, so the list then
     * holds only that scan's results.
     */
    private DevicesAdapter devicesAdapter;
    private ListView bondedList;
    private LinearLayout llBack;

    /**
     * Acts as the rescan button and is visible while no scan runs; progressBar is shown in its
     * place during a scan.
     */
    private TextView textView;

    private ProgressBar progressBar;

    // Whether this screen has bound BluetoothService; it unbinds in onDestroy.
    private boolean serviceBound;

    @Override
    protected View setConView() {
        return getLayoutInflater().inflate(R.layout.activity_spy_tooth, null);
    }


    @Override
    protected void initBaseView() {

        devicesAdapter = new DevicesAdapter(this);

        bondedList      = (ListView) findViewById(R.id.bondedList);
        progressBar     = (ProgressBar) findViewById(R.id.progress_bar);
        textView        = (TextView) findViewById(R.id.jialanya);
        llBack          = (LinearLayout) findViewById(R.id.llBack);

        llBack.setOnClickListener(new OnClick());
        textView.setOnClickListener(new OnClick());

        // The receiver is registered here, once per view setup, and unregistered in onDestroy; it
        // stays active while the activity lives so connect and disconnect broadcasts keep updating
        // the list.
        registerReceiver(connReceiver, bleConnFilter());

    }

    @Override
    protected void onResume() {

        // 界面加载了调用
        if(!Constant.CONN_FLAG){
            //打开蓝牙适配器

            if(!MyApplication.getApplication().btAdapter.isEnabled()){
                // enable() only requests that the adapter turn on, and no scan starts on this
                // pass. The list fills after a later onResume or a tap on the rescan text.
                MyApplication.getApplication().btAdapter.enable();

            }else{


                bleAddress = MyApplication.getApplication().GetPreferencesConnAddr();

                // With no saved address the scan starts after a 30 ms delay on handler; otherwise
                // it starts at once. In both cases the list is cleared and rebound to the adapter.
                if (bleAddress.equals("")) {

                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            devicesAdapter.clear();

                            scanBleDevice(true);

                            bondedList.setAdapter(devicesAdapter);
                            bondedList.setOnItemClickListener(new onItemClickListener());
                        }
                    }, 30);
                } else {

                    devicesAdapter.clear();

                    scanBleDevice(true);

                    bondedList.setAdapter(devicesAdapter);
                    bondedList.setOnItemClickListener(new onItemClickListener());
                }


            }



        }else{
            // While connected no scan runs. The connected device is added so the list shows it,
            // though addDevice still drops it unless its name is "Nice one".
            if (Constant.connDevice != null) {
                devicesAdapter.addDevice(Constant.connDevice);
                devicesAdapter.notifyDataSetChanged();
                bondedList.setAdapter(devicesAdapter);
                bondedList.setOnItemClickListener(new onItemClickListener());
            }
        }

        super.onResume();
    }

    /**
     * Handler on the thread that creates the activity. It is shared by the delayed scan start, the
     * timed scan stop tagged with mLeScanCallback, and the delayed back() after service discovery.
     */
    Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops any running scan and detaches the receiver registered in initBaseView. The binding
        // is released only if one of this screen's bindService calls returned true.
        scanBleDevice(false);
        unregisterReceiver(connReceiver);
        if (serviceBound) {
            unbindService(MyApplication.getApplication().serviceConnection);
        }
    }

    public class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.llBack:
                    back();
                    break;
                // The rescan text repeats the same clear, scan and rebind sequence that onResume
                // uses.
                case R.id.jialanya:
                    devicesAdapter.clear();
                    scanBleDevice(true);
                    bondedList.setAdapter(devicesAdapter);
                    bondedList.setOnItemClickListener(new onItemClickListener());
                    break;

                default:
                    break;
            }

        }

    }

    public class onItemClickListener implements
            AdapterView.OnItemClickListener {

        @SuppressLint("NewApi")
        @Override
        public void onItemClick(AdapterView<?> parent, View view,final int position,
                                long id) {

            // Rows act as connect targets only while no connection exists; once connected, any tap
            // offers to disconnect instead.
            if(!Constant.CONN_FLAG){
                scanBleDevice(false);
                Constant.connDevice = devicesAdapter.getDevice(position);

                Constant.btConnName = Constant.connDevice.getName();
                // 蓝牙连接MAC地址
                Constant.btConnAddr = Constant.connDevice.getAddress();

                // The bindService result is stored in both SERVICE_FIND_FLAG and serviceBound, so
                // onDestroy unbinds and mLeScanCallback skips a second bind. bleConnect is called
                // only if MyApplication already holds a bleService; when that is null, this method
                // makes no connect request.
                if (Constant.connDevice != null) {
                    // 保存连接蓝牙物理地址
                    MyApplication.getApplication().PreferencesConnAddr(Constant.btConnAddr);
                    // 初始化并开启服务
                    Intent BleServiceIntent = new Intent(MyApplication.getApplication(), BluetoothService.class);
                    // 连接服务
                    Constant.SERVICE_FIND_FLAG = serviceBound = bindService(BleServiceIntent, MyApplication.getApplication().serviceConnection,
                            BIND_AUTO_CREATE);
                    // 连接服务是否成功
                    if (Constant.SERVICE_FIND_FLAG) {

                        // selectedDevicePosition records the tapped row; DevicesAdapter.getView compares it with each
                        // position to pick the connection label.
                        MyApplication.getApplication().selectedDevicePosition = position;
                        if (MyApplication.getApplication().bleService != null) {
                            // 通过蓝牙设备地址来连接
                            MyApplication.getApplication().bleService.bleConnect(Constant.btConnAddr);

                        }
                    } else {
                        // Reached when bindService returns false, meaning the service could not be
                        // bound.
                        PromptMessage.show("连接失败");
                    }
                }
            }else{
                // 是否断开蓝牙
                showLogoutDialog();
            }
        }
    }

    @SuppressLint("NewApi")
    private void showLogoutDialog() {

        AlertDialog customDlg = null;
        AlertDialog.Builder builder = null;
        // Holo light dialog. The cancel button passes no listener, so it only dismisses the
        // dialog.
        builder = new AlertDialog.Builder(DeviceScanActivity.this,AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("温馨提示").setMessage("是否断开蓝牙服务")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // MAN_DISCONNECTED_BLE marks this disconnect as chosen by the user, and
                        // connReceiver clears it again on the next connect. CONN_FLAG is cleared
                        // only by connReceiver's disconnect branch, which refreshes the list once
                        // more.
                        if (Constant.connDevice != null) {
                            // 已主动断开蓝牙连接
                            Constant.MAN_DISCONNECTED_BLE = true;
                            // 断开蓝牙连接
                            MyApplication.getApplication().bleService.bleDisconnect();

                            devicesAdapter.notifyDataSetChanged();
                        }

                    }
                });
        customDlg = builder.create();
        customDlg.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        customDlg.show();

    }

    @SuppressLint("NewApi")
    public void scanBleDevice(boolean enable_scan) {

        // true starts a scan with a timed stop; false stops the scan at once.
        if (enable_scan) {
            // Each scan start queues its own 30 s stop and drops the one an earlier start left
            // pending, so an earlier stop cannot end a newer scan early.
            handler.removeCallbacksAndMessages(mLeScanCallback);
            // The token mLeScanCallback tags this stop so the removal above can find it. When the
            // stop runs after Constant.SCAN_PERIOD ms of uptime, it hides the spinner, shows the
            // rescan text again and ends the scan.
            handler.postAtTime(new Runnable() {

                @Override
                public void run() {

                    progressBar.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);

                    MyApplication.getApplication().btAdapter.stopLeScan(mLeScanCallback);

                }
            }, mLeScanCallback, SystemClock.uptimeMillis() + Constant.SCAN_PERIOD);

            progressBar.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);

            MyApplication.getApplication().btAdapter.startLeScan(mLeScanCallback);

        } else {

            // Stopping here leaves the queued timed stop in place; when it fires, it calls
            // stopLeScan again and resets the spinner and text.
            MyApplication.getApplication().btAdapter.stopLeScan(mLeScanCallback);

        }
    }

    @SuppressLint("NewApi")
    public BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi,
                             byte[] scanRecord) {

            // The list and bleAddress are touched only on the UI thread, so each result is posted
            // there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Nameless results are dropped here. In the check below,
                    // device.getAddress().equals(bleAddress) runs first, so a null bleAddress is
                    // never dereferenced.
                    if (device.getName() != null
                            && !device.getName().equals("")) {
                        // addDevice keeps only new devices named "Nice one", so most results leave
                        // the list unchanged.
                        devicesAdapter.addDevice(device);
                        devicesAdapter.notifyDataSetChanged();

                        // When the saved address appears again, the service is bound (once) to
                        // reconnect automatically, but bleConnect is not called here.
                        if (device.getAddress().equals(bleAddress)
                                && !bleAddress.equals("") && !serviceBound) {
                            // device: BluetoothDevice
                            Constant.connDevice = device;

                            // 初始化并开启服务
                            Intent BleServiceIntent = new Intent(MyApplication.getApplication(), BluetoothService.class);
                            // 连接服务
                            Constant.SERVICE_FIND_FLAG = serviceBound = bindService(BleServiceIntent, MyApplication.getApplication().serviceConnection,
                                    BIND_AUTO_CREATE);
                        }
                    }
                }
            });

        }
    };

    public static Fragment[] mFragments;



    /**
     * Implements the base class hook with no work and returns a null result.
     */
    @Override
    public Map<String, Object> threadRun(int what, Object[] object) throws Exception {

        return null;
    }

    /**
     * 创建接收蓝牙广播
     */
    BroadcastReceiver connReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are the plain strings added in bleConnFilter, compared ignoring case.
            String action = intent.getAction();

            if ("ACTION_GATT_CONNECTED"
                    .equalsIgnoreCase(action)) {

                // Sets the shared connected flag that DevicesAdapter and the tap handler read. It
                // also resets the user-disconnect flag and stops scanning before refreshing the
                // labels.
                Constant.CONN_FLAG = true;

                Constant.MAN_DISCONNECTED_BLE = false;

                scanBleDevice(false);


                devicesAdapter.notifyDataSetChanged();

                PromptMessage.show("蓝牙连接成功！");
                progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);

            } else if ("ACTION_GATT_DISCONNECTED"
                    .equalsIgnoreCase(action)) {

                // Clearing CONN_FLAG makes every row except selectedDevicePosition read as not
                // connected again. No new scan starts here.
                Constant.CONN_FLAG = false;


                devicesAdapter.notifyDataSetChanged();

                PromptMessage.show("蓝牙断开连接！");

            } else if ("ACTION_GATT_SERVICES_DISCOVERED".equalsIgnoreCase(action)) {

                // Leaves the screen one second after services are found, using the handler shared
                // with the scan timer.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        back();
                    }
                },1000);

            }

        }
    };
    /**
     * Builds the filter for the three GATT actions that connReceiver handles; initBaseView
     * registers it once.
     */
    public IntentFilter bleConnFilter() {
        IntentFilter bleGattFilter = new IntentFilter();
        // 与GATT服务器建立连接
        bleGattFilter.addAction("ACTION_GATT_CONNECTED");
        // 与GATT服务器断开连接
        bleGattFilter.addAction("ACTION_GATT_DISCONNECTED");
        // 发现GATT服务器的服务
        bleGattFilter.addAction("ACTION_GATT_SERVICES_DISCOVERED");
        return bleGattFilter;
    }
}
