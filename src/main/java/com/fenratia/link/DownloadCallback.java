/*
 * Connects the OkHttp download call for the update package to the login screen. A network failure
 * calls the activity's failure handler. A response is handed to a new DownloadThread, which is
 * stored on the activity and started.
 */
package com.fenratia.link;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 升级下载的回调实现类
 */
public class DownloadCallback implements Callback {

    public final LoginActivity activity;
    public final String fileName;

    public DownloadCallback(LoginActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.onDownloadFailed();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        activity.downloadThread = new DownloadThread(this, response);
        activity.downloadThread.start();
    }
}
