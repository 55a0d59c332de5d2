/*
 * Turns each band feature call into a command code plus argument values and passes them to write,
 * which frames them and sends them over the currently connected BluetoothService. Time arguments
 * come from timeBytes, which splits a millisecond instant into calendar fields in the default time
 * zone. Callers share one lazily created instance that keeps no state between calls, so the
 * commands can be called in any order.
 */
package health.band.sdk.command;

import android.content.Context;

import com.wakeup.mylibrary.service.BluetoothService;

import java.nio.charset.Charset;
import java.util.Calendar;

/**
 * Builds command frames for the band and writes each one to the connected BluetoothService. A
 * frame is { 0xAB, 0x00, len, 0xFF, cmd, args... } where len counts the bytes after index 2.
 * Without a connected band nothing is sent.
 */
public class DeviceManager {

    private static DeviceManager instance;

    private DeviceManager() {
    }

    /**
     * c may be null: HomeFragment asks from a field initializer, before it has an activity.
     */
    public static synchronized DeviceManager getInstance(Context c) {
        // Because the method is synchronized, concurrent first callers all get the same instance;
        // the Context is not stored.
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    public void measureHeartRate(int type, int on) {
        write(0x31, type, on);
    }

    public void setMeasuring(int on) {
        write(0x32, on);
    }

    public void syncHistory(long since) {
        write(0x51, timeBytes(since, false));
    }

    public void setRealTimeHeartRate(int on) {
        write(0x84, on);
    }

    public void requestBattery() {
        write(0x91);
    }

    public void requestVersion() {
        write(0x92);
    }

    public void syncTime() {
        write(0x93, timeBytes(System.currentTimeMillis(), true));
    }

    /**
     * Two 5-value stamps are sent back to back, giving 10 arguments, a 15-byte frame and a length
     * byte of 12.
     */
    public void syncAll(long since, long heartSince) {
        int[] first = timeBytes(since, false);
        int[] second = timeBytes(heartSince, false);
        int[] args = new int[first.length + second.length];
        System.arraycopy(first, 0, args, 0, first.length);
        System.arraycopy(second, 0, args, first.length, second.length);
        write(0x53, args);
    }

    public void requestSleep(long since) {
        write(0x54, timeBytes(since, false));
    }

    public void setContinuousHeart(int on) {
        write(0x76, on);
    }

    public void startMeasureMode(int on) {
        write(0x33, on);
    }

    public void setAlarm(int index, int on, int hour, int minute, int repeat) {
        write(0x73, index, on, hour, minute, repeat);
    }

    public void vibrate() {
        write(0x71);
    }

    public void sendMessage(int type, int on, String text) {
        // Text is sent as UTF-8, and null is sent as empty text, so only type and on follow the
        // command. Each byte is stored as its signed value, and write casts it back to the same
        // byte.
        byte[] textBytes = text == null ? new byte[0] : text.getBytes(Charset.forName("UTF-8"));
        int[] args = new int[2 + textBytes.length];
        args[0] = type;
        args[1] = on;
        for (int i = 0; i < textBytes.length; i++) {
            args[2 + i] = textBytes[i];
        }
        write(0x72, args);
    }

    public void clearData() {
        write(0x23);
    }

    /**
     * yy-2000, MM, dd, HH, mm (and ss when withSeconds) of millis in the default time zone.
     */
    private static int[] timeBytes(long millis, boolean withSeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Year is stored minus 2000 so it fits in one byte, and month is shifted from Calendar's
        // 0-based value to 1-based.
        int[] bytes = new int[withSeconds ? 6 : 5];
        bytes[0] = calendar.get(Calendar.YEAR) - 2000;
        bytes[1] = calendar.get(Calendar.MONTH) + 1;
        bytes[2] = calendar.get(Calendar.DAY_OF_MONTH);
        bytes[3] = calendar.get(Calendar.HOUR_OF_DAY);
        bytes[4] = calendar.get(Calendar.MINUTE);
        if (withSeconds) {
            bytes[5] = calendar.get(Calendar.SECOND);
        }
        return bytes;
    }

    private void write(int cmd, int... args) {
        // Five header bytes come before the arguments; setAlarm's 5 arguments give a 10-byte frame
        // with a length byte of 7.
        byte[] frame = new byte[5 + args.length];
        frame[0] = (byte) 0xAB;
        frame[1] = 0x00;
        // The cast keeps only the low 8 bits of the length.
        frame[2] = (byte) (frame.length - 3);
        frame[3] = (byte) 0xFF;
        frame[4] = (byte) cmd;
        for (int i = 0; i < args.length; i++) {
            frame[5 + i] = (byte) args[i];
        }
        // The frame is built before the connection check; with no connected service it is dropped,
        // and the caller gets no error.
        BluetoothService service = BluetoothService.getConnected();
        if (service == null) {
            return;
        }
        service.writeFrame(frame);
    }
}
