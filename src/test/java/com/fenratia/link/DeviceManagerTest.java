/*
 * Checks the band command layer and the reading dispatcher. The first test connects a
 * Robolectric-built BluetoothService to a fixed address and runs each DeviceManager command. It
 * checks that each one adds exactly one frame to the service's written list, that the frame has
 * the common header shape and that all command codes differ. It then matches several frames byte
 * for byte, sends a history request's time back through FrameParser, and confirms that nothing is
 * written after disconnect. The second test checks that ReadingDispatcher holds back reading
 * callbacks while inactive but still tracks link state, and restores the singleton afterwards.
 */
package com.fenratia.link;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wakeup.mylibrary.service.BluetoothService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import health.band.protocol.FrameParser;
import health.band.sdk.command.DeviceManager;
import health.band.sdk.model.HeartRateRecord;
import health.band.sdk.util.ByteUtils;
import shared.app.link.util.ReadingDispatcher;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

    /**
     * Narrows each int to a byte so frames can be written as 0xAB and similar without casts;
     * values above 127 wrap, so 0xAB is stored as -85.
     */
    private static byte[] b(int... v) {
        byte[] r = new byte[v.length];
        for (int i = 0; i < v.length; i++) r[i] = (byte) v[i];
        return r;
    }

    @Test
    public void eachCommandWritesOneFrameOnlyWhileConnected() {
        BluetoothService service = Robolectric.setupService(BluetoothService.class);
        service.connect("AA:BB:CC:DD:EE:FF");
        DeviceManager dm = DeviceManager.getInstance(null);
        // GregorianCalendar months are zero-based, so 2 is March; 5 March 2024 09:07 appears in
        // the history frame as 24, 3, 5, 9, 7: the year minus 2000, the month counted from 1, then
        // day, hour and minute.
        long t = new GregorianCalendar(2024, 2, 5, 9, 7).getTimeInMillis();
        Runnable[] commands = {
            () -> dm.measureHeartRate(10, 1), () -> dm.setMeasuring(1), () -> dm.syncHistory(t),
            () -> dm.setRealTimeHeartRate(1), dm::requestBattery, dm::requestVersion,
            dm::syncTime, () -> dm.syncAll(t, t), () -> dm.requestSleep(t), () -> dm.setContinuousHeart(1),
            () -> dm.startMeasureMode(1), () -> dm.setAlarm(1, 1, 7, 30, 127), dm::vibrate,
            () -> dm.sendMessage(1, 1, "Hé 你好"), dm::clearData};
        // Each command's code byte is collected here, so the size check after the loop proves that
        // all fifteen codes are distinct.
        Set<Integer> codes = new HashSet<>();
        for (Runnable command : commands) {
            int before = service.written.size();
            command.run();
            assertEquals(before + 1, service.written.size());
            byte[] f = service.written.get(before);
            assertEquals((byte) 0xAB, f[0]);
            // The length byte counts everything after the first three bytes: the heart-rate frame
            // AB 00 04 FF 31 0A 01 is 7 bytes long, and 7 - 3 = 4.
            assertEquals(f.length - 3, f[2]);
            assertEquals((byte) 0xFF, f[3]);
            // Masking with 0xFF keeps codes such as 0x84 at 132 instead of -124.
            codes.add(f[4] & 0xFF);
        }
        assertEquals(commands.length, codes.size());
        List<byte[]> w = service.written;
        assertArrayEquals(b(0xAB, 0, 4, 0xFF, 0x31, 10, 1), w.get(0));
        assertArrayEquals(b(0xAB, 0, 3, 0xFF, 0x32, 1), w.get(1));
        assertArrayEquals(b(0xAB, 0, 7, 0xFF, 0x51, 24, 3, 5, 9, 7), w.get(2));
        assertArrayEquals(b(0xAB, 0, 3, 0xFF, 0x84, 1), w.get(3));
        assertArrayEquals(b(0xAB, 0, 2, 0xFF, 0x91), w.get(4));
        assertArrayEquals(b(0xAB, 0, 2, 0xFF, 0x92), w.get(5));
        // Index 13 is sendMessage in the command array. The text is decoded from offset 7, after
        // the five header bytes and the two argument bytes, and the non-ASCII characters check
        // that it was encoded as UTF-8.
        byte[] msg = w.get(13);
        assertEquals("Hé 你好", new String(msg, 7, msg.length - 7, StandardCharsets.UTF_8));

        // the band answers a history request with the same time bytes after a subtype byte
        byte[] reply = b(0xAB, 0, 8, 0xFF, 0x51, 0x11, 0, 0, 0, 0, 0, 72);
        // The five time bytes sit at offset 5 of the sent frame and go to offset 6 of the reply,
        // after subtype 0x11; the trailing 72 is the heart-rate value.
        System.arraycopy(w.get(2), 5, reply, 6, 5);
        HeartRateRecord hr = (HeartRateRecord) FrameParser.getInstance().parseMessage(ByteUtils.toIntList(reply));
        // Getting t back shows that the encoding of the sent time and the parser's decoding agree.
        assertEquals(t, hr.getTime());

        // After disconnect, each command is run again and the list must not grow, so commands
        // write only while a link is up.
        service.disconnect();
        int sent = w.size();
        for (Runnable command : commands) command.run();
        assertEquals(sent, w.size());
    }

    @Test
    public void dispatcherHoldsReadingsWhileInactiveButKeepsLinkState() {
        // The dispatcher is a shared singleton, which is why the finally block puts active,
        // listener and link state back for later tests.
        ReadingDispatcher d = ReadingDispatcher.getInstance();
        StringBuilder got = new StringBuilder();
        d.setActive(false);
        d.setLinkState(0);
        d.setReadingListener(new ReadingDispatcher.ReadingListener() {
            public void onBatteryChanged(int battery) { got.append("bat").append(battery).append(' '); }
            public void onStepsChanged(int resp, int steps, int cal) { got.append("steps").append(steps).append(' '); }
            public void onHeartRateChanged(int status, int hr) { got.append("hr").append(hr).append(' '); }
            public void onLinkStatusChanged(int resp) { got.append("link").append(resp).append(' '); }
            public void onVitalsChanged(float t, int hi, int lo, int spo) { got.append("bp").append(hi).append(' '); }
        });
        try {
            // While inactive, none of these calls reach the listener, yet the link state still
            // changes, as the isConnected check shows.
            d.setLinkState(1);
            d.setBattery(80);
            d.updateSteps(0, 120, 5);
            d.updateHeartRate(0, 72);
            d.updateVitals(36.5f, 120, 80, 98);
            assertEquals("", got.toString());
            assertTrue(d.isConnected());
            d.setActive(true);
            d.setBattery(81);
            d.updateSteps(0, 121, 5);
            d.updateHeartRate(0, 73);
            d.updateVitals(36.5f, 121, 80, 98);
            d.setLinkState(2);
            // Callbacks arrive in call order; vitals are recorded by their high pressure only, and
            // link state 2 is reported while isConnected turns false, so of the two states used
            // here only 1 counts as connected.
            assertEquals("bat81 steps121 hr73 bp121 link2 ", got.toString());
            assertFalse(d.isConnected());
        } finally {
            d.setActive(false);
            d.setReadingListener(null);
            d.setLinkState(0);
        }
    }
}
