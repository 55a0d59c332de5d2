/*
 * Holds one scanned device and its latest signal strength; the device is read back for lookups and
 * selection, while the signal strength is only stored.
 */
package shared.app.link.util;

import android.bluetooth.BluetoothDevice;

/**
 * One scanned band and its last signal strength.
 */
public class ScanInfo {
    private BluetoothDevice device;
    private int rssi;

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
