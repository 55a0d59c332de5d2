/*
 * Builds the account screen: on view creation it reads the saved device address and name to fill
 * the device row and shows the app version, and on each resume it shows the stored account name.
 * One click handler sends taps to the account-info, feedback, account-deletion or device dialogs,
 * or to other activities. Feedback and server logout post form requests with OkHttp and handle the
 * reply in a background callback. The account-deletion dialog is kept in the dialog field so
 * logoutOnServer can close it. Both logout paths clear the saved device address, open the login
 * screen in a fresh task and end the process.
 */
package com.fenratia.link.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import androidx.appcompat.app.AlertDialog;

import cn.jpush.android.api.JPushInterface;

import com.fenratia.link.DeviceScanActivity;
import com.fenratia.link.LoginActivity;
import com.fenratia.link.PrivacyActivity;
import com.fenratia.link.R;
import com.fenratia.link.infoWeb.InfoWebActivity;
import de.hdodenhof.circleimageview.CircleImageView;

import com.alibaba.fastjson.JSON;
import shared.app.link.util.ApiUrls;
import shared.app.link.util.AppPrefs;
import shared.app.link.util.HeaderInterceptor;
import shared.app.link.util.SpHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * deviceAddress is read once in onCreateView and tested again in onViewClicked, so a device saved
 * after the view was created is not seen until the view is rebuilt.
 */
public class MineFragment extends Fragment {

    public Unbinder unbinder;
    @BindView(R.id.mIvUserPic)
    public CircleImageView mIvUserPic;
    @BindView(R.id.mTvUserName)
    public TextView mTvUserName;
    @BindView(R.id.mTvInfoEditor)
    public TextView mTvInfoEditor;
    @BindView(R.id.mTvDevice)
    public TextView mTvDevice;
    @BindView(R.id.mTvVersion)
    public TextView mTvVersion;
    @BindView(R.id.mTvConnectStatus)
    public TextView mTvConnectStatus;

    /**
     * An empty string means no device is saved; this decides both the device row text and what a
     * tap on mTvLogout does.
     */
    public String deviceAddress;
    public String deviceName;

    public MineFragment() {
        String path = Environment.getExternalStorageDirectory().getPath()
                + System.getProperty("file.separator") + "Wearable/photos";
        String downloadPath = Environment.getExternalStorageDirectory().getPath()
                + System.getProperty("file.separator") + "wearableDownload";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine, container, false);
        // Kept so onDestroyView can release the view bindings. The bound fields are null after that.
        unbinder = ButterKnife.bind(this, view);

        // 获取设备地址和设备名
        deviceAddress = SpHelper.getString(getActivity(), SpHelper.DEVICE_ADDRESS, "");
        deviceName = SpHelper.getValue(getActivity(), "device_name");

        // 设置默认值
        if ("".equals(deviceAddress)) {
            mTvDevice.setText(getString(R.string.label_no_device));
            mTvConnectStatus.setText(getString(R.string.status_logout));
        } else {
            mTvDevice.setText(deviceName + "  " + deviceAddress);
        }

        AppPrefs.init(getActivity());

        // 版本号
        updateVersionText();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Throws on a second call because the binding clears its target on the first, so this must
        // run exactly once per onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.mIvUserPic, R.id.mTvUserName, R.id.mTvInfoEditor,
            R.id.mTvLogout, R.id.mTvFeedback, R.id.mTvInfo, R.id.mTvPrivacy, R.id.mTvAbout})
    public void onViewClicked(View view) {
        // Taps on mIvUserPic and mTvUserName are routed here too but match no case, so they do
        // nothing.
        switch (view.getId()) {
            case R.id.mTvInfoEditor: // 账号信息
                showAccountInfoDialog();
                break;
            case R.id.mTvAbout: // 注销账号
                showDeleteAccountDialog();
                break;
            case R.id.mTvFeedback: // 反馈
                showFeedbackDialog();
                break;
            // With no saved device this opens device scanning and finishes the host activity; with
            // one it asks for confirmation before removing it.
            case R.id.mTvLogout: // 设备
                // 判断设备
                if ("".equals(deviceAddress)) {
                    Intent intentDevice = new Intent(getActivity(), DeviceScanActivity.class);
                    startActivity(intentDevice);
                    getActivity().finish();
                } else { // 若已连接设备
                    showLogoutDialog();
                }

                break;
            case R.id.mTvInfo:
                Intent intentInfo = new Intent(getActivity(), InfoWebActivity.class);
                startActivity(intentInfo);
                break;
            case R.id.mTvPrivacy:
                Intent intentPrivacy = new Intent(getActivity(), PrivacyActivity.class);
                startActivity(intentPrivacy);
                break;
        }
    }

    /**
     * 显示版本号
     */
    public final void updateVersionText() {
        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            // The version name is prefixed with V, so a versionName of "2.3" is shown as "V2.3".
            mTvVersion.setText("V" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void clearPushSettings() {
        //注销推送
        JPushInterface.deleteAlias(getActivity(), 4);
        JPushInterface.cleanTags(getActivity(), 5);
    }

    @Override
    public void onResume() {
        super.onResume();
        String account = AppPrefs.getString(getActivity(), "account");
        // A null or empty stored account leaves the name view unchanged, so the layout's text
        // shows.
        if (account == null || account.equals("")) {
            return;
        }
        mTvUserName.setText(account);
    }

    // 反馈弹窗
    public final void showFeedbackDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(),
                R.style.custom_dialog).create();
        View view = View.inflate(getActivity(), R.layout.feedback_layout, null);
        final EditText symptomEdit = view.findViewById(R.id.mEditSymptom);
        final TextView successText = view.findViewById(R.id.mTvDialogMsg);
        final Button submitButton = view.findViewById(R.id.mBtOk);
        final Button cancelButton = view.findViewById(R.id.mBtCancel);
        // The dialog opens in input mode, with the edit box and submit button shown and the
        // success message and close button hidden; a successful reply swaps all four.
        symptomEdit.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
        successText.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        // Adds 50 pixels of spacing on the left and right of the custom view and none above or
        // below.
        dialog.setView(view, 50, 0, 50, 0);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same timestamp, to the second, is sent as both start and end of the reported
                // period; the typed text goes in symptomOther and symptomStandard is sent empty.
                Date date = new Date();
                SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
                String time = myFmt.format(date);
                Log.e("date===", time);
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .connectTimeout(5, TimeUnit.SECONDS)
                        .addInterceptor(new HeaderInterceptor(getActivity()))
                        .build();
                RequestBody requestBody = new FormBody.Builder()
                        .add("id", AppPrefs.getValue(getActivity(), "id") + "")
                        .add("timeStart", time)
                        .add("timeEnd", time)
                        .add("symptomStandard", "")
                        .add("symptomOther", symptomEdit.getText().toString())
                        .build();
                String url = ApiUrls.feedbackUrl();
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .header("token", AppPrefs.getString(getActivity(), "token"))
                        .build();
                Call call = httpClient.newCall(request);
                Callback callback = new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure is only logged; the dialog stays in input mode, so the
                        // user can submit again.
                        Log.e("date===code=", e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Runs on an OkHttp worker thread. fastjson's getIntValue gives 0 when
                        // code is absent, so such a reply also counts as success; any non-zero
                        // code leaves the dialog as it is.
                        int error = JSON.parseObject(response.body().string()).getIntValue("code");
                        if (error == 0) {
                            Log.e("date===code000=", symptomEdit.getText().toString());
                            // The view changes are posted to the UI thread because this callback
                            // does not run on it.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    symptomEdit.setVisibility(View.GONE);
                                    submitButton.setVisibility(View.GONE);
                                    successText.setVisibility(View.VISIBLE);
                                    cancelButton.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                };
                // enqueue returns at once, and a second tap on submit before the reply arrives
                // sends another request.
                call.enqueue(callback);
            }
        });

        // 取消按钮
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 展示账号信息
     */
    public final void showAccountInfoDialog() {
        // Both values are read from AppPrefs when the dialog opens and shown as "label : value".
        final String account = AppPrefs.getString(getActivity(), "account");
        String pwd = AppPrefs.getString(getActivity(), "accountPwd");
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(),
                R.style.custom_dialog).create();
        View view = View.inflate(getActivity(), R.layout.account_info_layout, null);
        TextView accountText = view.findViewById(R.id.mTvAccount);
        TextView accountPwdText = view.findViewById(R.id.mTvAccountPwd);
        Button button = view.findViewById(R.id.mIbClose);
        accountText.setText(getString(R.string.label_account) + " : " + account);
        accountPwdText.setText(getString(R.string.pwd) + " : " + pwd);
        dialog.setView(view, 50, 0, 50, 0);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 注销账号确认弹窗
     */
    public final void showDeleteAccountDialog() {
        // Stored in the dialog field rather than a local, so logoutOnServer can dismiss it once
        // the server confirms.
        dialog = new AlertDialog.Builder(getActivity(),
                R.style.custom_dialog).create();
        View view = View.inflate(getActivity(), R.layout.dialog_content_of_two_button, null);
        TextView titleText = view.findViewById(R.id.mTvDialogTitle);
        TextView contentText = view.findViewById(R.id.mTvContent);
        TextView cancelBtn = view.findViewById(R.id.mTvCancel);
        TextView sureBtn = view.findViewById(R.id.mTvSure);
        titleText.setText(getString(R.string.tips));
        contentText.setText(getString(R.string.account_delete));
        cancelBtn.setText(getString(R.string.cancel));
        sureBtn.setText(getString(R.string.sure));
        dialog.setView(view, 50, 0, 50, 0);


        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open while the request runs and closes only on the success path
                // in logoutOnServer.
                logoutOnServer();
            }
        });
        dialog.show();
    }

    /**
     * 退出登录
     */
    public final void logoutOnServer() {

        // Precondition: showDeleteAccountDialog must already have set the dialog field, because
        // the success path dismisses it. The POST body is empty; the session is identified by the
        // token header and whatever HeaderInterceptor adds.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(getActivity()))
                .build();
        RequestBody requestBody = new FormBody.Builder()
                .build();
        String url = ApiUrls.logoutUrl();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .header("token", AppPrefs.getString(getActivity(), "token"))
                .build();
        Call call = httpClient.newCall(request);
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppPrefs.showToast(getActivity(), "网络连接失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Codes 0 and 99 are both treated as logged out. Other codes and network failures
                // change nothing and leave the dialog open; a network failure is shown.
                int error = JSON.parseObject(response.body().string()).getIntValue("code");
                AppPrefs.log(getActivity(), "error==" + error);
                if (error == 0 || error == 99) {
                    // Clears AppPrefs, which holds the account, token and id read elsewhere in
                    // this class, unlike showLogoutDialog, which leaves AppPrefs untouched.
                    AppPrefs.clear(getActivity());
                    // 清空已连接过的设备地址
                    SpHelper.putString(getActivity(), SpHelper.DEVICE_ADDRESS, "");
                    clearPushSettings();
                    dialog.dismiss();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK starts login as the only activity in a
                    // fresh task; the process is then ended, so nothing of the old session stays
                    // in memory.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }
        };
        call.enqueue(callback);
    }

    /**
     * Set only by showDeleteAccountDialog; showLogoutDialog uses its own local dialog and never
     * assigns this field.
     */
    public AlertDialog dialog;

    /**
     * 退出登录
     */
    public final void showLogoutDialog() {
        // A local dialog that shadows the field, so logoutOnServer cannot see or dismiss this one.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(),
                R.style.custom_dialog).create();
        View view = View.inflate(getActivity(), R.layout.dialog_content_of_two_button, null);
        TextView titleText = view.findViewById(R.id.mTvDialogTitle);
        TextView contentText = view.findViewById(R.id.mTvContent);
        TextView cancelBtn = view.findViewById(R.id.mTvCancel);
        TextView sureBtn = view.findViewById(R.id.mTvSure);
        titleText.setText(getString(R.string.tips));
        contentText.setText(getString(R.string.device_delete));
        cancelBtn.setText(getString(R.string.cancel));
        sureBtn.setText(getString(R.string.sure));
        dialog.setView(view, 50, 0, 50, 0);


        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the saved device address is cleared below; AppPrefs keeps the account and
                // token and no server request is made, so this removes the device rather than the
                // account session.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // 清空已连接过的设备地址
                SpHelper.putString(getActivity(), SpHelper.DEVICE_ADDRESS, "");

                // 跳转到登录页面
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // The process is ended right after the login start request, in the same order as
                // in logoutOnServer.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);

            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }
}
