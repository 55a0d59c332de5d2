package com.fenratia.link;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's activities.
 */
public class BaseActivity extends AppCompatActivity {

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
