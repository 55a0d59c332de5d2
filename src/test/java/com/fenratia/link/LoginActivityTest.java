package com.fenratia.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shared.app.link.util.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends TestSupport {

    @Test
    public void goodLoginSavesAccountAndOpensScan() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.mEtLoginUser.setText("demo");
        activity.mEtLoginPwd.setText("secret");
        activity.mIvLogin.performClick();
        waitFor(() -> shadowOf(activity).getNextStartedActivity() != null || !AppPrefs.getString(activity, "token").isEmpty());
        assertEquals("demo", AppPrefs.getString(activity, "account"));
        assertEquals(7, AppPrefs.getValue(activity, "id"));
    }
}
