/*
 * Shows live readings from a band on a home screen. ReadingDispatcher callbacks carry battery,
 * steps, heart rate, link status and vitals onto the main thread, and write them into views that
 * ButterKnife binds in onCreateView. Pull-to-refresh asks the attached context, through
 * ConnectionListener, to start a connection when linkState is 0, and clears the spinner after 2 s.
 * setUserVisibleHint switches isVisibleToUser and the dispatcher's active flag, and requests seven
 * days of history once historyController is set. onCreateView registers a Bluetooth ACL receiver
 * and the dispatcher listener; onDestroyView undoes both, drops pending posts and unbinds the
 * views, so the two methods must stay paired.
 */
package com.fenratia.link.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenratia.link.R;

import shared.app.link.util.AppPrefs;
import shared.app.link.util.ReadingDispatcher;
import health.band.sdk.command.DeviceManager;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    @BindView(R.id.tv_realtime_hrdata)
    public TextView mTvRealtimeHrdata;

    @BindView(R.id.tv_home_battery)
    public TextView mTvHomeBattery;

    @BindView(R.id.tv_steps)
    public TextView mTvSteps;

    @BindView(R.id.tv_calorie)
    public TextView mTvCalorie;

    @BindView(R.id.tv_link_status)
    public TextView mTvLinkStatus;

    @BindView(R.id.iv_circle)
    public ImageView mIvCircle;
    @BindView(R.id.tv_bp)
    public TextView mTvBp;
    @BindView(R.id.tv_spo)
    public TextView mTvSpo;
    @BindView(R.id.tv_st)
    public TextView mTvSt;

    @BindView(R.id.test)
    public Button mTest;
    @BindView(R.id.test02)
    public Button mTest02;
    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    public Handler uiHandler;

    /**
     * The two test buttons in onCreateView use this DeviceManager to start a measurement.
     */
    public DeviceManager measureController = DeviceManager.getInstance(getActivity());

    private BluetoothAdapter bluetoothAdapter;//设备

    public Animation rotateAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A context that does not implement ConnectionListener throws ClassCastException here;
            // it is caught and listener stays null, which the refresh handler checks before each
            // call.
            this.listener = (ConnectionListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 设置fragment页面布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_layout, container, false);    //加载布局
        // Binding must happen before the listeners below are set, because they reach the bound
        // views. The returned unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        uiHandler = new Handler();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // The animation is loaded once and reused. The linear interpolator keeps its speed
        // constant. It is started on mIvCircle only when a heart-rate callback reports status 1.
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.round_transparent);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                Log.e("refresh===", "开始执行连接");
                // linkState starts at -1 and only onLinkStatusChanged sets it, to 0 or 1. So only
                // a reported disconnected state asks the listener to connect. At -1 or 1 the pull
                // just clears its spinner after 2000 ms.
                if (linkState == 0) {
                    if (listener != null) {
                        listener.onRefreshStart();
                    }
                    // The spinner is cleared after a fixed 2000 ms, whatever the listener does,
                    // unless onDestroyView removed the task first. onRefreshEnd is called just
                    // before it is cleared.
                    uiHandler.postDelayed(pendingRefresh = new Runnable() {
                        @Override
                        public void run() {
                            Log.e("refresh===", "结束执行连接000");
                            if (listener != null) {
                                listener.onRefreshEnd();
                            }
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 2000);
                } else {
                    // pendingRefresh keeps only the latest task. If the user pulls twice within
                    // 2000 ms, the first task is no longer referenced, and onDestroyView removes
                    // only the second.
                    uiHandler.postDelayed(pendingRefresh = new Runnable() {
                        @Override
                        public void run() {
                            Log.e("refresh===", "结束执行连接111222-11");
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 2000);
                }
            }
        });

        if (isVisibleToUser) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                }
            }).start();
        }

        mTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                measureController.setMeasuring(1);
            }
        });
        mTest02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                measureController.measureHeartRate(10, 0);
            }
        });
        // Callbacks may arrive off the main thread. Each one therefore posts its view update
        // through runOnUiThread, and does nothing when getActivity() is null.
        ReadingDispatcher.getInstance().setReadingListener(new ReadingDispatcher.ReadingListener() {
            @Override
            public void onBatteryChanged(final int battery) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Visibility is checked when the posted runnable runs, not when the
                            // reading arrives. A reading that is delivered while the fragment is
                            // hidden is dropped, and the view keeps its last text.
                            if (isVisibleToUser) {
                                mTvHomeBattery.setText(battery + "%");
                            }
                        }
                    });
                }
            }

            @Override
            public void onStepsChanged(final int status, final int steps, final int calories) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isVisibleToUser) {
                                mTvSteps.setText(steps + "");
                                mTvCalorie.setText(calories + " kcal");
                            }
                        }
                    });
                }
            }

            @Override
            public void onHeartRateChanged(final int status, final int hr) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isVisibleToUser) {
                                // Status 1 shows the rate and spins the circle. Statuses 0 and 2
                                // show "--" and stop it. Any other status leaves both as they
                                // were.
                                switch (status) {
                                    case 1:
                                        mTvRealtimeHrdata.setText(hr + "");
                                        mIvCircle.startAnimation(rotateAnimation);
                                        break;
                                    case 0:
                                    case 2:
                                        mTvRealtimeHrdata.setText("--");
                                        mIvCircle.clearAnimation();
                                        break;
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onLinkStatusChanged(final int status) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isVisibleToUser) {
                                // Only status 1 counts as linked. Any other value sets linkState
                                // to 0, so the next pull-to-refresh calls onRefreshStart.
                                if (status == 1) {
                                    mTvLinkStatus.setText(R.string.home_linked);
                                    linkState = 1;
                                } else {
                                    mTvLinkStatus.setText(R.string.home_link);
                                    linkState = 0;
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onVitalsChanged(final float temperature, final int bpHigh, final int bpLow, final int spo) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isVisibleToUser) {
                                // A zero temperature is taken as no reading, and the old text
                                // stays. Worked example: 36.5 gives 36.5 * 1.8 + 32 = 97.7, then
                                // Math.round(977.0) / 10f = 97.7, so the view shows "36.5℃/97.7℉".
                                // Celsius is printed as the raw float.
                                if (temperature != 0) {
                                    float fTemperature = (float) (temperature * 1.8 + 32);
                                    mTvSt.setText(temperature + "℃"
                                            + "/" + (Math.round(fTemperature * 10) / 10f) + "℉");
                                }
                                if (bpHigh != 0 && bpLow != 0) {
                                    // Systolic (bpHigh) is shown first, then diastolic.
                                    // The update is skipped unless both are nonzero.
                                    mTvBp.setText(bpHigh + "/" + bpLow);
                                }
                                // A zero SpO2 value is skipped in the same way as temperature.
                                if (spo != 0) {
                                    mTvSpo.setText(spo + "%");
                                }
                            }
                        }
                    });
                }

            }
        });
        // setUserVisibleHint skips the history request until this assignment has run, that is, until the view has
        // been created once.
        historyController = DeviceManager.getInstance(getActivity());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 5000);

        idleRunnable = new Runnable() {
            @Override
            public void run() {
            }
        };
        IntentFilter aclFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
        aclFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // The receiver is registered on every view creation and unregistered in onDestroyView. A
        // second registration without that teardown would deliver each broadcast twice.
        getActivity().registerReceiver(bluetoothReceiver, aclFilter);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public Runnable pendingRefresh;
    public Runnable idleRunnable;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending refresh stops it from calling setRefreshing on mSwipeRefreshLayout
        // after unbind has set that field to null.
        uiHandler.removeCallbacks(pendingRefresh);
        uiHandler.removeCallbacks(idleRunnable);
        messageHandler.removeCallbacksAndMessages(null);
        // The dispatcher drops the listener, which reaches the views and this fragment.
        ReadingDispatcher.getInstance().setReadingListener(null);
        // Pairs with registerReceiver in onCreateView.
        getActivity().unregisterReceiver(bluetoothReceiver);
        // Unbind sets every bound view field to null. It runs last, after the posted tasks, the
        // dispatcher listener and the receiver are gone, because any of those would otherwise
        // write through a null field.
        unbinder.unbind();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Starts true, so readings are shown before the first setUserVisibleHint call arrives.
     */
    public boolean isVisibleToUser = true;
    /**
     * -1 means no link status has been reported yet. 1 means linked and 0 means not linked, both
     * set by onLinkStatusChanged.
     */
    public int linkState = -1;
    public ConnectionListener listener;
    public DeviceManager historyController;
    private List<Object> historyList = new ArrayList<>();

    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is always one of the two that the filter in onCreateView registers, so it
            // is not null here.
            if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                AppPrefs.showToast(getActivity(), "蓝牙已连接");
                Log.e("bluetooth", "蓝牙已连接");
            } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                // The device name comes from EXTRA_DEVICE. If getName returns null, the string
                // concatenation prints "null" in the toast and the log.
                String name = ((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getName();
                AppPrefs.showToast(getActivity(), name + "的连接被断开");
                Log.e("bluetooth", name + "的连接被断开");
            }
        }
    };

    //可见就执行
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, the dispatcher is marked active and history is requested from a
        // start time one week back. 1000 * 60 * 60 * 24 * 7 is 604,800,000 ms, which still fits in
        // an int before it is subtracted from the long now.
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            ReadingDispatcher.getInstance().setActive(true);
            if (historyController != null) {
                long now = System.currentTimeMillis();
                historyController.syncHistory(now - 1000 * 60 * 60 * 24 * 7);//7天 内的数据
            }
        } else {
            this.isVisibleToUser = false;
            ReadingDispatcher.getInstance().setActive(false);
        }
    }

    public Unbinder unbinder;

    /**
     * Implemented by the context passed to onAttach. onRefreshStart is called when a pull happens
     * while linkState is 0, and onRefreshEnd is called 2000 ms later, just before the spinner
     * stops.
     */
    public interface ConnectionListener {
        void onRefreshStart();

        void onRefreshEnd();
    }

    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


}
