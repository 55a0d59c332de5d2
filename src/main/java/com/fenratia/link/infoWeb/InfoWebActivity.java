/*
 * Opens a screen whose WebView loads the info page from ApiUrls.infoUrl, built from whatever
 * server address MyApplication returns at that moment.
 */
package com.fenratia.link.infoWeb;

import android.os.Bundle;
import android.webkit.WebView;

import com.fenratia.link.BaseActivity;
import com.fenratia.link.R;

import shared.app.link.util.ApiUrls;

/**
 * Shows the server's info page.
 */
public class InfoWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_web);
        WebView webView = findViewById(R.id.web_info);
        webView.loadUrl(ApiUrls.infoUrl());
    }
}
