/*
 * Brings up the app in Robolectric as a device launch would and records what the first screen
 * shows. It starts a WearableServer and points MyApplication.serverUrl at it, resolves the
 * launcher activity from the package manager's launch intent and builds it. It then walks the
 * decor view, printing each text and each edit field's hint, and draws the laid-out view into a
 * PNG under target.
 */
package com.fenratia.link;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import wearable.server.WearableServer;

/**
 * The start: Robolectric hosts the app. Runs the server replacement on 127.0.0.1, starts the
 * launcher activity as Android would, prints the login screen's texts and saves a picture of it.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        WearableServer server = new WearableServer();
        server.start();
        // The address is assigned before the activity is built, so it is already in place when the
        // activity's setup runs.
        MyApplication.serverUrl = server.url();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent's component, so the test follows whatever the
        // manifest marks as launcher; asSubclass throws ClassCastException if that class is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View root = activity.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's size after setup has laid it out; a zero width or
        // height would make createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/login-screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/login-screen.png");
        server.stop();
    }

    /**
     * EditText is tested before TextView because it is a TextView subclass, so fields print their
     * hint in brackets rather than their text. Views that are neither text nor groups print
     * nothing, and groups recurse over their children in order.
     */
    private static void print(View view) {
        if (view instanceof EditText) {
            System.out.println("[" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
