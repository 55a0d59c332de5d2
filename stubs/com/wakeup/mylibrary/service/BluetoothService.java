package com.wakeup.mylibrary.service;

import android.app.Service;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain stand-in for the band vendor's BLE service. The band is a device and is not rebuilt
 * here: this service reports connect, service discovery and
 * disconnect as broadcasts, and keeps the frames written to it in {@link #written}. Band replies
 * reach the app as ACTION_DATA_AVAILABLE broadcasts with EXTRA_DATA, sent by whoever plays the
 * band.
 */
public class BluetoothService extends Service {

    public static final String ACTION_GATT_CONNECTED = "com.wakeup.ourtoken.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.wakeup.ourtoken.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.wakeup.ourtoken.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.wakeup.ourtoken.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "com.wakeup.ourtoken.bluetooth.le.EXTRA_DATA";

    private static BluetoothService connected;

    public final List<byte[]> written = new ArrayList<byte[]>();

    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        return manager != null && manager.getAdapter() != null;
    }

    public boolean connect(String address) {
        connected = this;
        sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
        sendBroadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
        return true;
    }

    /**
     * Only a connected service broadcasts ACTION_GATT_DISCONNECTED; a real GATT disconnect gives
     * no second callback.
     */
    public void disconnect() {
        if (connected != this) {
            return;
        }
        connected = null;
        sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
    }

    public void enableNotification() {
    }

    public static BluetoothService getConnected() {
        return connected;
    }

    public void writeFrame(byte[] frame) {
        written.add(frame);
    }
}
