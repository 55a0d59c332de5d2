/*
 * Runs saveDownloadedApk on its own thread, so the response body is read and written to disk
 * outside OkHttp's callback, using the file name held by the callback.
 */
package com.fenratia.link;

import okhttp3.Response;

/**
 * 升级下载的线程类
 */
public class DownloadThread extends Thread {

    public final DownloadCallback callback;
    public final Response response;

    public DownloadThread(DownloadCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        super.run();

        callback.activity.saveDownloadedApk(callback.fileName, response);
    }
}
