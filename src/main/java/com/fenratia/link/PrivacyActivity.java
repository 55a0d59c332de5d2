package com.fenratia.link;

import android.os.Bundle;

/**
 * Shows the privacy policy text (set in the layout).
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
    }
}
