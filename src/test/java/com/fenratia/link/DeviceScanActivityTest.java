/*
 * Drives DeviceScanActivity with Robolectric's shadow Bluetooth adapter. The test takes the single
 * LE scan callback the activity registered during setup and feeds it three results, one band
 * twice. It checks that the list keeps one row per address with the latest signal strength and a
 * fallback label for unnamed devices. Tapping a row must stop the scan, save the band's address
 * and name, start MainActivity and finish.
 */
package com.fenratia.link;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.Set;

import shared.app.link.util.AppPrefs;
import shared.app.link.util.SpHelper;

@RunWith(RobolectricTestRunner.class)
public class DeviceScanActivityTest extends TestSupport {

    @Test
    public void scanListsBandsOnceWithLatestRssiAndTapSavesBand() {
        DeviceScanActivity activity = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
        BluetoothAdapter adapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        ShadowBluetoothAdapter shadow = shadowOf(adapter);
        Set<BluetoothAdapter.LeScanCallback> callbacks = shadow.getLeScanCallbacks();
        // Exactly one callback means the activity started a single scan while it was set up.
        assertEquals(1, callbacks.size());
        BluetoothAdapter.LeScanCallback callback = callbacks.iterator().next();
        BluetoothDevice band = adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF");
        shadowOf(band).setName("Band7");
        callback.onLeScan(band, -70, new byte[0]);
        callback.onLeScan(adapter.getRemoteDevice("11:22:33:44:55:66"), -80, new byte[0]);
        // The same band is reported again at -60; its row is updated in place and keeps first
        // position, so the count stays 2.
        callback.onLeScan(band, -60, new byte[0]);

        ListView list = activity.findViewById(R.id.lv_devices);
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        // A row is the name, a newline, the address, two spaces and the RSSI with " dBm".
        assertEquals("Band7\nAA:BB:CC:DD:EE:FF  -60 dBm", rows.getItem(0));
        // The second device never had a name set, so its row falls back to "Unknown band".
        assertEquals("Unknown band\n11:22:33:44:55:66  -80 dBm", rows.getItem(1));

        // The click passes a null view with position 0 and id 0; only the position selects the
        // band.
        list.performItemClick(null, 0, 0);
        // An empty callback set shows that the tap stopped scanning before leaving the screen.
        assertTrue(shadow.getLeScanCallbacks().isEmpty());
        assertEquals("AA:BB:CC:DD:EE:FF", SpHelper.getValue(activity, SpHelper.DEVICE_ADDRESS));
        // The name is stored twice, under "device_name" through SpHelper and under "bandName"
        // through AppPrefs.
        assertEquals("Band7", SpHelper.getValue(activity, "device_name"));
        assertEquals("Band7", AppPrefs.getString(activity, "bandName"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
