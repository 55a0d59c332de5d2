/*
 * Runs MainActivity against TestSupport's server and a BluetoothService from bluetoothService().
 * start logs demo in over HTTP, stores the user info, band name and address, builds the activity
 * and waits until the service reports a connection. send broadcasts raw bytes as
 * ACTION_DATA_AVAILABLE and idles the main looper, so receivers and views update before each
 * assert. The tests cover tabs and the quit dialog, reconnecting after a link drops, readings on
 * Home, uploads for user 7, command frames, thread shutdown, malformed frames and pull-to-refresh.
 * destroy tears down any activity a test left running.
 */
package com.fenratia.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenratia.link.fragment.HomeFragment;
import com.fenratia.link.util.MyViewPager;
import com.google.android.material.tabs.TabLayout;
import com.wakeup.mylibrary.service.BluetoothService;

import health.band.sdk.BandMode;
import health.band.sdk.util.ByteUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.stream.IntStream;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import shared.app.link.util.ApiUrls;
import shared.app.link.util.AppPrefs;
import shared.app.link.util.ReadingDispatcher;
import shared.app.link.util.SpHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TestSupport {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private HomeFragment home;
    private BluetoothService band;

    @After
    public void destroy() {
        // controller is null when start never ran; the isDestroyed check skips activities a test
        // already destroyed.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Logs demo in, saves the band and starts MainActivity, which binds and connects the band. */
    private void start() throws Exception {
        // Logs in through ApiUrls.loginUrl so the token and id are ones the server issued; demo's
        // id is 7 in the upload checks.
        String answer = new OkHttpClient().newCall(new Request.Builder().url(ApiUrls.loginUrl())
                .post(new FormBody.Builder().add("account", "demo").add("pwd", "secret").build()).build())
                .execute().body().string();
        JSONObject data = JSON.parseObject(answer).getJSONObject("data");
        AppPrefs.saveUserInfo(app, "id", data.getIntValue("id"), "token", data.getString("token"), "nickName", "Demo");
        AppPrefs.putString(app, "bandName", "Band1");
        SpHelper.putString(app, SpHelper.DEVICE_ADDRESS, "AA:BB:CC:DD:EE:FF");
        // A connection left from an earlier test is dropped, so the wait below can only be met by
        // this activity's connect.
        if (BluetoothService.getConnected() != null) {
            BluetoothService.getConnected().disconnect();
        }
        band = bluetoothService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        home = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The check uses identity, so only the service obtained here satisfies it.
        waitFor(() -> BluetoothService.getConnected() == band);
    }

    private void send(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        app.sendBroadcast(new Intent(BluetoothService.ACTION_DATA_AVAILABLE).putExtra(BluetoothService.EXTRA_DATA, bytes));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Uploads are keyed by user id; this returns the first body containing part, so an earlier
     * upload with the same key wins over a later one.
     */
    private String waitUpload(String part) throws Exception {
        waitFor(() -> server.uploads.containsKey(7) && server.uploads.get(7).stream().anyMatch(b -> b.contains(part)));
        return server.uploads.get(7).stream().filter(b -> b.contains(part)).findFirst().get();
    }

    @Test
    public void tabsSwipeAndQuitDialog() throws Exception {
        start();
        TabLayout tabs = activity.findViewById(R.id.main_tab);
        MyViewPager pager = activity.findViewById(R.id.main_view_pager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Home", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.main_tab_title)).getText());
        assertEquals("Mine", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.main_tab_title)).getText());
        // A drag from x 300 to x 10 does not leave page 0, so MyViewPager ignores swipes here,
        // while a tap on the second tab does switch pages.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(selected(tabs, 0));
        assertFalse(selected(tabs, 1));
        tabs.getTabAt(1).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(selected(tabs, 0));
        assertTrue(selected(tabs, 1));

        // Checks that the literal resource id resolves to the entry name QuitDialogStyle.
        assertEquals("QuitDialogStyle", app.getResources().getResourceEntryName(2131690167));
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Quit", ((TextView) dialog.findViewById(R.id.tv_title)).getText());
        assertEquals("Do you want to quit the app?", ((TextView) dialog.findViewById(R.id.tv_sub_title)).getText());
        assertEquals("Quit", ((TextView) dialog.findViewById(R.id.btn_cancel)).getText());
        assertEquals("Stay", ((TextView) dialog.findViewById(R.id.btn_ok)).getText());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // The Quit button's click is expected to end in a SecurityException; afterwards the
        // activity is finishing and exits has counted one.
        try {
            dialog.findViewById(R.id.btn_cancel).performClick();
            fail();
        } catch (SecurityException expected) {
        }
        assertTrue(activity.isFinishing());
        assertEquals(1, exits);
    }

    @Test
    public void bandLinksAndRebindsAfterDisconnect() throws Exception {
        start();
        // Real-time heart-rate frame 0x31 0x0A with value 72; receiving it marks the band as
        // linked on Home.
        send(0xAB, 0, 4, 0xFF, 0x31, 0x0A, 72);
        assertEquals("Band linked", home.mTvLinkStatus.getText().toString());
        band.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(BluetoothService.getConnected());
        // After the drop, the status returns to the home_link string and the heart rate shows
        // "--".
        assertEquals(app.getString(R.string.home_link), home.mTvLinkStatus.getText().toString());
        assertEquals("--", home.mTvRealtimeHrdata.getText().toString());
        // 1900 ms of looper time, a real pause for background threads and a further idle still
        // leave no link. 100 ms more reaches 2000 ms and the band is bound again, so the rebind
        // comes about two seconds after the drop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(BluetoothService.getConnected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> BluetoothService.getConnected() == band);
    }

    @Test
    public void readingsShowOnHome() throws Exception {
        start();
        send(0xAB, 0, 4, 0xFF, 0x31, 0x0A, 72);
        assertEquals("72", home.mTvRealtimeHrdata.getText().toString());
        assertEquals("Band linked", home.mTvLinkStatus.getText().toString());
        send(0xAB, 0, 5, 0xFF, 0x91, 0, 0, 80);
        assertEquals("80%", home.mTvHomeBattery.getText().toString());
        // Sleep segment frame 0x08: steps 0,4,0xD2 → 4 × 256 + 210 = 1234, and calories 0,0,56 →
        // 56 kcal.
        send(0xAB, 0, 14, 0xFF, 0x51, 0x08, 0, 4, 0xD2, 0, 0, 56, 1, 35, 2, 10, 0);
        assertEquals("1234", home.mTvSteps.getText().toString());
        assertEquals("56 kcal", home.mTvCalorie.getText().toString());
        String st = home.mTvSt.getText().toString();
        send(0xAB, 0, 7, 0xFF, 0x32, 0, 120, 80, 70, 98);
        assertEquals("120/80", home.mTvBp.getText().toString());
        assertEquals("98%", home.mTvSpo.getText().toString());
        assertEquals(st, home.mTvSt.getText().toString());
        // A history temperature does not change the label at once; the next blood-pressure frame
        // shows it as 36.5℃ and 36.5 × 9 / 5 + 32 = 97.7℉.
        send(0xAB, 0, 10, 0xFF, 0x51, 0x13, 24, 3, 5, 9, 7, 36, 5);
        assertEquals(st, home.mTvSt.getText().toString());
        send(0xAB, 0, 7, 0xFF, 0x32, 0, 120, 80, 70, 98);
        assertEquals("36.5℃/97.7℉", home.mTvSt.getText().toString());
    }

    @Test
    public void readingsReachServer() throws Exception {
        start();
        send(0xAB, 0, 4, 0xFF, 0x31, 0x0A, 72);
        JSONObject hr = JSON.parseObject(waitUpload("listHr"));
        assertEquals("7", hr.getString("id"));
        assertEquals("Band1", hr.getString("bandNum"));
        assertEquals(72, hr.getJSONArray("listHr").getJSONObject(0).getIntValue("hr"));
        send(0xAB, 0, 7, 0xFF, 0x32, 0, 120, 80, 70, 98);
        JSONObject one = JSON.parseObject(waitUpload("listBp"));
        assertEquals(98, one.getJSONArray("listSpo2").getJSONObject(0).getIntValue("spo2"));
        // Besides SpO2 and both pressures, the upload for a blood-pressure frame carries a
        // listResp entry of 17.
        assertEquals(17, one.getJSONArray("listResp").getJSONObject(0).getIntValue("resp"));
        assertEquals(120, one.getJSONArray("listBp").getJSONObject(0).getIntValue("bpHigh"));
        assertEquals(80, one.getJSONArray("listBp").getJSONObject(0).getIntValue("bpLow"));
        send(0xAB, 0, 14, 0xFF, 0x51, 0x08, 0, 4, 0xD2, 0, 0, 56, 1, 35, 2, 10, 0);
        JSONObject sleep = JSON.parseObject(waitUpload("listSleep")).getJSONArray("listSleep").getJSONObject(0);
        // The 1h35m light and 2h10m deep sleep from the segment frame add up to the 3h45m total.
        assertEquals("3h45m", sleep.getString("sleepSum"));
        assertEquals("2h10m", sleep.getString("sleepDeep"));
        assertEquals("1h35m", sleep.getString("sleepLight"));
        String form = waitUpload("pm=");
        // Steps and calories go up as a form body, not as JSON.
        assertTrue(form, form.contains("pm=1234&cal=56&bandNum=Band1"));
        send(0xAB, 0, 4, 0xFF, 0x31, 0x41, 60);
        assertEquals(60, JSON.parseObject(waitUpload("listImm")).getJSONArray("listImm").getJSONObject(0).getIntValue("imm"));

        int before = server.uploads.get(7).size();
        // An hourly log for 09:00 (minute byte 0) with heart rate 66, SpO2 97 and pressures
        // 118/76, followed by a temperature at 09:07.
        send(0xAB, 0, 17, 0xFF, 0x51, 0x20, 24, 3, 5, 9, 0, 0, 9, 0, 1, 0, 66, 97, 118, 76);
        send(0xAB, 0, 10, 0xFF, 0x51, 0x13, 24, 3, 5, 9, 7, 36, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        band.written.clear();
        ((Handler) field("syncHandler")).sendMessage(new Message());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(band.written.isEmpty());
        // A log for a later hour makes the held batch upload; its heart-rate time reads 10:00
        // because the parser stamps a log at the start of the next hour.
        send(0xAB, 0, 17, 0xFF, 0x51, 0x20, 24, 3, 5, 11, 0, 0, 9, 0, 1, 0, 67, 96, 117, 75);
        waitFor(() -> server.uploads.get(7).size() > before);
        JSONObject history = JSON.parseObject(server.uploads.get(7).get(before));
        assertEquals("2024-03-05 10:00:00", history.getJSONArray("listHr").getJSONObject(0).getString("time"));
        assertEquals(66, history.getJSONArray("listHr").getJSONObject(0).getIntValue("hr"));
        assertEquals(1, history.getJSONArray("listSpo2").size());
        assertEquals(97, history.getJSONArray("listSpo2").getJSONObject(0).getIntValue("spo2"));
        assertEquals(1, history.getJSONArray("listBp").size());
        assertEquals(118, history.getJSONArray("listBp").getJSONObject(0).getIntValue("bpHigh"));
        assertEquals(76, history.getJSONArray("listBp").getJSONObject(0).getIntValue("bpLow"));
        assertEquals(36.5f, history.getJSONArray("listSt").getJSONObject(0).getFloatValue("st"), 0.01f);
        waitFor(() -> ((List<?>) field("stList")).isEmpty());
        // The temperature list empties after the upload, while the hour list keeps one entry.
        assertEquals(1, ((List<?>) field("hourList")).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds later the band has been asked for battery (0x91) first and history (0x51)
        // second.
        assertEquals(0x91, band.written.get(0)[4] & 0xFF);
        assertEquals(0x51, band.written.get(1)[4] & 0xFF);
    }

    /**
     * Reads a private MainActivity field by name through reflection; renaming the field makes this
     * throw NoSuchFieldException.
     */
    private Object field(String name) throws Exception {
        Field f = MainActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(activity);
    }

    @Test
    public void commandsReachBand() throws Exception {
        start();
        controller.pause().resume();
        band.written.clear();
        // An 0x84 reply makes the activity write exactly one frame back to the band.
        send(0xAB, 0, 4, 0xFF, 0x84, 0, 72);
        assertEquals(1, band.written.size());
        BandMode.hasContinuousHeart = false;
        // 604800000 ms is seven days. Dates are hex with a leading space to append to a frame
        // prefix: year minus 2000, month from 1, then day, so 5 March 2024 gives " 18 03 05".
        Calendar week = Calendar.getInstance();
        week.setTimeInMillis(System.currentTimeMillis() - 604800000L);
        String weekAgo = String.format(" %02X %02X %02X", week.get(Calendar.YEAR) - 2000, week.get(Calendar.MONTH) + 1,
                week.get(Calendar.DAY_OF_MONTH));
        // Only the year and month are given for syncTime; command compares prefixes, so the later
        // time bytes, which move with the clock, are not checked.
        String now = String.format(" %02X %02X", Calendar.getInstance().get(Calendar.YEAR) - 2000,
                Calendar.getInstance().get(Calendar.MONTH) + 1);
        MainActivity a = activity;
        command(() -> a.vibrate(null), "AB 00 02 FF 71");
        command(() -> a.version(null), "AB 00 02 FF 92");
        command(() -> a.battery(null), "AB 00 02 FF 91");
        command(() -> a.syncTime(null), "AB 00 08 FF 93" + now);
        command(() -> a.alarm_clock(null), "AB 00 07 FF 73 00 01 12 01 80");
        command(() -> a.getSleep(null), "AB 00 07 FF 54" + weekAgo);
        command(() -> a.openMessage(null), "AB 00 04 FF 72 07 01");
        // Length 0x16 = 22 gives a 25-byte frame: seven bytes before the text, then six CJK
        // characters at three UTF-8 bytes each.
        command(() -> a.sendMessage(null), "AB 00 16 FF 72 07 02 "
                + ByteUtils.toHexString("测试消息通知".getBytes(StandardCharsets.UTF_8)));
        command(() -> a.openMeasure(null), "AB 00 03 FF 33 01");
        command(() -> a.clearData(null), "AB 00 02 FF 23");
        command(() -> a.one_button_measurement(null), "AB 00 03 FF 32 01");
        command(() -> a.real_time_heartRate(null), "AB 00 04 FF 31 0A 01");
        command(() -> a.single_heartRate(null), "AB 00 04 FF 31 09 01");
        command(() -> a.real_time_heartRate2_0(null), "AB 00 03 FF 84 00");
        command(() -> a.real_time_heartRate2_1(null), "AB 00 03 FF 84 01");

        // Before any band info arrives, syncData writes nothing and shows a toast. After a short
        // 0x92 frame it requests 0x51 history from a week ago. After a longer one whose mode byte
        // is 11, that is 0x0B, which the parser maps to continuousHeartRate, it requests 0x53
        // instead.
        band.written.clear();
        a.syncData(null);
        assertTrue(band.written.isEmpty());
        assertEquals("请先获取手环的信息", ShadowToast.getTextOfLatestToast());
        send(0xAB, 0, 6, 0xFF, 0x92, 0, 1, 20, 80);
        command(() -> a.syncData(null), "AB 00 07 FF 51" + weekAgo);
        send(0xAB, 0, 14, 0xFF, 0x92, 0, 1, 20, 80, 0, 0, 0, 0, 0, 0, 0, 11);
        command(() -> a.syncData(null), "AB 00 0C FF 53" + weekAgo);
    }

    /**
     * Each click must write exactly one frame, match the expected hex prefix and have a length
     * byte plus 3 equal to the frame size; "AB 00 02 FF 71", for example, is 2 + 3 = 5 bytes.
     */
    private void command(Runnable click, String frame) {
        band.written.clear();
        click.run();
        assertEquals(1, band.written.size());
        String hex = ByteUtils.toHexString(band.written.get(0));
        assertTrue(hex + " vs " + frame, hex.startsWith(frame));
        assertEquals(frame, (band.written.get(0)[2] & 0xFF) + 3, band.written.get(0).length);
    }

    @Test
    public void homeViewAndActivityReleaseWhatTheyStarted() throws Exception {
        start();
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        waitFor(() -> "蓝牙已连接".equals(ShadowToast.getTextOfLatestToast()));
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:FF");
        shadowOf(device).setName("Band1");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        waitFor(() -> "Band1的连接被断开".equals(ShadowToast.getTextOfLatestToast()));
        // Once Home is detached, later connect and battery broadcasts show no new toast. After
        // destroy, each of the three worker threads must end within a one-second join.
        refresher().onRefresh();
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        int toasts = ShadowToast.shownToastCount();
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        send(0xAB, 0, 5, 0xFF, 0x91, 0, 0, 80);
        assertEquals(toasts, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        controller.pause().stop().destroy();
        for (String name : new String[] {"measureThread", "syncThread", "wakeLockThread"}) {
            Thread thread = (Thread) field(name);
            thread.join(1000);
            assertFalse(name, thread.isAlive());
        }
    }

    /**
     * Reads SwipeRefreshLayout's private mListener field to call Home's refresh listener directly,
     * so the test depends on that library's field name.
     */
    private SwipeRefreshLayout.OnRefreshListener refresher() throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) f.get(home.mSwipeRefreshLayout);
    }

    @Test
    public void framesWithoutHeaderAreIgnored() throws Exception {
        start();
        String battery = home.mTvHomeBattery.getText().toString();
        // None of these change the battery label or trigger an upload: an empty frame, a broadcast
        // with no data, a first byte of 0xAA, and a heart-rate frame starting 0x00.
        send();
        app.sendBroadcast(new Intent(BluetoothService.ACTION_DATA_AVAILABLE));
        send(0xAA, 0, 5, 0xFF, 0x91, 0, 0, 80);
        assertEquals(battery, home.mTvHomeBattery.getText().toString());
        send(0x00, 0, 4, 0xFF, 0x31, 0x0A, 72);
        assertEquals(app.getString(R.string.home_link), home.mTvLinkStatus.getText().toString());
        assertFalse(server.uploads.containsKey(7));
    }

    @Test
    public void refreshRelinksOnlyWhenNotLinked() throws Exception {
        start();
        SwipeRefreshLayout.OnRefreshListener refresh = refresher();
        send(0xAB, 0, 4, 0xFF, 0x31, 0x0A, 72);
        // While linked, refresh keeps the same connection and the spinner stops within three
        // seconds.
        refresh.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(band, BluetoothService.getConnected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(home.mSwipeRefreshLayout.isRefreshing());
        int unbound = shadowOf(app).getUnboundServiceConnections().size();
        // With the link state set to 0, refresh unbinds one more service connection and drops the
        // link, and the band is bound again about 2000 ms later.
        ReadingDispatcher.getInstance().setLinkState(0);
        shadowOf(Looper.getMainLooper()).idle();
        refresh.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(BluetoothService.getConnected());
        assertEquals(unbound + 1, shadowOf(app).getUnboundServiceConnections().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        waitFor(() -> BluetoothService.getConnected() == band);
    }

    /**
     * Selection is judged by whether the tab icon's drawable state includes state_selected, that
     * is, by what the icon shows.
     */
    private static boolean selected(TabLayout tabs, int i) {
        ImageView icon = tabs.getTabAt(i).getCustomView().findViewById(R.id.main_tab_icon);
        return IntStream.of(icon.getDrawable().getState()).anyMatch(s -> s == android.R.attr.state_selected);
    }
}
