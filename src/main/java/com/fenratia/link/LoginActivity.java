/*
 * Drives the start screen: on creation it may show a privacy consent dialog, fills in stored
 * credentials and asks the server for the current app version. If the version matches, a stored
 * token is validated. Otherwise an update dialog offers a download that runs through
 * DownloadCallback and DownloadThread into saveDownloadedApk, which writes the package, checks its
 * signature and starts installation. Download progress crosses from the download thread to the UI
 * through the downloadProgress field and progressHandler. Login posts the entered credentials,
 * saves the returned user data, registers push alias and tags, then starts RecService or opens
 * DeviceScanActivity depending on savedToken.
 */
package com.fenratia.link;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;

import com.alibaba.fastjson.JSON;
import shared.app.link.util.ApiUrls;
import shared.app.link.util.AppPrefs;
import shared.app.link.util.HeaderInterceptor;
import shared.app.link.util.LoadingHelper;
import shared.app.link.util.SpHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 负责用户登录和APP版本的检查
 */
public class LoginActivity extends BaseActivity {
	@BindView(R.id.et_login_user)
	public EditText mEtLoginUser;
	@BindView(R.id.et_login_pwd)
	public EditText mEtLoginPwd;
	@BindView(R.id.iv_login)
	public ImageView mIvLogin;
	@BindView(R.id.tv_login_version)
	public TextView mTvLoginVersion;
	@BindView(R.id.ll_change_ip)
	public LinearLayout mLlChangeIp;
	@BindView(R.id.ll_function_switch)
	public LinearLayout mLlFunctionSwitch;
	@BindView(R.id.login_02)
	public Button mLogin02;
	@BindView(R.id.login_03)
	public Button mLogin03;

	/**
	 * Set by DownloadCallback when the download response arrives; holds the thread that writes the
	 * package to disk.
	 */
	public Thread downloadThread; // 下载的线程
	/**
	 * This and progressText are views inside the update dialog, assigned in showUpdateDialog;
	 * progressHandler writes to them, so they are null until that dialog has been built.
	 */
	public ProgressBar progressBar;
	public TextView progressText;
	/**
	 * Saved account name loaded in initLoginFields; validateToken uses it as the push alias.
	 */
	public String account;
	/**
	 * Read in initLoginFields; a non-empty value sends a successful login or token check to
	 * RecService instead of DeviceScanActivity.
	 */
	public String savedToken;
	/**
	 * Created by showUpdateDialog and used later by saveDownloadedApk and onDownloadFailed, which
	 * both dereference it without a null check.
	 */
	public AlertDialog progressDialog; // 新版本下载进度条弹窗
	/**
	 * Set to the most recently created instance in onCreate, after the early-finish checks have
	 * passed.
	 */
	public static LoginActivity instance;
	/**
	 * Loaded from AppPrefs in initLoginFields and written back unchanged after a successful login.
	 */
	public boolean keepLogin; // 是否保持登录页面
	/**
	 * Written by the download thread and read on the main thread by progressHandler; a whole
	 * percent computed in saveDownloadedApk.
	 */
	public int downloadProgress; // 下载的进度
	/**
	 * Directory named SensLinkDownload directly under the external storage root, built with the
	 * platform file separator; computed when the activity object is constructed.
	 */
	public String downloadDir = Environment.getExternalStorageDirectory().getPath() + System.getProperty("file.separator") + "SensLinkDownload";

	@SuppressLint("HandlerLeak")
	public Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				progressBar.setProgress(downloadProgress);
				progressText.setText(downloadProgress + "%");
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//判断如果是后台任务起来的话，就把后台的Activity finish掉
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			// When the app is launched from the launcher but this activity is not the root of its
			// task, an existing task already holds the app, so this extra instance finishes before
			// any layout is set.
			if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
				finish();
				return;
			}
		}

		//通过判断任务栈来管理程序的初始界面
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			// Returning here skips setContentView and binding, so none of the bound views exist
			// for this instance.
			finish();
			return;
		}
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);
		instance = this;
		int versionCodePrivacy = 0;
		// Privacy consent is tracked in its own preferences file: firstInApp defaults to true and
		// versionCodePrivacy defaults to -1, so a fresh install always shows the dialog.
		SharedPreferences mSharedPreferences = getSharedPreferences("isFirstInApp", Context.MODE_PRIVATE);
		boolean firstInApp = mSharedPreferences.getBoolean("firstInApp", true);
		int savedVersionCodePrivacy = mSharedPreferences.getInt("versionCodePrivacy", -1);
		// versionCodePrivacy stays 0 if the package lookup fails; it is then compared with the
		// saved code, so for example a saved 12 against 0 shows the dialog again.
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			mTvLoginVersion.setText(getString(R.string.login_version) + packageInfo.versionName);
			versionCodePrivacy = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		//第一次启动或者升级弹出隐私协议提示
		if (firstInApp || versionCodePrivacy != savedVersionCodePrivacy) {
			showPrivacyDialog();
		}
		// initLoginFields also starts the version check, so that request runs even while the
		// privacy dialog is showing.
		initLoginFields();
	}

	/**
	 * 请求服务器上的最新版本号
	 */
	public final void checkAppVersion() {
		// Each call builds a new client with a 5-second connect timeout and the HeaderInterceptor;
		// the request runs asynchronously.
		final OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).addInterceptor(new HeaderInterceptor(this)).build();
		Request request = new Request.Builder().url(ApiUrls.versionUrl()).get().build();
		okHttpClient.newCall(request).enqueue(new Callback() {
			// A network failure is ignored here, so neither the token check nor the update dialog
			// happens and the login form stays as it is.
			@Override
			public void onFailure(Call call, IOException e) {
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Runs on OkHttp's background thread; the body is JSON with code and message, and
				// its data field is a string parsed again as JSON holding currentVersion and flag.
				JSONObject resultData = JSON.parseObject(response.body().string());
				int code = resultData.getInteger("code");
				Log.e("code===", code + resultData.getString("message"));
				// Only code 0 continues; checkVersion switches to the main thread itself before
				// touching any view.
				if (code == 0) {
					JSONObject resultData2 = JSON.parseObject(resultData.getString("data"));
					String currentVersion = resultData2.getString("currentVersion");
					int flag = resultData2.getInteger("flag");
					checkVersion(currentVersion, flag);
				}
			}
		});
	}

	/**
	 * 清除推送设置过的标签和别名
	 */
	public final void clearPushAlias() {
		// The integers are JPush sequence numbers: 4 and 5 here, 1 and 2 in setPushAliasAndTags,
		// so a result callback can tell the operations apart.
		JPushInterface.deleteAlias(LoginActivity.this, 4);    //别名和标签的操作都是异步，成功才有回调
		JPushInterface.cleanTags(LoginActivity.this, 5);
	}

	/**
	 * 下载保存升级包
	 */
	public final void requestDownload(String currentVersion) {
		final OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).addInterceptor(new HeaderInterceptor(this)).build();
		// The download URL does not include currentVersion; the version only names the saved file
		// through DownloadCallback.
		Request request = new Request.Builder().url(ApiUrls.downloadUrl()).get().build();
		okHttpClient.newCall(request).enqueue(new DownloadCallback(this, currentVersion));

	}

	/**
	 * 初始化登录界面参数
	 */
	public final void initLoginFields() {
		// The version check is started first, but its result arrives later on a background thread,
		// after the fields below have been filled.
		checkAppVersion();
		account = AppPrefs.getString(this, "account");
		String accountPwd = AppPrefs.getString(this, "accountPwd");
		String token = AppPrefs.getToken(this, "token");
		Log.e("accountAuto==", "" + account);
		// Fields are prefilled only when account and password are non-empty and the stored token
		// is not the string "default".
		if (account != null && !account.equals("") && accountPwd != null && !accountPwd.equals("") && token != null && !token.equals("default")) {
			mEtLoginUser.setText(account);
			mEtLoginPwd.setText(accountPwd);
			//设置光标在文字的末端
			mEtLoginUser.setSelection(mEtLoginUser.getText().toString().length());
		}
		AppPrefs.resetLoginState(LoginActivity.this, false);
		// Read through SpHelper rather than AppPrefs, with an empty string when nothing is stored.
		savedToken = SpHelper.getString(this, SpHelper.TOKEN_KEY, "");
		PreferenceManager.getDefaultSharedPreferences(this).getString("language", "");
		keepLogin = AppPrefs.isKeepLogin(this);
	}

	@Override
	public void onStart() {
		super.onStart();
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
	public void onDestroy() {
		super.onDestroy();
		// Dismisses the update dialog so it is not left attached to the window of a destroyed
		// activity.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	/**
	 * 显示隐私协议
	 */
	public final void showPrivacyDialog() {
		// Touching outside does not close this dialog; only the agree text dismisses it, while the
		// policy text opens PrivacyActivity on top and leaves it shown.
		final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(LoginActivity.this, R.style.SettingsDialog).create();
		View dialogView = View.inflate(LoginActivity.this, R.layout.lay_agree_privacy, null);
		TextView tvIAgree = dialogView.findViewById(R.id.tv_i_agree);
		TextView tvPrivacyPolicy = dialogView.findViewById(R.id.tv_privacy_policy);
		dialog.setCanceledOnTouchOutside(false);
		tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(LoginActivity.this, PrivacyActivity.class));
			}
		});
		tvIAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Agreeing records the current versionCode, so the dialog returns once an upgrade
				// changes that code; commit writes synchronously before the dialog closes.
				int versionCodePrivacy = 0;
				try {
					PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
					versionCodePrivacy = packageInfo.versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				SharedPreferences mSharedPreferences = getSharedPreferences("isFirstInApp", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				editor.putBoolean("firstInApp", false);
				editor.putInt("versionCodePrivacy", versionCodePrivacy);
				editor.commit();
				dialog.dismiss();
			}
		});
		// Zero spacing lets the custom layout fill the dialog.
		dialog.setView(dialogView, 0, 0, 0, 0);
		dialog.show();
	}

	/**
	 * 发送登录数据
	 */
	public final void login() {
		//获取点击的时候输入的用户名和密码
		final String userName = mEtLoginUser.getText().toString().replaceAll(" ", "");
		// The password is trimmed and stripped of all spaces, so " a b " becomes "ab"; the user
		// name only has spaces removed, so tabs or other whitespace remain.
		final String pwd = mEtLoginPwd.getText().toString().trim().replaceAll(" ", "");
		// Both values must be non-empty after stripping; otherwise only a toast is shown and no
		// request is made.
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
			// The loading overlay is dismissed first in both callbacks below.
			LoadingHelper.show(this);
			//登录
			final OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).addInterceptor(new HeaderInterceptor(this)).build();
			// Credentials are sent as a form-encoded POST.
			FormBody body = new FormBody.Builder().add("account", userName).add("pwd", pwd).build();
			Request request = new Request.Builder().url(ApiUrls.loginUrl()).post(body).build();
			okHttpClient.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					LoadingHelper.dismiss();
					AppPrefs.showToast(LoginActivity.this, "网络连接失败");
				}
				@Override
				public void onResponse(Call call, Response response) throws IOException {
					LoadingHelper.dismiss();
					// Code 0 carries a data string with id, token and name; any other code shows
					// the number in a toast.
					JSONObject resultData = JSON.parseObject(response.body().string());
					int code = resultData.getInteger("code");
					if (code == 0) {
						JSONObject jsonResultData = JSON.parseObject(resultData.getString("data"));
						int id = jsonResultData.getInteger("id");
						String token = jsonResultData.getString("token");
						String nickName = jsonResultData.getString("name");
						// The password is stored together with the account, so initLoginFields can
						// prefill both next time.
						AppPrefs.saveAccount(LoginActivity.this, "account", userName, "accountPwd", pwd);
						AppPrefs.saveUserInfo(LoginActivity.this, "id", id, "token", token, "nickName", nickName);
						AppPrefs.setKeepLogin(LoginActivity.this, keepLogin);
						setPushAliasAndTags(userName);
						// Navigation runs on the main thread; savedToken is the value read in
						// initLoginFields, not the token just received.
						runOnUiThread(new Runnable() {
							public void run() {
								if (savedToken != null && !savedToken.equals("")) {
									Intent intentService = new Intent(LoginActivity.this, RecService.class);
									startService(intentService);
								} else {
									openActivity(DeviceScanActivity.class);
								}
							}
						});
					} else {
						AppPrefs.showToast(LoginActivity.this, "error==" + code);
					}
				}
			});
		} else {
			AppPrefs.showToast(this, "请输入用户名和密码");
		}

	}

	/**
	 * 设置一些推送需要用到的标签和别名，包括userName和语言
	 */
	public final void setPushAliasAndTags(String userName) {
		// The alias is the user name; the single tag is the device language code from Locale, such
		// as "en" or "zh".
		JPushInterface.setAlias(LoginActivity.this, 1, userName);
		Set<String> set = new HashSet<String>();
		set.add(Locale.getDefault().getLanguage());//指定语言标签
		JPushInterface.setTags(LoginActivity.this, 2, set);//设置标签
	}

	/**
	 * 比较app的版本号
	 *
	 * @param currentVersion
	 * @param flag
	 */
	public final void checkVersion(String currentVersion, int flag) {
		// Called from OkHttp's background thread in checkAppVersion's callback.
		String token = AppPrefs.getToken(this, "token");
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// The server version is compared as a string with "v" plus versionName: versionName
			// 1.2.0 matches only "v1.2.0", and any other string, older or newer, shows the update
			// dialog.
			if (currentVersion.equals("v" + packageInfo.versionName)) {
				// With a matching version, validation runs only when a token is stored; a null
				// token leaves the user on the login form.
				if (token != null) {
					validateToken(token);
				}
			} else {
				// The dialog must be built on the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showUpdateDialog(currentVersion, flag);
					}
				});
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断时候有新APP
	 *
	 * @param currentVersion
	 * @param flag
	 */
	public final void showUpdateDialog(String currentVersion, int flag) {
		// Each call replaces progressDialog and rebinds progressBar and progressText to the new
		// layout.
		progressDialog = new AlertDialog.Builder(LoginActivity.this, R.style.SettingsDialog).create();
		View updateAppView = View.inflate(this, R.layout.update_app_version_dialog, null);
		final LinearLayout llShowUpdate = updateAppView.findViewById(R.id.ll_show_update);                                                                                                  //这个是显示下载进度的控件
		final LinearLayout llProgressBar = updateAppView.findViewById(R.id.ll_progress_bar);
		TextView btnCancel = updateAppView.findViewById(R.id.btn_cancel);
		View lineCenter = updateAppView.findViewById(R.id.line_center);
		TextView btnUpdate = updateAppView.findViewById(R.id.btn_update);
		progressBar = updateAppView.findViewById(R.id.progress_horizontal);
		progressText = updateAppView.findViewById(R.id.tv_progress_text);
		progressBar.setProgress(0);
		// Adds 50 pixels of spacing to the left and right of the custom layout.
		progressDialog.setView(updateAppView, 50, 0, 50, 0);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				progressDialog.dismiss();
			}
		});
		// Update hides the prompt, shows the progress area and starts the download;
		// onDownloadFailed toggles the same two layout ids back.
		btnUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				llShowUpdate.setVisibility(View.GONE);
				llProgressBar.setVisibility(View.VISIBLE);
				requestDownload(currentVersion);
			}
		});
		// flag 1 marks a forced update: no cancel button and the dialog cannot be cancelled; the
		// center divider is hidden but keeps its space because INVISIBLE still takes part in
		// layout.
		if (flag == 1) {
			progressDialog.setCancelable(false);
			lineCenter.setVisibility(View.INVISIBLE);
			btnCancel.setVisibility(View.GONE);
		}
		progressDialog.show();
	}

	@OnClick({R.id.iv_login, R.id.ll_change_ip, R.id.login_02, R.id.login_03, R.id.tv_text_privacy_policy})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_login://用户登录
				login();
				break;
			case R.id.ll_change_ip:
				break;
			case R.id.login_02:
				setPushAliasAndTags("demo001");
				float float01 = (float) 978.8;
				float float02 = 979.80005F;
				float float03 = (float) 998.8;
				float float04 = 999.80005F;
				//将数字四舍五入为4舍5入
				int value1 = Math.round(float01);
				int value2 = Math.round(float02);
				int value3 = Math.round(float03);
				int value4 = Math.round(float04);
				double respiration = 17.50325582636672;
				Log.e("respiration====", respiration + "===" + Math.round(respiration));
				break;
			case R.id.login_03:
				// Removes the push alias and tags set through setPushAliasAndTags.
				clearPushAlias();
				Log.e("sleep",9 + "======" + 15 + "");
				Log.e("light",7 + "======" + 33 + "");
				Log.e("deep",1 + "======" + 42 + "");
				break;
			case R.id.tv_text_privacy_policy:
				startActivity(new Intent(this, PrivacyActivity.class));
				break;
		}
	}

	/**
	 * 保存下载的升级包并提示安装
	 *
	 * @param fileName
	 * @param response
	 */
	public final void saveDownloadedApk(String fileName, Response response) {
		// Runs on DownloadThread; the dialog is made non-cancelable so it stays open while the
		// file is written.
		progressDialog.setCancelable(false);
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		BufferedInputStream bis;
		try {
			inputStream = response.body().byteStream();
			// contentLength is -1 when the server does not report a length.
			long totalLength = response.body().contentLength();
			File dest = new File(downloadDir);
			// mkdir creates only the last directory, so the external storage root must already
			// exist.
			if (!dest.exists()) {
				dest.mkdir();
			}
			// The name is "SensLink_" plus the version string passed through DownloadCallback;
			// FileOutputStream truncates an existing file of that name.
			File appFile = new File(downloadDir, "SensLink_" + fileName);
			fileOutputStream = new FileOutputStream(appFile);
			bis = new BufferedInputStream(inputStream);
			byte[] kb = new byte[1024];
			int length;
			int downloaded = 0;
			while ((length = bis.read(kb)) != -1) {
				fileOutputStream.write(kb, 0, length);
				downloaded += length;
				// Float division keeps the fraction before truncation: 512000 of 1024000 bytes
				// gives 0.5 * 100 = 50.
				downloadProgress = (int) ((downloaded / (float) totalLength) * 100);
				// Message 1 asks progressHandler to show the new value on its own thread.
				progressHandler.sendEmptyMessage(1);
			}
			// The streams are closed before the signature check, so the archive is complete on
			// disk when it is parsed.
			fileOutputStream.close();
			bis.close();
			// A package that fails the check is deleted and nothing is installed; the dialog is
			// dismissed either way.
			if (isSignedAsThisApp(appFile)) {
				installApk(appFile);
			} else {
				appFile.delete();
			}
			progressDialog.dismiss();
		} catch (IOException e) {
			e.printStackTrace();
			response.close();
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException ignored) {
				}
			}
			onDownloadFailed();
		}

	}

	/**
	 * 下载失败：提示用户，弹窗回到升级按钮以便重试
	 */
	public final void onDownloadFailed() {
		// Called from OkHttp's failure callback or from DownloadThread; the view changes are
		// posted to the main thread and found by id in the latest dialog built by
		// showUpdateDialog.
		AppPrefs.showToast(this, "下载失败");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.findViewById(R.id.ll_progress_bar).setVisibility(View.GONE);
				progressDialog.findViewById(R.id.ll_show_update).setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 判断升级包的包名和签名是否与当前APP一致
	 */
	private boolean isSignedAsThisApp(File apkFile) {
		// Reads the archive's package name and signatures without installing it; returns false
		// when it cannot be parsed, has no signatures, or names a different package.
		PackageManager pm = getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
				|| !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares element by element in order, so both sides must hold the same
			// signatures in the same order.
			return installedInfo.signatures != null && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 安装APK文件
	 */
	public final void installApk(File apkFile) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			//如果SDK版本> = 24，即：Build.VERSION.SDK_INT> = 24
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// The authority string must match the FileProvider declared for the app, or
			// getUriForFile throws.
			Uri uriForFile = FileProvider.getUriForFile(this, "com.fenratia.link.fileProvider", apkFile);
			intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
		} else {
			//如果SDK版本<24，即：Build.VERSION.SDK_INT<24；
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		}
		startActivity(intent);
	}

	/**
	 * 提交token的判断，测试token的状态
	 *
	 * @param token
	 */
	public final void validateToken(String token) {
		// POSTs an empty form body with the token sent in a "token" header.
		OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).addInterceptor(new HeaderInterceptor(this)).build();
		FormBody body = new FormBody.Builder().build();
		Request requestTokenValidate = new Request.Builder().url(ApiUrls.tokenUrl()).post(body).header("token", token).build();
		okHttpClient.newCall(requestTokenValidate).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.e("autoIOException", "==" + e.toString());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Only code 0 continues, with the same navigation as a successful login and
				// account as the push alias; other codes and failures leave the login form shown.
				JSONObject resultData = JSON.parseObject(response.body().string());
				int code = resultData.getInteger("code");
				if (code == 0) {
					setPushAliasAndTags(account);
					runOnUiThread(new Runnable() {
						public void run() {
							if (savedToken != null && !savedToken.equals("")) {
								Intent intentService = new Intent(LoginActivity.this, RecService.class);
								startService(intentService);
							} else {
								openActivity(DeviceScanActivity.class);
							}
						}
					});
				}
			}
		});
	}
}
