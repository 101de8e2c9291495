/*
 * Holds the scanned devices shown in the device list and builds a row for each one. addDevice
 * filters and deduplicates the devices. getView labels each row from Constant.CONN_FLAG and
 * MyApplication's selectedDevicePosition, both of which the scan screen sets.
 */
package com.dalsarel.example.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.ArrayList;

public class DevicesAdapter extends BaseAdapter {

    Context context;
    /**
     * Insertion order is list order, so a tapped row's position maps directly to
     * getDevice(position).
     */
    ArrayList<BluetoothDevice> btDevices;

    public DevicesAdapter(Context context) {
        this.context = context;
        this.btDevices = new ArrayList<>();
    }

    /**
     * A device is added only once, going by BluetoothDevice equality, and only if its name is
     * "Nice one" ignoring case; a device without a name is not added.
     */
    public void addDevice(BluetoothDevice btDevice) {

        // indexOf relies on BluetoothDevice.equals, which compares addresses, so repeat scan
        // results for one device add nothing.
        if (btDevices.indexOf(btDevice) == -1
                && "Nice one".equalsIgnoreCase(btDevice.getName())) {
            btDevices.add(btDevice);
        }
    }

    public BluetoothDevice getDevice(int position) {
        return btDevices.get(position);
    }

    public void clear() {
        this.btDevices.clear();
    }

    @Override
    public int getCount() {
        return btDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return btDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so the same id can name a different device after clear() and a
        // new scan.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.d("debug", "----->position:" + position + ",device:" + btDevices + ",name:--->" + btDevices.get(position).getName() + "<-----");

        // A new row is inflated on every call and convertView is not used, so each refresh
        // rebuilds every visible row.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(
                R.layout.listitem_device, null);


        TextView btName = (TextView) layout.findViewById(R.id.device_name);
        TextView btAddress = (TextView) layout.findViewById(R.id.device_name2);
        TextView btState = (TextView) layout.findViewById(R.id.device_address2);

        if (btDevices != null) {
            // Name and address are filled in only for a usable name; otherwise the row keeps the
            // layout's default texts.
            if (btDevices.get(position).getName() != null
                    && !btDevices.get(position).getName().equalsIgnoreCase("null")
                    && btDevices.get(position).getName().length() > 0) {
                btName.setText(btDevices.get(position).getName());
                btAddress.setText(btDevices.get(position).getAddress());
            }

        }

        // A row shows "已连接" when CONN_FLAG is set, which marks every row, or when its position
        // equals selectedDevicePosition, even while disconnected.
        if (!Constant.CONN_FLAG && MyApplication.getApplication().selectedDevicePosition != position) {
            btState.setText("未连接");
        } else {
            btState.setText("已连接");
        }

        return layout;
    }

}
