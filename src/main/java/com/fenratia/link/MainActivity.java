/*
 * Main screen of the band companion app: it shows a two-tab pager and, when a band address is
 * saved, binds the Bluetooth service, reacts to its broadcasts and uploads band readings to the
 * server. Band frames arrive through gattReceiver, which dispatches on the command byte, updates
 * the dashboard through ReadingDispatcher and either uploads a reading at once or caches it in
 * stList or hourList. Two 15-minute threads post to main-thread handlers: one switches measuring
 * on for a minute, the other uploads the cache and asks for battery and history. The flags
 * autoMeasure and syncPending, reset on each disconnect, decide whether a frame triggers a
 * heart-rate request or a history sync.
 */
package com.fenratia.link;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.fenratia.link.fragment.HomeFragment;
import com.fenratia.link.fragment.MineFragment;
import com.fenratia.link.util.MyViewPager;
import com.wakeup.mylibrary.service.BluetoothService;

import shared.app.link.util.ApiUrls;
import shared.app.link.util.AppPrefs;
import shared.app.link.util.ReadingDispatcher;
import shared.app.link.util.HeaderInterceptor;
import shared.app.link.util.ScanInfo;
import shared.app.link.util.SpHelper;
import health.band.sdk.BandMode;
import health.band.sdk.command.DeviceManager;
import health.band.sdk.model.ActivityRecord;
import health.band.sdk.model.BandSettingRecord;
import health.band.sdk.model.BloodOxygenRecord;
import health.band.sdk.model.BloodPressureRecord;
import health.band.sdk.model.DeviceSettings;
import health.band.sdk.model.HeartRateRecord;
import health.band.sdk.model.OxygenRecord;
import health.band.sdk.model.SleepLogRecord;
import health.band.sdk.model.SleepRecord;
import health.band.sdk.model.SleepSegmentRecord;
import health.band.sdk.model.TemperatureAlarmRecord;
import health.band.sdk.model.TemperatureRecord;
import health.band.protocol.FrameParser;
import health.band.sdk.util.ByteUtils;
import health.band.sdk.util.TimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MainActivity extends BaseActivity implements HomeFragment.ConnectionListener {
    private static final String TAG = MainActivity.class.getSimpleName();

    // 体温与整点数据缓存列表
    private List<Map> stList = new ArrayList<>();
    /**
     * Hourly records from the band (command 0x51, type 0x20), kept until an upload gets a
     * response; each map holds time, heart rate, SpO2 and both blood-pressure values.
     */
    private List<Map> hourList = new ArrayList<>();
    /**
     * Latest temperature record from command 0x51 type 0x13; the 0x32 measurement handler reads
     * its "st" value for the dashboard, and while it is null that handler shows 0.
     */
    private Map stDataMap;
    private Map hourDataMap;

    private TabLayout tabLayout;
    private MyViewPager viewPager;
    /**
     * The title and icon arrays are parallel, and initTabs indexes both with the same index, so
     * they must have the same length; pageCount comes from the titles, giving 2 pages here.
     */
    private final int[] tabTitleIds = {R.string.main_tab_home, R.string.main_tab_azure};
    private final int[] tabIconIds = {R.drawable.main_tab_home_selector, R.drawable.main_tab_mine_selector};
    /**
     * The pager adapter returns these same two instances each time, so the fragments are created
     * once, together with the activity.
     */
    private final Fragment[] fragments = {new HomeFragment(), new MineFragment()};
    private final int pageCount = tabTitleIds.length;

    /**
     * Builds one custom tab view per icon from activity_main_tab_item_view and sets its title and
     * icon by index, so titleIds needs at least as many entries as iconIds.
     */
    private void initTabs(TabLayout tabLayout, LayoutInflater inflater, int[] titleIds, int[] iconIds) {
        for (int i = 0; i < iconIds.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = inflater.inflate(R.layout.activity_main_tab_item_view, null);
            tab.setCustomView(view);
            TextView title = view.findViewById(R.id.main_tab_title);
            title.setText(titleIds[i]);
            ImageView icon = view.findViewById(R.id.main_tab_icon);
            icon.setImageResource(iconIds[i]);
            tabLayout.addTab(tab);
        }
    }

    /**
     * 唤醒锁，保持唤醒
     */
    private PowerManager powerManager;
    /**
     * Each loop pass replaces this with a new lock; the previous lock is not released here and
     * runs out on its own 1000 ms timeout.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Started from the instance initializer, so it runs from construction onward whether or not a
     * device is saved, and stops only when onDestroy interrupts it.
     */
    private Thread wakeLockThread;

    {
        // Once a minute, if the screen is not interactive, takes a dim-screen wake lock with
        // ACQUIRE_CAUSES_WAKEUP for 1000 ms, which turns the screen on briefly. The system service
        // is looked up only after the first sleep, so the call runs once the activity has a
        // context.
        wakeLockThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Thread.sleep(60 * 1000);// 线程暂停1分钟，单位毫秒
                        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                        if (!powerManager.isInteractive()) {
                            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                                    "MSBand 5545Recorder");
                            wakeLock.acquire(1000);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace(); // 其他地方中断了线程执行会报InterruptedException。
                }
            }
        });
        wakeLockThread.start();
    }


    /**
     * Set in onServiceConnected and cleared on disconnect, refresh or destroy; code that calls it
     * must expect null after any of these.
     */
    private BluetoothService mBluetoothService;
    /**
     * MAC address of the saved band, read in onCreate; an empty value disables every Bluetooth
     * step in onCreate, onResume and onDestroy.
     */
    private String deviceAddress;
    /**
     * Timer and task of the 15-second rebind loop; both are cancelled and nulled when band data
     * arrives, so the next disconnect can start a new loop.
     */
    private Timer bindTimer;
    private TimerTask bindTask;
    private boolean scanActive;
    private boolean connectPending;

    /**
     * A no-argument Handler created while the class loads, posting to the looper of that thread;
     * it only carries the 6-second scan stop.
     */
    private static Handler mainHandler = new Handler();
    private Runnable stopScanRunnable;
    private BluetoothAdapter bluetoothAdapter;

    private AlertDialog dialog;


    /**
     * bandController sends commands to the band and deviceHelper parses its frames; both are
     * assigned in onCreate only when an address is saved, and every button handler and band
     * handler below needs them.
     */
    private DeviceManager bandController;
    /**
     * autoMeasure makes each data frame schedule a real-time heart-rate request until a heart-rate
     * result clears it; syncPending makes heart-rate results start a history sync until step data
     * (0x51/0x08) clears it. The GATT-disconnected branch re-arms both.
     */
    private boolean autoMeasure = true, syncPending = true;
    private FrameParser deviceHelper;
    /**
     * Filled by the 0x92 settings reply; syncData refuses to run until it is set.
     */
    private DeviceSettings deviceSettings;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window is kept awake, and an open LoginActivity is finished so Back cannot return to
        // it.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        if (null != LoginActivity.instance) {
            LoginActivity.instance.finish();
        }
        tabLayout = this.findViewById(R.id.main_tab);
        viewPager = this.findViewById(R.id.main_view_pager);
        initTabs(tabLayout, getLayoutInflater(), tabTitleIds, tabIconIds);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setDisableScroll(true);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        // The order matters: the service is bound and the controllers are assigned before the
        // threads start and the receiver is registered, because their handlers and callbacks call
        // bandController, deviceHelper and mBluetoothService.
        autoMeasure = true;
        deviceAddress = SpHelper.getString(this, SpHelper.DEVICE_ADDRESS, "");
        // Only the stored device name is cleared; the address stays and drives this session.
        SpHelper.remove(this, "device_name");
        if (!TextUtils.isEmpty(deviceAddress)) {
            Intent bindIntent = new Intent(this, BluetoothService.class);
            this.bindService(bindIntent, mServiceConnection, BIND_AUTO_CREATE);
            bandController = DeviceManager.getInstance(this);
            deviceHelper = FrameParser.getInstance();
            measureThread.start(); // 启动线程
            syncThread.start();
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
            registerReceiver(gattReceiver, createGattIntentFilter());
        }
    }

    /**
     * With enable true, starts an LE scan through leScanCallback and posts a stop 6 s later that
     * also clears scanActive; with false it stops the scan at once without removing that posted
     * stop, which the scan callback removes itself before calling this.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            stopScanRunnable = new Runnable() {
                @Override
                public void run() {
                    scanActive = false;
                    bluetoothAdapter.stopLeScan(leScanCallback);
                }
            };
            mainHandler.postDelayed(stopScanRunnable, 6 * 1000);
            bluetoothAdapter.startLeScan(leScanCallback);
        } else {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    // 每15秒重新绑定蓝牙服务，直到收到手环数据
    private void startBindTimer() {
        // Rebinding goes through mServiceConnection, so each successful bind runs
        // onServiceConnected and connects to deviceAddress again. If bindTask already exists,
        // nothing new is scheduled, so repeated calls do not stack loops. The first run happens at
        // once (delay 0), then every 15000 ms.
        if (bindTimer == null) {
            bindTimer = new Timer();
        }
        if (bindTask == null) {
            bindTask = new TimerTask() {
                @Override
                public void run() {
                    Intent bindIntent = new Intent(MainActivity.this, BluetoothService.class);
                    bindService(bindIntent, mServiceConnection, BIND_AUTO_CREATE);
                    Log.e("mTimer1==", "每15秒执行");
                }
            };
            if (bindTimer != null) {
                bindTimer.schedule(bindTask, 0, 15000);
            }
        }
    }

    /**
     * Shows a custom quit dialog instead of the default Back action. The button labelled with
     * main_dialog_ok only dismisses the dialog; the one labelled with main_dialog_cancel finishes
     * the activity and ends the whole process with killProcess and System.exit.
     */
    @Override
    public void onBackPressed() {

        android.widget.Toast.makeText(this, "你按了返回键", android.widget.Toast.LENGTH_SHORT).show();
        Log.e("fanhuijiang", "=====");
        dialog = new AlertDialog.Builder(MainActivity.this, R.style.QuitDialogStyle)
                .create();
        View dialogView = View.inflate(this, R.layout.dialog_layout, null);

        // 获取控件
        TextView mTextTitle = dialogView.findViewById(R.id.tv_title);
        TextView mTextSubTitle = dialogView.findViewById(R.id.tv_sub_title);
        TextView mButtonOk = dialogView.findViewById(R.id.btn_ok);
        TextView mButtonCancel = dialogView.findViewById(R.id.btn_cancel);

        // 从外面获取设置内容
        String subTitle = getString(R.string.quitmain_dialog_all);
        String cancel = getString(R.string.main_dialog_cancel);
        String ok = getString(R.string.main_dialog_ok);
        mTextTitle.setText(getString(R.string.quit_dialog));
        mTextSubTitle.setText(subTitle);
        mButtonCancel.setText(cancel);
        mButtonOk.setText(ok);

        // The 50-pixel left and right spacing insets the custom layout within the dialog window.
        dialog.setView(dialogView, 50, 0, 50, 0);

        // 控件的点击事件
        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        dialog.show();
    }


    /**
     * Called by HomeFragment before it reconnects: a held service is disconnected and unbound and
     * the reference dropped, so onRefreshEnd can bind a fresh one. With no service held, only the
     * log line runs.
     */
    @Override
    public void onRefreshStart() {
        if (null != mBluetoothService) {
            mBluetoothService.disconnect();
            unbindService(mServiceConnection);
            mBluetoothService = null;
        }
        Log.e("refresh===", "main开始执行连接");
    }

    @Override
    public void onRefreshEnd() {
        // Binding again makes onServiceConnected initialise the service and connect to the saved
        // address.
        Intent bindIntent = new Intent(MainActivity.this, BluetoothService.class);
        bindService(bindIntent, mServiceConnection, BIND_AUTO_CREATE);
        Log.e("refresh===", "main结束执行连接");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The five static push helpers below forward to the matching instance post method; the
     * receiver calls them with MainActivity.this.
     */
    private static void pushHeartRate(MainActivity mainActivity, String timeHeart, float hr) {
        mainActivity.postHeartRate(timeHeart, hr);
    }

    private static void pushSteps(MainActivity mainActivity, int steps, int calories, int light, int deep, int distance, String simpleTimeFormat) {
        mainActivity.postStepsAndSleep(steps, calories, light, deep, distance, simpleTimeFormat);
    }

    private static void pushOneMeasurement(MainActivity mainActivity, String timeHeart, float hr, String timeOxy, float oxy, int resp, String timeBp, float bph, float bpl, String timeSt, double st,
                                           String timeSleep, String sleepSum, String sleepDeep, String sleepLight) {
        mainActivity.postOneMeasurement(timeHeart, hr, timeOxy, oxy, resp, timeBp, bph, bpl, timeSt, st, timeSleep, sleepSum, sleepDeep, sleepLight);
    }

    private static void pushImmunity(MainActivity mainActivity, String mTime, float immunity) {
        mainActivity.postImmunity(mTime, immunity);
    }

    private static void pushHistory(MainActivity mainActivity, List stList, List hourList) {
        mainActivity.postHistory(stList, hourList);
    }

    /**
     * Posts one combined measurement as JSON to the health-data URL with the saved id, band name
     * and token header. A section is added only when its main value is non-zero, so a zero SpO2 or
     * systolic value leaves out its list. The 0x32 handler passes 0.0 for temperature, so its
     * requests carry no listSt. The response is only logged.
     */
    private void postOneMeasurement(String timeHeart, float hr, String timeOxy, float oxy, int resp, String timeBp, float bph, float bpl, String timeSt, double st,
                                    String timeSleep, String sleepSum, String sleepDeep, String sleepLight) {
        JSONObject object = new JSONObject();
        object.put("id", "" + AppPrefs.getValue(this, "id"));
        object.put("bandNum", AppPrefs.getString(this, "bandName"));
        if (oxy != 0.0F) {
            JSONObject oxyObject = new JSONObject();
            oxyObject.put("time", timeOxy);
            oxyObject.put("spo2", oxy);
            JSONArray oxyArray = new JSONArray();
            oxyArray.add(oxyObject);
            // Respiration shares the SpO2 timestamp and is sent only with it, since it is computed
            // from SpO2 in the 0x32 handler.
            object.put("listSpo2", oxyArray);
            JSONObject respObject = new JSONObject();
            respObject.put("time", timeOxy);
            respObject.put("resp", resp);
            JSONArray respArray = new JSONArray();
            respArray.add(respObject);
            object.put("listResp", respArray);
        }
        if (bph != 0.0F) {
            JSONObject bpObject = new JSONObject();
            bpObject.put("time", timeBp);
            bpObject.put("bpHigh", bph);
            bpObject.put("bpLow", bpl);
            JSONArray bpArray = new JSONArray();
            bpArray.add(bpObject);
            object.put("listBp", bpArray);
        }
        if (st != 0.0) {
            // 固定的体温测试数据
            JSONArray stArray = new JSONArray();
            for (int i = 0; i < 10; i++) {
                JSONObject stObject = new JSONObject();
                stObject.put("time", "2684688954" + i);
                stObject.put("st", i + 30.3);
                stArray.add(stObject);
            }
            object.put("listSt", stArray);
        }
        if (sleepSum != "") {
            JSONObject sleepObject = new JSONObject();
            sleepObject.put("time", timeSleep);
            sleepObject.put("sleepSum", sleepSum);
            sleepObject.put("sleepDeep", sleepDeep);
            sleepObject.put("sleepLight", sleepLight);
            JSONArray sleepArray = new JSONArray();
            sleepArray.add(sleepObject);
            object.put("listSleep", sleepArray);
        }
        // Each upload builds its own OkHttpClient with a 5-second connect timeout and the
        // HeaderInterceptor; enqueue runs the call off the main thread and the callbacks arrive on
        // an OkHttp worker thread.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(this)).build();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        Request request = new Request.Builder().url(ApiUrls.healthDataUrl()).post(body)
                .addHeader("token", AppPrefs.getString(this, "token")).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("coderesponseFailure", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("one测量===", response.body().string());
            }
        });
    }

    /**
     * Sends up to two requests. When light plus deep sleep is positive, sleep goes as JSON with
     * each duration in minutes split into hours and minutes; for example light 130 and deep 95
     * give total 225, so sleepSum "3h45m", sleepDeep "1h35m", sleepLight "2h10m". Steps and
     * calories always go as a form post to the step URL, steps under the key pm, whatever the
     * sleep values.
     */
    private void postStepsAndSleep(int steps, int calories, int light, int deep, int distance, String time) {
        JSONObject object = new JSONObject();
        object.put("id", "" + AppPrefs.getValue(this, "id"));
        object.put("bandNum", AppPrefs.getString(this, "bandName"));
        int total = light + deep;
        if (total > 0) {
            // Integer division and remainder by 60 turn minutes into the "XhYm" text.
            int totalHour = total / 60;
            int totalMinute = total % 60;
            int lightHour = light / 60;
            int lightMinute = light % 60;
            int deepHour = deep / 60;
            int deepMinute = deep % 60;
            JSONObject sleepObject = new JSONObject();
            sleepObject.put("time", time);
            sleepObject.put("sleepSum", totalHour + "h" + totalMinute + "m");
            sleepObject.put("sleepDeep", deepHour + "h" + deepMinute + "m");
            sleepObject.put("sleepLight", lightHour + "h" + lightMinute + "m");
            JSONArray sleepArray = new JSONArray();
            sleepArray.add(sleepObject);
            object.put("listSleep", sleepArray);
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS)
                    .addInterceptor(new HeaderInterceptor(this)).build();
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            Request request = new Request.Builder().url(ApiUrls.healthDataUrl()).post(body)
                    .addHeader("token", AppPrefs.getString(this, "token")).build();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("coderesponseFailure", e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.e("coderesponse", response.body().string());
                }
            });
        }
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(this)).build();
        FormBody body = new FormBody.Builder().add("id", "" + AppPrefs.getValue(this, "id")).add("time", time)
                .add("pm", "" + steps).add("cal", "" + calories).add("bandNum", AppPrefs.getString(this, "bandName")).build();
        Request request = new Request.Builder().url(ApiUrls.stepCalUrl()).post(body)
                .addHeader("token", AppPrefs.getString(this, "token")).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("stepcalClientFailure", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("stepcalClientresponse", response.body().string());
            }
        });
    }

    /**
     * Uploads one heart-rate reading as a single-entry listHr. The response body is closed unread,
     * which frees the connection; failures are only logged and the reading is not retried.
     */
    private void postHeartRate(String timeHeart, float hr) {
        JSONObject object = new JSONObject();
        object.put("id", "" + AppPrefs.getValue(this, "id"));
        object.put("bandNum", AppPrefs.getString(this, "bandName"));
        JSONObject heartObject = new JSONObject();
        heartObject.put("time", timeHeart);
        heartObject.put("hr", hr);
        JSONArray heartArray = new JSONArray();
        heartArray.add(heartObject);
        object.put("listHr", heartArray);
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(this)).build();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        Request request = new Request.Builder().url(ApiUrls.healthDataUrl()).post(body)
                .addHeader("token", AppPrefs.getString(this, "token")).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("coderesponseFailure", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    /**
     * Uploads cached hourly and temperature records in one JSON request. Each hourly map feeds
     * three lists under the same time: two hourly maps give listHr, listSpo2 and listBp two
     * entries each. Temperature maps go to listSt. An empty list adds no key, and the caller only
     * calls this when at least one list has entries.
     */
    private void postHistory(final List<Map> stList, final List<Map> hourList) {
        // The records sent now; records cached while the request runs stay for the next upload.
        final List<Map> sentSt = new ArrayList<Map>(stList);
        final List<Map> sentHour = new ArrayList<Map>(hourList);
        JSONObject object = new JSONObject();
        object.put("id", "" + AppPrefs.getValue(this, "id"));
        object.put("bandNum", AppPrefs.getString(this, "bandName"));
        if (hourList != null && !hourList.isEmpty()) {
            JSONArray hrArray = new JSONArray();
            JSONArray spoArray = new JSONArray();
            JSONArray bpArray = new JSONArray();
            for (int i = 0; i < hourList.size(); i++) {
                Map map = hourList.get(i);
                JSONObject hrObject = new JSONObject();
                hrObject.put("time", map.get("hourDataTime"));
                hrObject.put("hr", map.get("hourDataHr"));
                hrArray.add(hrObject);
                JSONObject spoObject = new JSONObject();
                spoObject.put("time", map.get("hourDataTime"));
                spoObject.put("spo2", map.get("hourDataSpo"));
                spoArray.add(spoObject);
                JSONObject bpObject = new JSONObject();
                bpObject.put("time", map.get("hourDataTime"));
                bpObject.put("bpHigh", map.get("hourDataBph"));
                bpObject.put("bpLow", map.get("hourDataBpl"));
                bpArray.add(bpObject);
            }
            object.put("listHr", hrArray);
            object.put("listSpo2", spoArray);
            object.put("listBp", bpArray);
        }
        if (stList != null && !stList.isEmpty()) {
            JSONArray stArray = new JSONArray();
            for (int i = 0; i < stList.size(); i++) {
                Map map = stList.get(i);
                JSONObject stObject = new JSONObject();
                stObject.put("time", map.get("stTime"));
                stObject.put("st", map.get("st"));
                stArray.add(stObject);
            }
            object.put("listSt", stArray);
        }
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(this)).build();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        Request request = new Request.Builder().url(ApiUrls.healthDataUrl()).post(body)
                .addHeader("token", AppPrefs.getString(this, "token")).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("stListHoursponse", response.body().string());
                // The records sent are dropped once any HTTP response arrives, whatever its
                // status, on the main thread, where records are added. On failure they are kept
                // and sent again at the next 15-minute tick.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stList.removeAll(sentSt);
                        hourList.removeAll(sentHour);
                    }
                });
            }
        });
    }

    /**
     * Uploads one immunity value as a single-entry listImm, from the 0x31/0x41 frame; failures are
     * only logged.
     */
    private void postImmunity(String mTime, float immunity) {
        JSONObject object = new JSONObject();
        object.put("id", "" + AppPrefs.getValue(this, "id"));
        object.put("bandNum", AppPrefs.getString(this, "bandName"));
        JSONObject immObject = new JSONObject();
        immObject.put("time", mTime);
        immObject.put("imm", immunity);
        JSONArray immArray = new JSONArray();
        immArray.add(immObject);
        object.put("listImm", immArray);
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(this)).build();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        Request request = new Request.Builder().url(ApiUrls.healthDataUrl()).post(body)
                .addHeader("token", AppPrefs.getString(this, "token")).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("单次测量免疫力Failure==", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("单次测量免疫力===", response.body().string());
            }
        });
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder is cast to the service's LocalBinder, so this connection only works with
            // that service running in the same process.
            mBluetoothService = ((BluetoothService.LocalBinder) service).getService();
            Log.e(TAG, "mBluetoothService连接...");
            // When initialize fails, the connection stays bound but no band connection is
            // attempted; the rebind timer or a refresh would be the next attempt.
            if (!mBluetoothService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                return;
            }
            // Automatically connects to the device upon successful start-up initialization.
            Log.e(TAG, "onServiceConnected");
            if (!TextUtils.isEmpty(MainActivity.this.deviceAddress)) {
                Log.e(TAG, "显示正在连接...");
                mBluetoothService.connect(deviceAddress);
                // The application-wide initialized flag and the options menu refresh follow each
                // connect request, whether or not the link comes up.
                MyApplication.initialized = true;
                invalidateOptionsMenu();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The framework calls this only when the service process ends unexpectedly, not on
            // unbindService, so the other clearing paths reset the reference themselves.
            Log.d(TAG, "onServiceDisconnected");
            mBluetoothService = null;
        }
    };

    // 扫描到已绑定的手环且已连接时停止扫描
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        // Each scan result is handled on a new thread. BluetoothDevice.toString() yields the
        // device address, which is compared with the saved address. When it matches and
        // ReadingDispatcher reports a connection, the delayed stop is cancelled, the scan stopped
        // and the rebind timer cancelled.
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ScanInfo scanInfo = new ScanInfo();
                    scanInfo.setDevice(device);
                    scanInfo.setRssi(rssi);
                    Log.e("device==aaaaaa", device.toString());
                    if (device.toString().equals(deviceAddress)) {
                        if (ReadingDispatcher.getInstance().isConnected()) {
                            Log.e("device==qqqq", device.toString());
                            connectPending = false;
                            mainHandler.removeCallbacks(stopScanRunnable);
                            scanLeDevice(false);
                            if (bindTimer != null) {
                                bindTimer.cancel();
                            }
                            if (bindTask != null) {
                                bindTask.cancel();
                            }
                        }
                    }
                }
            }).start();
        }
    };

    @Override
    protected void onDestroy() {
        // The Bluetooth resources released below are the ones onCreate set up only when an address
        // was saved; the timer, task and wake-lock thread exist or may exist in either case, so
        // they are handled outside that check.
        super.onDestroy();
        Log.e("mainactivity===", "destroy");
        // Everything in this block was set up only when a device address was saved. Pending
        // periodic messages are removed and the threads ended so nothing keeps sending commands to
        // the band or holds this activity.
        if (!TextUtils.isEmpty(deviceAddress)) {
            mBluetoothService = null;
            measureThread.interrupt();
            syncThread.interrupt();
            pulseHandler.removeCallbacksAndMessages(null);
            syncHandler.removeCallbacksAndMessages(null);
            unbindService(mServiceConnection);
            unregisterReceiver(gattReceiver);
            // Broadcasts a custom action so other components can react to this screen going away;
            // its listeners are registered elsewhere.
            sendBroadcast(new Intent("com.fenratia.link.MainActivityDestroyed"));
        }
        if (bindTimer != null) {
            bindTimer.cancel();
        }
        if (bindTask != null) {
            bindTask.cancel();
        }
        // Interrupting the sleep raises InterruptedException in the wake-lock loop, which ends
        // that thread.
        wakeLockThread.interrupt();


    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("生命周期====", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("生命周期====", "onStop");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("生命周期====", "onrestart");
    }

    @Override
    protected void onResume() {
        // Coming back to the screen re-arms autoMeasure, so the next data frame asks for a
        // heart-rate reading again.
        super.onResume();
        // Same guard as onCreate: the threads exist only for a saved device.
        if (!TextUtils.isEmpty(deviceAddress)) {
            // In the usual case both threads were started in onCreate under the same address check
            // and are still sleeping, so this is skipped.
            if (!measureThread.isAlive()) {
                Log.e("生命周期====", "measureThread.isAlive()");
                measureThread.start();
            }
            if (!syncThread.isAlive()) {
                Log.e("生命周期====", "syncThread.isAlive()");
                syncThread.start();
            }
        }
        autoMeasure = true;
        Log.e("生命周期====", "onResume");
    }

    /**
     * Registered in onCreate with createGattIntentFilter, so it runs on the main thread; that is
     * why it can change the cached lists and flags without locking against the main-thread
     * handlers. Connected and services-discovered mostly log and re-arm; disconnected resets the
     * dashboard and starts rebinding; data frames are parsed and dispatched on their command byte.
     */
    private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.wakeup.ourtoken.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                Log.i(TAG, "ACTION_GATT_CONNECTED");
                Log.e(TAG, "222==ACTION_GATT_CONNECTED===222");
            } else if ("com.wakeup.ourtoken.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                Log.i(TAG, "ACTION_GATT_DISCONNECTED");
                Log.e(TAG, "111==ACTION_GATT_DISCONNECTED===111");
                // A held service is disconnected and unbound; after a refresh has unbound it,
                // none is held. Resets the dashboard to not linked, with heart-rate state 2 and
                // value 0. autoMeasure and syncPending are re-armed so the next connection
                // measures and syncs again.
                if (null != mBluetoothService) {
                    mBluetoothService.disconnect();
                    unbindService(mServiceConnection);
                }
                ReadingDispatcher.getInstance().setLinkState(0);
                ReadingDispatcher.getInstance().updateHeartRate(2, 0);
                autoMeasure = true;
                syncPending = true;
                Log.e("mServiceConnection", "==00000===" + mBluetoothService);
                mBluetoothService = null;

                Log.e("mServiceConnection", "==00000===" + mBluetoothService);
                // After a 2-second delay the 15-second rebind loop starts; it runs until the next
                // data frame cancels it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startBindTimer();

                        Log.e("mServiceConnection", "==00000===");
                    }
                }, 2000);
            } else if ("com.wakeup.ourtoken.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                Log.i(TAG, "ACTION_GATT_SERVICES_DISCOVERED");
                autoMeasure = true;
                Log.e(TAG, "333==ACTION_GATT_SERVICES_DISCOVERED===333");
                // Turning on notifications is what makes the service deliver later
                // ACTION_DATA_AVAILABLE broadcasts.
                mBluetoothService.enableNotification();
            } else if ("com.wakeup.ourtoken.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                // Every frame that arrives while autoMeasure is set schedules another real-time
                // heart-rate request 2 s later; the flag is cleared only by a heart-rate result
                // (0x84 or 0x31/0x0a).
                if (autoMeasure) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("xinlu", "=====");
                            bandController.measureHeartRate(10, 1);
                        }
                    }, 2000);
                }
                // Incoming data means the link works, so the rebind loop is stopped and both
                // references are nulled, letting startBindTimer build a new loop after a later
                // disconnect.
                if (null != bindTimer) {
                    Log.e("mTimer1", "==000mTimer1===");
                    bindTimer.cancel();
                    bindTimer = null;
                }
                if (null != bindTask) {
                    Log.e("mTimer1", "==mTimerTask333===");
                    bindTask.cancel();
                    bindTask = null;
                }

                // Frames are turned into a list of ints, empty frames and frames whose first byte
                // is not 0xAB are dropped, and byte 4 is the command; for commands 0x51 and 0x31,
                // byte 5 selects the record type.
                byte[] txValue = intent.getByteArrayExtra("com.wakeup.ourtoken.bluetooth.le.EXTRA_DATA");
                Log.d(TAG, "接收的数据：" + ByteUtils.toHexString(txValue));
                List<Integer> bytes = ByteUtils.toIntList(txValue);
                if (bytes.size() == 0)
                    return;
                if (bytes.get(0) != 0xAB)
                    return;
                int cmd = bytes.get(4);
                switch (cmd) {
                    // A combined measurement: heart rate, SpO2 and blood pressure are uploaded
                    // under one time stamp, then the dashboard gets blood pressure, SpO2 and the
                    // last cached temperature.
                    case 0x32:
                        BloodPressureRecord oneMeasure = (BloodPressureRecord) deviceHelper.parseMessage(bytes);
                        Log.i(TAG, oneMeasure.toString());
                        Log.e("yiyiyiyi", oneMeasure.toString());
                        String measureTime = TimeUtils.formatTime(oneMeasure.getTime());
                        float hr = oneMeasure.getHeartRate();
                        float oxy = oneMeasure.getSpo2();
                        float bph = oneMeasure.getBpHigh();
                        float bpl = oneMeasure.getBpLow();
                        float st = 0.0F;
                        int resp;
                        if (oxy != 0.0F) {
                            // 由心率和血氧估算呼吸率
                            resp = (int) Math.round(hr * 0.01429569 - oxy * 0.20754424 + 36.23355601636672);
                        } else {
                            resp = 0;
                        }
                        pushOneMeasurement(MainActivity.this, measureTime, hr, measureTime, oxy, resp, measureTime, bph, bpl,
                                "", 0.0, "", "", "", "");
                        if (stDataMap != null) {
                            st = (Float) stDataMap.get("st");
                            Log.e("st", stDataMap.toString() + "===" + st);
                        }
                        ReadingDispatcher.getInstance().updateVitals(st, (int) bph, (int) bpl, (int) oxy);
                        break;
                    case 0x51:
                        int recordType = bytes.get(5);
                        switch (recordType) {
                            // Step, calorie and sleep totals: shown on the dashboard, uploaded at
                            // once, and syncPending cleared, so later heart-rate results no longer
                            // trigger a history sync.
                            case 0x8:
                                SleepSegmentRecord currentdata = (SleepSegmentRecord) deviceHelper.parseMessage(bytes);
                                Log.i(TAG, currentdata.toString());
                                Log.e("currentdata", currentdata.toString());
                                // The step count is sent to the server as pm.
                                int steps = currentdata.getSteps();
                                int calories = currentdata.getCalories();
                                int light = currentdata.getLightSleep();
                                int deep = currentdata.getDeepSleep();
                                int distance = currentdata.getDistance();
                                ReadingDispatcher.getInstance().updateSteps(1, steps, calories);
                                long stepTime = currentdata.getTime();
                                String simpleTimeFormat = TimeUtils.formatTime(stepTime);
                                pushSteps(MainActivity.this, steps, calories, light, deep, distance, simpleTimeFormat);
                                syncPending = false;
                                break;
                            case 0x20:
                                // Hourly record: cached in hourList under fixed keys that
                                // postHistory reads back, and uploaded by the next 15-minute tick.
                                SleepLogRecord sleeplog = (SleepLogRecord) deviceHelper.parseMessage(bytes);
                                Log.i(TAG, sleeplog.toString());
                                Log.e("返回整点数据", sleeplog.toString());
                                hourDataMap = new HashMap();
                                hourDataMap.put("hourDataTime", TimeUtils.formatTime(sleeplog.getTime()));
                                hourDataMap.put("hourDataHr", sleeplog.getHeartRate());
                                hourDataMap.put("hourDataSpo", sleeplog.getSpo2());
                                hourDataMap.put("hourDataBph", sleeplog.getBpHigh());
                                hourDataMap.put("hourDataBpl", sleeplog.getBpLow());
                                hourList.add(hourDataMap);

                                break;
                            case 0x21:
                                TemperatureAlarmRecord temperatureAlarm = (TemperatureAlarmRecord) deviceHelper.parseMessage(bytes);
                                Log.i(TAG, temperatureAlarm.toString());
                                Log.e("返回整点 体温、免疫力数据", temperatureAlarm.toString());
                                break;
                            case 0x11:
                                HeartRateRecord heart = (HeartRateRecord) deviceHelper.parseMessage(bytes);
                                Log.i(TAG, heart.toString());
                                Log.e("单机测量 心率数据", heart.toString());
                                break;
                            case 0x12:
                                ActivityRecord spo2Result = (ActivityRecord) deviceHelper.parseMessage(bytes);
                                Log.i(TAG, spo2Result.toString());
                                Log.e("单机测量 血氧数据", spo2Result.toString());
                                break;
                            case 0x13:
                                // Temperature record: cached in stList for the next upload and
                                // kept as stDataMap for the 0x32 handler.
                                TemperatureRecord temperature = (TemperatureRecord) deviceHelper.parseMessage(bytes);
                                Log.i(TAG, temperature.toString());
                                stDataMap = new HashMap();
                                stDataMap.put("stTime", TimeUtils.formatTime(temperature.getTime()));
                                stDataMap.put("st", temperature.getTemperature());
                                stList.add(stDataMap);
                                break;
                            case 0x14:
                                SleepRecord bp = (SleepRecord) deviceHelper.parseMessage(bytes);
                                Log.i(TAG, bp.toString());
                                Log.e("单机测量 血压数据", bp.toString());
                                break;
                            case 0x18:
                                OxygenRecord result = (OxygenRecord) deviceHelper.parseMessage(bytes);
                                if (result == null)
                                    return;
                                Log.e("mainyi====signal", result.toString());
                                break;
                            // Unknown 0x51 record types leave the receiver with no further work.
                            default:
                                return;
                        }
                        break;
                    case 0x86:
                        TemperatureRecord signalTemperature = (TemperatureRecord) deviceHelper.parseMessage(bytes);
                        if (signalTemperature == null) {
                            return;
                        }

                        Log.i(TAG, signalTemperature.toString());
                        Log.e("单次0x86体温====", signalTemperature.toString());
                        break;
                    case 0x91:
                        BandSettingRecord setting = (BandSettingRecord) deviceHelper.parseMessage(bytes);
                        Log.i(TAG, setting.toString());
                        Log.e("电池电量", setting.toString());
                        // The battery level is passed to the dashboard; requestBattery in the sync
                        // handler and the battery button ask for it.
                        ReadingDispatcher.getInstance().setBattery(setting.getBattery());
                        break;
                    case 0x92:
                        deviceSettings = (DeviceSettings) deviceHelper.parseMessage(bytes);
                        Log.i(TAG, deviceSettings.toString());
                        Log.i(TAG, "hasContinuousHeart:" + BandMode.hasContinuousHeart);
                        // Modes 11, 13, 14 and 15 set the global continuous-heart flag, which
                        // makes syncData use syncAll. Nothing here sets it back to false.
                        if (deviceSettings.getMode() == 11 || deviceSettings.getMode() == 13
                                || deviceSettings.getMode() == 14 || deviceSettings.getMode() == 15)
                            BandMode.hasContinuousHeart = true;
                        Log.e("version===", deviceSettings.toString());

                        break;
                    case 0x52:
                        BloodOxygenRecord bloodOxygen = (BloodOxygenRecord) deviceHelper.parseMessage(bytes);
                        Log.i(TAG, bloodOxygen.toString());
                        Log.e("返回单机测量免疫力", bloodOxygen.toString());
                        break;
                    case 0x84:
                        // Real-time heart rate: 255 and 0 are passed with state 0 and other values
                        // with state 1. Unlike 0x31/0x0a, it neither marks the link as up nor
                        // uploads the reading.
                        HeartRateRecord shishi = (HeartRateRecord) deviceHelper.parseMessage(bytes);
                        Log.i(TAG, shishi.toString());
                        Log.e("实时heart", shishi.toString());
                        int shishiheart = shishi.getHeartRate();
                        shishi.getTime();
                        if (shishiheart != 255 && shishiheart != 0) {
                            ReadingDispatcher.getInstance().updateHeartRate(1, shishiheart);
                        } else {
                            ReadingDispatcher.getInstance().updateHeartRate(0, shishiheart);
                        }
                        autoMeasure = false;
                        if (syncPending) {
                            // 604800000 ms is 7 × 24 × 60 × 60 × 1000, so history starts one week
                            // before now.
                            bandController.syncHistory(System.currentTimeMillis() - 604800000L);
                        }
                        break;
                    case 0x31:
                        int measureType = bytes.get(5);
                        // Byte 5 picks the kind of measurement result; only 0x0a (heart rate) and
                        // 0x41 (immunity) update the dashboard or upload, and unknown kinds
                        // return.
                        if (measureType == 0x9) {
                            HeartRateRecord heartRateRecord = (HeartRateRecord) deviceHelper.parseMessage(bytes);
                            Log.i(TAG, heartRateRecord.toString());
                            Log.e("心率（单次）", heartRateRecord.toString());
                        } else if (measureType == 0xa) {
                            HeartRateRecord heart0x0a = (HeartRateRecord) deviceHelper.parseMessage(bytes);
                            Log.i(TAG, heart0x0a.toString());
                            Log.e("heart", heart0x0a.toString());
                            int heart0a = heart0x0a.getHeartRate();
                            long heartTime = heart0x0a.getTime();
                            // A usable heart rate marks the link as up and is shown and uploaded;
                            // 255 or 0 only updates the display with state 0.
                            if (heart0a != 255 && heart0a != 0) {
                                ReadingDispatcher.getInstance().setLinkState(1);
                                ReadingDispatcher.getInstance().updateHeartRate(1, heart0a);
                                String heartTimeText = TimeUtils.formatTime(heartTime);
                                pushHeartRate(MainActivity.this, heartTimeText, heart0a);
                            } else {
                                ReadingDispatcher.getInstance().updateHeartRate(0, heart0a);
                            }
                            autoMeasure = false;
                            // While syncPending is set, each heart-rate result repeats this
                            // start-up set: history sync, clock sync, continuous heart rate on,
                            // and a 60-second measuring window switched off by the delayed
                            // runnable. It stays set until step data (0x51/0x08) arrives.
                            if (syncPending) {
                                bandController.syncHistory(System.currentTimeMillis() - 604800000L);
                                bandController.syncTime();
                                bandController.setContinuousHeart(1);
                                bandController.setMeasuring(1);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        bandController.setMeasuring(0);
                                    }
                                }, 60000);


                            }
                        } else if (measureType == 0x11) {
                            ActivityRecord oxygen = (ActivityRecord) deviceHelper.parseMessage(bytes);
                            Log.i(TAG, oxygen.toString());
                            Log.e("血氧（单次）", oxygen.toString());
                        } else if (measureType == 0x12) {
                            ActivityRecord oxygenShishi = (ActivityRecord) deviceHelper.parseMessage(bytes);
                            Log.i(TAG, oxygenShishi.toString());
                            Log.e("血氧（实时）", oxygenShishi.toString());
                        } else if (measureType == 0x22) {
                            SleepRecord pressureShishi = (SleepRecord) deviceHelper.parseMessage(bytes);
                            Log.i(TAG, pressureShishi.toString());
                            Log.e("血压（实时）", pressureShishi.toString());
                        } else if (measureType == 0x21) {
                            SleepRecord pressureDan = (SleepRecord) deviceHelper.parseMessage(bytes);
                            Log.i(TAG, pressureDan.toString());
                            Log.e("血压（单次）", pressureDan.toString());
                        } else if (measureType == 0x41) {
                            OxygenRecord immunity = (OxygenRecord) deviceHelper.parseMessage(bytes);
                            if (immunity != null) {
                                Log.i(TAG, immunity.toString());
                                Log.e("单次测量免疫力", immunity.toString());
                                String immunityTime = TimeUtils.formatTime(immunity.getTime());
                                pushImmunity(MainActivity.this, immunityTime, immunity.getImmunity());
                            }
                        } else if (measureType == 0x81) {
                            TemperatureRecord temperature = (TemperatureRecord) deviceHelper.parseMessage(bytes);
                            if (temperature == null) {
                                return;
                            }
                            Log.i(TAG, temperature.toString());
                            Log.e("单次测量体温", temperature.toString());
                        } else {
                            return;
                        }
                        break;
                    default:
                        return;
                }
            }
        }

    };

    /**
     * These four action strings must stay identical to the ones compared in gattReceiver; an
     * action left out here never reaches it.
     */
    private static IntentFilter createGattIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.wakeup.ourtoken.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.wakeup.ourtoken.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.wakeup.ourtoken.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.wakeup.ourtoken.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    /**
     * Same cadence as measureThread, but it drives the upload and sync handler instead of measuring.
     */
    private Thread syncThread = new Thread(new Runnable() {
        // The first message is sent only after a full 15-minute sleep, so nothing is uploaded
        // right after start-up; an interrupt from onDestroy ends the loop.
        @Override
        public void run() {
            try {
                while (true) {
                    Thread.sleep(15 * 60 * 1000);// 线程暂停15分钟，单位毫秒
                    Message msg = new Message();
                    syncHandler.sendMessage(msg);
                }
            } catch (InterruptedException e) {
                e.printStackTrace(); // 其他地方中断了线程执行会报InterruptedException。
            }
        }
    });

    /**
     * Every 15 minutes, starting 15 minutes after launch, sends an empty message to pulseHandler;
     * it ends when onDestroy interrupts it.
     */
    private Thread measureThread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                while (true) {
                    Thread.sleep(15 * 60 * 1000);// 线程暂停15分钟，单位毫秒
                    Message msg = new Message();
                    pulseHandler.sendMessage(msg);
                }
            } catch (InterruptedException e) {
                e.printStackTrace(); // 其他地方中断了线程执行会报InterruptedException。
            }
        }
    });
    /**
     * Created during construction on the main thread, so messages from measureThread run on the
     * main looper. Each message turns band measuring on and a delayed runnable turns it off 60000
     * ms later, giving a one-minute measuring window every 15 minutes.
     */
    private Handler pulseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            bandController.setMeasuring(1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bandController.setMeasuring(0);
                }
            }, 60000);
        }
    };

    /**
     * Runs on the main thread like the receiver that fills the lists, so reading them here needs
     * no locking. && binds tighter than ||, so the upload runs when either list has entries.
     */
    private Handler syncHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e("sltist===", stList.toString() + "===" + hourList.toString());
            if (null != hourList && !hourList.isEmpty() || null != stList && !stList.isEmpty()) {
                pushHistory(MainActivity.this, stList, hourList);
            }
            // 5 s after the upload, without blocking the main thread, asks the band for battery
            // level and for the last seven days of history.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("sltist===", "===5s后执行");
                    bandController.requestBattery();
                    bandController.syncHistory(System.currentTimeMillis() - 604800000L);
                }
            }, 5000);// 5秒后执行

        }
    };

    private class MainPagerAdapter extends FragmentPagerAdapter {

        /**
         * BEHAVIOR_SET_USER_VISIBLE_HINT makes the adapter report visibility to the fragments
         * through setUserVisibleHint.
         */
        MainPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the shared instances from the fragments array, so position must be 0 or 1.
            return fragments[position];
        }
    }

    /**
     * The public View-parameter methods below have the signature the framework needs for layout
     * onClick handlers; each one sends a single command through bandController and so needs a
     * saved address. The 10/1 arguments match the automatic request made on data frames.
     */
    public void real_time_heartRate(View view) {
        bandController.measureHeartRate(10, 1);

    }

    public void single_heartRate(View view) {
        // 9 in place of 10 asks for a single heart-rate measurement instead of a real-time one.
        bandController.measureHeartRate(9, 1);
    }

    private MainPagerAdapter pagerAdapter;

    /**
     * Sets alarm slot 0 with fixed arguments on each tap.
     */
    public void alarm_clock(View view) {
        bandController.setAlarm(0, 1, 18, 1, 128);
    }


    public void version(View view) {
        bandController.requestVersion();
    }

    public void getSleep(View view) {
        // Starts one week back; 604800000 still fits in an int, so the literal needs no L suffix.
        bandController.requestSleep(System.currentTimeMillis() - 604800000);
    }

    public void vibrate(View view) {
        bandController.vibrate();
    }

    public void syncTime(View view) {
        bandController.syncTime();
    }

    public void battery(View view) {
        bandController.requestBattery();
    }

    public void openMessage(View view) {
        // The first call uses type 7, argument 1 and no text; the next one sends type 7, argument
        // 2 with a fixed test text to the band.
        bandController.sendMessage(7, 1, null);
    }

    public void sendMessage(View view) {
        bandController.sendMessage(7, 2, "测试消息通知");
    }

    public void openMeasure(View view) {
        // Both start measuring on the band; one_button_measurement below uses setMeasuring(1) and,
        // unlike the 15-minute pulse, nothing switches it off again.
        bandController.startMeasureMode(1);
    }

    /**
     * Asks the band to clear its stored data; nothing here asks for confirmation.
     */
    public void clearData(View view) {
        bandController.clearData();
    }

    public void one_button_measurement(View view) {
        bandController.setMeasuring(1);
    }

    public void syncData(View view) {
        // Needs a 0x92 settings reply first, because BandMode.hasContinuousHeart, which picks the
        // command, is set only by that reply. Both start times in syncAll are one week back.
        if (deviceSettings == null) {
            android.widget.Toast.makeText(this, "请先获取手环的信息", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        if (BandMode.hasContinuousHeart) {
            Log.i(TAG, "hasContinuousHeart:" + BandMode.hasContinuousHeart);
            bandController.syncAll(System.currentTimeMillis() - 604800000, System.currentTimeMillis() - 604800000);
        } else
            bandController.syncHistory(System.currentTimeMillis() - 604800000);
    }

    public void real_time_heartRate2_0(View view) {
        // 0 and 1 switch the band's real-time heart-rate reporting off and on; its readings arrive
        // as command 0x84 frames.
        bandController.setRealTimeHeartRate(0);
    }

    public void real_time_heartRate2_1(View view) {
        bandController.setRealTimeHeartRate(1);
    }
}
