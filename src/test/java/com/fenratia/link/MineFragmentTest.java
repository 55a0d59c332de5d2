/*
 * Robolectric tests that drive the Mine tab of MainActivity against the local WearableServer that
 * TestSupport starts before each test. Each test first calls mine(), which logs in over HTTP,
 * stores the reply the way the login screen does, builds MainActivity and returns the MineFragment
 * on pager page 1. Clicks go through tap() so the main looper idles between them. Steps that wait
 * on OkHttp use waitFor, and the exits counter shows how many System.exit calls the security
 * manager blocked.
 */
package com.fenratia.link;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenratia.link.fragment.MineFragment;
import com.fenratia.link.infoWeb.InfoWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import shared.app.link.util.ApiUrls;
import shared.app.link.util.AppPrefs;
import shared.app.link.util.SpHelper;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends TestSupport {
    private static final String ADDR = "AA:BB:CC:DD:EE:FF";
    /**
     * The activities built here run in this same Application, so prefs written through app are the
     * ones the fragment reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Logs "demo" in on the server, saves the account and token as the login screen does, opens the Mine tab. */
    private MineFragment mine() throws Exception {
        Request login = new Request.Builder().url(ApiUrls.loginUrl())
                .post(new FormBody.Builder().add("account", "demo").add("pwd", "secret").build()).build();
        // Only the "data" object of the login reply is used; its id, token and name feed the saved
        // user info.
        JSONObject data = JSON.parseObject(new OkHttpClient().newCall(login).execute().body().string()).getJSONObject("data");
        // The keys written here, "token" among them, are the ones the tests later read back
        // through AppPrefs.getString.
        AppPrefs.saveUserInfo(app, "id", data.getIntValue("id"), "token", data.getString("token"), "nickName", data.getString("name"));
        AppPrefs.saveAccount(app, "account", "demo", "accountPwd", "secret");
        // setup() runs create, start and resume so the pager's fragments get attached.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_view_pager)).setCurrentItem(1);
        // Idling commits the pager's pending fragment work before the fragment manager is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        throw new AssertionError("no MineFragment");
    }

    /** Clicks a row of the page; idling lets ButterKnife's debounce accept the next click. */
    private static void tap(MineFragment f, int id) {
        // performClick runs the row's listener right away, while idle() then runs whatever it
        // posted.
        f.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageShowsNoBandVersionAndAccount() throws Exception {
        MineFragment f = mine();
        // No band address is saved yet, so the device row shows the no-device label and the
        // logged-out status.
        assertEquals(app.getString(R.string.label_no_device), f.mTvDevice.getText().toString());
        assertEquals(app.getString(R.string.status_logout), f.mTvConnectStatus.getText().toString());
        assertEquals("V" + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, f.mTvVersion.getText().toString());
        assertEquals("demo", f.mTvUserName.getText().toString());
    }

    @Test
    public void accountInfoDialogShowsAccountAndPassword() throws Exception {
        MineFragment f = mine();
        // A plain click is enough here because the dialog is shown synchronously and is read at
        // once.
        f.mTvInfoEditor.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.label_account) + " : demo", ((TextView) d.findViewById(R.id.mTvAccount)).getText().toString());
        assertEquals(app.getString(R.string.pwd) + " : secret", ((TextView) d.findViewById(R.id.mTvAccountPwd)).getText().toString());
        d.findViewById(R.id.mIbClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
    }

    @Test
    public void feedbackIsSentWithLiveTokenOnly() throws Exception {
        MineFragment f = mine();
        String token = AppPrefs.getString(app, "token");
        // A rejected token lets the test check that a failed send leaves the dialog in its input
        // state.
        AppPrefs.putString(app, "token", "dead");
        tap(f, R.id.mTvFeedback);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.mEditSymptom)).setText("strapTooTight");
        View ok = d.findViewById(R.id.mBtOk), cancel = d.findViewById(R.id.mBtCancel);
        ok.performClick();
        // The wait condition is only elapsed time: there is no UI change to wait for when the send
        // fails, so the looper is pumped for 1.5 s.
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(View.VISIBLE, ok.getVisibility());
        assertEquals(View.GONE, cancel.getVisibility());
        // server.feedback stays empty, so the server stored nothing for the rejected token.
        assertTrue(server.feedback.isEmpty());

        // The same dialog is reused after restoring the valid token, so the second click resends
        // the typed text.
        AppPrefs.putString(app, "token", token);
        ok.performClick();
        // The cancel button reappearing is the sign that the send succeeded.
        waitFor(() -> cancel.getVisibility() == View.VISIBLE);
        assertTrue(server.feedback.get(0).contains("strapTooTight"));
        assertEquals(View.GONE, ok.getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.mEditSymptom).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.mTvDialogMsg).getVisibility());
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
    }

    @Test
    public void deleteAccountLogsOutClearsAllAndRestartsAtLogin() throws Exception {
        MineFragment f = mine();
        String token = AppPrefs.getString(app, "token");
        // A band address and push alias and tags are seeded so the test can see that deletion
        // clears them.
        SpHelper.putString(app, SpHelper.DEVICE_ADDRESS, ADDR);
        JPushInterface.alias = "7";
        JPushInterface.tags = Collections.singleton("demo");
        // The row with id mTvAbout opens the account-delete confirmation, as the content check
        // below shows.
        tap(f, R.id.mTvAbout);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.account_delete), ((TextView) d.findViewById(R.id.mTvContent)).getText().toString());
        d.findViewById(R.id.mTvCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        // Cancelling must leave the login untouched, so the token is unchanged.
        assertEquals(token, AppPrefs.getString(app, "token"));

        tap(f, R.id.mTvAbout);
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvSure).performClick();
        // exit 1 is the app's, thrown on OkHttp's thread; MyApplication's crash handler catches it and exits again
        waitFor(() -> exits == 2);
        Request check = new Request.Builder().url(ApiUrls.tokenUrl()).header("token", token)
                .post(new FormBody.Builder().build()).build();
        // The old token is posted to the token endpoint with an empty form, and the reply's code
        // is expected to be 99.
        assertEquals(99, JSON.parseObject(new OkHttpClient().newCall(check).execute().body().string()).getIntValue("code"));
        assertEquals("", AppPrefs.getString(app, "token"));
        assertEquals("", AppPrefs.getString(app, "account"));
        assertEquals("", SpHelper.getValue(app, SpHelper.DEVICE_ADDRESS));
        assertNull(JPushInterface.alias);
        assertTrue(JPushInterface.tags.isEmpty());
        shadowOf(app).getNextStartedActivity(); // the latest: the crash handler's restart
        // The intent before the restart is the app's own jump to LoginActivity, which clears the
        // task.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void deviceRowOpensScanWithoutBandAndUnbindsABand() throws Exception {
        MineFragment f = mine();
        // With no band saved, the row with id mTvLogout opens DeviceScanActivity and finishes the
        // host activity.
        tap(f, R.id.mTvLogout);
        assertEquals(DeviceScanActivity.class.getName(), shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(f.getActivity().isFinishing());

        SpHelper.putString(app, SpHelper.DEVICE_ADDRESS, ADDR);
        bluetoothService();
        // A new MainActivity is built so the fragment reads the newly saved address.
        f = mine();
        // The device row ends with two spaces and then the address.
        assertTrue(f.mTvDevice.getText().toString().endsWith("  " + ADDR));
        tap(f, R.id.mTvLogout);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.device_delete), ((TextView) d.findViewById(R.id.mTvContent)).getText().toString());
        // Confirming the unbind calls System.exit on the main thread, so the test's security
        // manager throws out of performClick; the catch lets the checks below run.
        try {
            d.findViewById(R.id.mTvSure).performClick();
        } catch (SecurityException expected) {
        }
        // Exactly one exit attempt is recorded here, against two in the account-delete test.
        assertEquals(1, exits);
        assertEquals("", SpHelper.getValue(app, SpHelper.DEVICE_ADDRESS));
        // Unbinding clears only the band address; the account stays saved.
        assertEquals("demo", AppPrefs.getString(app, "account"));
        Intent next = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void privacyAndInfoPagesOpen() throws Exception {
        MineFragment f = mine();
        tap(f, R.id.mTvPrivacy);
        // The privacy page is built from the intent the click started, so it runs with that
        // intent's extras.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class,
                shadowOf(f.getActivity()).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.privacy_text), ((TextView) privacy.findViewById(R.id.tv_privacy_text)).getText().toString());

        tap(f, R.id.mTvInfo);
        Intent info = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(InfoWebActivity.class.getName(), info.getComponent().getClassName());
        WebView web = Robolectric.buildActivity(InfoWebActivity.class, info).setup().get().findViewById(R.id.web_info);
        // The WebView shadow records the URL that InfoWebActivity loaded.
        assertEquals(ApiUrls.infoUrl(), shadowOf(web).getLastLoadedUrl());
        // The same URL is fetched directly to check that the server answers it with an HTML page.
        Response page = new OkHttpClient().newCall(new Request.Builder().url(ApiUrls.infoUrl()).build()).execute();
        assertEquals(200, page.code());
        assertTrue(page.header("Content-Type").startsWith("text/html"));
    }
}
