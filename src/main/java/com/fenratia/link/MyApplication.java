/*
 * Sets up the app process: stores the application context, installs itself as the default handler
 * for uncaught exceptions, and starts the JPush and Umeng SDKs. When a thread throws and nothing
 * catches it, the handler logs the error in several forms, starts LoginActivity in a new task and
 * ends the process.
 */
package com.fenratia.link;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.helper.Logger;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.InvocationTargetException;

public class MyApplication extends Application implements Thread.UncaughtExceptionHandler {

	/**
	 * Set in onCreate; null before the application has been created.
	 */
	public static Context appContext;
	public static boolean initialized = false;
	/**
	 * Base address returned by getServerUrl; it is a mutable static, so any change affects all
	 * later callers.
	 */
	public static String serverUrl = "https://server.example:53390/wearable";

	static public String getServerUrl() {
		return serverUrl;
	}

	//设置BaseContext
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		Logger.d("JIGUANG-Example", "[ExampleApplication] onCreate");
		super.onCreate();
		appContext = getApplicationContext();
		Log.e("accountlog=======", appContext+"Application");
		// Uncaught exceptions on any thread now reach uncaughtException below instead of the
		// platform handler.
		Thread.setDefaultUncaughtExceptionHandler(this);
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);            //注册极光推送

		// 友盟初始化
		UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
	}
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		//1.打印异常日志
		e.printStackTrace();
		Log.e("throwable","=="+e.getCause());
		Log.e("throwable2","=="+e.getLocalizedMessage());
		Log.e("throwable3","=="+e.getMessage());
		Log.e("throwable5","=="+e.getStackTrace().toString());
		Log.e("throwable7","=="+e);
		Log.e("throwable8","=="+Log.getStackTraceString(e));
		// For an InvocationTargetException, the wrapped exception's message is logged; for
		// example, a reflected call that threw an IllegalStateException logs that exception's
		// message, not the wrapper's.
		Throwable targetException = e instanceof InvocationTargetException ? ((InvocationTargetException) e).getTargetException() : e;
		String localizedMessage = targetException != null ? targetException.getMessage() : null;
		Log.e("throwable6",t.toString()+"=="+localizedMessage);
		//2.重新启动登录页面
		Intent intent = new Intent(this,LoginActivity.class);
		// NEW_TASK is required because this context is the Application and not an activity;
		// killProcess then ends this process, and System.exit follows in case it returns.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		//3.杀死当前进程
		android.os.Process.killProcess(android.os.Process.myPid());
		//4.停止运行
		System.exit(0);
	}
}
