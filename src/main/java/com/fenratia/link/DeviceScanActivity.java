/*
 * Runs a Bluetooth LE scan as soon as the screen is created and shows each band found as one list
 * row with its name, address and latest signal strength. Scan callbacks are moved to the UI
 * thread, where addOrUpdate keeps scanInfos and rows in step and refreshes the adapter. A tap
 * stops the scan, stores the chosen band's address and name through SpHelper and its name through
 * AppPrefs, then opens MainActivity and finishes, so going back does not return to this list.
 */
package com.fenratia.link;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import shared.app.link.util.AppPrefs;
import shared.app.link.util.ScanInfo;
import shared.app.link.util.SpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists nearby bands from an LE scan; tapping one saves it and opens MainActivity.
 */
public class DeviceScanActivity extends BaseActivity {
    /**
     * Set in onCreate just before startLeScan; both the item click handler and onDestroy use it.
     */
    private BluetoothAdapter bluetoothAdapter;
    // One entry per device address; rows[i] is the text of scanInfos[i]
    private final List<ScanInfo> scanInfos = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    /**
     * Wraps rows directly, so changes to rows appear on screen only after notifyDataSetChanged.
     */
    private ArrayAdapter<String> adapter;

    // May be called off the main thread, so the list is changed on the UI thread
    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addOrUpdate(device, rssi);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_scan);
        ListView listView = findViewById(R.id.lv_devices);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used to index scanInfos because rows and scanInfos always share the
                // same indices.
                BluetoothDevice device = scanInfos.get(position).getDevice();
                // The scan is stopped before leaving, so no more callbacks add rows to this list.
                bluetoothAdapter.stopLeScan(leScanCallback);
                SpHelper.putString(DeviceScanActivity.this, SpHelper.DEVICE_ADDRESS, device.getAddress());
                SpHelper.putString(DeviceScanActivity.this, "device_name", device.getName());
                AppPrefs.putString(DeviceScanActivity.this, "bandName", device.getName());
                openActivity(MainActivity.class);
                finish();
            }
        });
        bluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        bluetoothAdapter.startLeScan(leScanCallback);
    }

    private void addOrUpdate(BluetoothDevice device, int rssi) {
        int index = 0;
        // Linear search by address; index ends equal to size when the address has not been seen
        // yet.
        while (index < scanInfos.size() && !scanInfos.get(index).getDevice().getAddress().equals(device.getAddress())) {
            index++;
        }
        // A new device gets an empty placeholder row, so rows.set below has a slot at the same
        // index as its ScanInfo.
        if (index == scanInfos.size()) {
            ScanInfo info = new ScanInfo();
            info.setDevice(device);
            scanInfos.add(info);
            rows.add("");
        }
        ScanInfo info = scanInfos.get(index);
        info.setRssi(rssi);
        // A device with a null name is shown as "Unknown band"; a row then reads like "Unknown
        // band", a newline, the address, two spaces and "-60 dBm".
        String name = device.getName() == null ? "Unknown band" : device.getName();
        rows.set(index, name + "\n" + device.getAddress() + "  " + rssi + " dBm");
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan when the screen closes without a tap on a row.
        bluetoothAdapter.stopLeScan(leScanCallback);
    }
}
