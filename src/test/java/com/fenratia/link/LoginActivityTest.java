/*
 * Exercises LoginActivity against the local server that TestSupport provides, using its waitFor
 * helper and exit counter. The tests cover how the launcher resolves and the version label, the
 * privacy dialog and its stored agreement, and the login flow: field checks, a wrong password, and
 * success with a loading dialog, saved account and push alias. They also cover the space-stripping
 * path that starts RecService, remembered logins that forward only with a token the server
 * accepts, optional and forced update dialogs, failed downloads, and the push alias buttons.
 */
package com.fenratia.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenratia.link.fragment.JiondongView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.Locale;

import cn.jpush.android.api.JPushInterface;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import shared.app.link.util.AppPrefs;
import shared.app.link.util.SpHelper;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends TestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call builds a new activity; earlier ones stay alive, which is how a second start can
     * leave the latest dialog unchanged.
     */
    private static LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Waits for the next activity the app starts and returns its class name. */
    private static String nextStarted(Activity a) throws Exception {
        // A one-element array lets the lambda store the intent it found, since lambdas can only
        // read effectively final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void launcherStartsLoginScreenWithManifestVersion() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        assertFalse(a.isFinishing());
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // The label is "Version " followed by the package's versionName.
        assertEquals("Version " + info.versionName, ((TextView) a.findViewById(R.id.tv_login_version)).getText().toString());
    }

    @Test
    public void privacyDialogUntilAgreedAndAgainAfterUpgrade() throws Exception {
        LoginActivity a = start();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.tv_privacy_policy).performClick();
        assertEquals(PrivacyActivity.class.getName(), nextStarted(a));
        d.findViewById(R.id.tv_i_agree).performClick();
        assertFalse(d.isShowing());
        // Agreement is kept in the "isFirstInApp" preferences as firstInApp false plus the
        // versionCode at which it was given.
        SharedPreferences p = app.getSharedPreferences("isFirstInApp", Context.MODE_PRIVATE);
        int code = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        assertFalse(p.getBoolean("firstInApp", true));
        assertEquals(code, p.getInt("versionCodePrivacy", -1));
        start();
        // Once agreed at the current versionCode, a new start shows no dialog, so the latest is
        // still d.
        assertSame(d, ShadowDialog.getLatestDialog());
        // Storing a code one below the installed versionCode makes the agreement count as older,
        // and the next start shows the dialog again.
        p.edit().putInt("versionCodePrivacy", code - 1).commit();
        start();
        assertNotSame(d, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_i_agree) != null);
    }

    @Test
    public void loginChecksFieldsAndPasswordThenSavesAccountAndOpensScan() throws Exception {
        // The alias is cleared first, so the final check shows that this login set it.
        JPushInterface.alias = null;
        LoginActivity a = start();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // With both fields empty, a toast asks for input and no loading dialog opens, so the
        // privacy dialog is still the latest.
        a.mIvLogin.performClick();
        waitFor(() -> "请输入用户名和密码".equals(ShadowToast.getTextOfLatestToast()));
        assertSame(privacy, ShadowDialog.getLatestDialog());

        a.mEtLoginUser.setText("demo");
        a.mEtLoginPwd.setText("wrong");
        a.mIvLogin.performClick();
        // A wrong password leaves the stored account empty and the token at "default", and opens
        // no screen.
        waitFor(() -> "error==1".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", AppPrefs.getString(a, "account"));
        assertEquals("default", AppPrefs.getToken(a, "token"));
        assertNull(shadowOf(a).getNextStartedActivity());

        a.mEtLoginPwd.setText("secret");
        a.mIvLogin.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog's content holds a JiondongView whose animator runs during the request
        // and is stopped when the next screen opens.
        JiondongView spinner = (JiondongView) ((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(loading.isShowing());
        assertTrue(spinner.animator.isRunning());
        assertEquals(DeviceScanActivity.class.getName(), nextStarted(a));
        assertFalse(loading.isShowing());
        assertFalse(spinner.animator.isRunning());
        assertEquals("demo", AppPrefs.getString(a, "account"));
        assertEquals("secret", AppPrefs.getString(a, "accountPwd"));
        assertEquals(7, AppPrefs.getValue(a, "id"));
        // The pattern "|default" matches only the empty string or "default", so the saved token
        // must be something else.
        assertFalse(AppPrefs.getToken(a, "token").matches("|default"));
        assertEquals("Demo", AppPrefs.getString(a, "nickName"));
        assertEquals("demo", JPushInterface.alias);
    }

    @Test
    public void loginWithSpacesAndRecordingTokenStartsRecServiceInstead() throws Exception {
        // With the stored token "rec", a login starts RecService and no activity; the spaces
        // inside and around both fields are dropped, so " de mo " is saved as "demo".
        SpHelper.putString(app, SpHelper.TOKEN_KEY, "rec");
        LoginActivity a = start();
        a.mEtLoginUser.setText(" de mo ");
        a.mEtLoginPwd.setText(" sec ret ");
        a.mIvLogin.performClick();
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(RecService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("demo", AppPrefs.getString(a, "account"));
        assertEquals("secret", AppPrefs.getString(a, "accountPwd"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Logs in on the server directly and returns the live token. */
    private String liveToken() throws Exception {
        Request login = new Request.Builder().url(server.url() + "/user/login")
                .post(new FormBody.Builder().add("account", "demo").add("pwd", "secret").build()).build();
        String body = new OkHttpClient().newCall(login).execute().body().string();
        return JSON.parseObject(body).getJSONObject("data").getString("token");
    }

    /**
     * Writes the account and user info that a successful login would leave, so the next start sees
     * a remembered login.
     */
    private void remember(String token) {
        AppPrefs.saveAccount(app, "account", "demo", "accountPwd", "secret");
        AppPrefs.saveUserInfo(app, "id", 7, "token", token, "nickName", "Demo");
    }

    @Test
    public void rememberedLoginOpensScanOnlyWithLiveToken() throws Exception {
        JPushInterface.alias = null;
        remember("dead");
        LoginActivity dead = start();
        assertEquals("demo", dead.mEtLoginUser.getText().toString());
        // waitFor runs for 1.5 s of wall time so queued work can finish before the test asserts
        // that nothing was started and no alias was set.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(dead).getNextStartedActivity());
        assertNull(JPushInterface.alias);

        remember(liveToken());
        LoginActivity live = start();
        assertEquals("demo", live.mEtLoginUser.getText().toString());
        assertEquals("secret", live.mEtLoginPwd.getText().toString());
        assertEquals(DeviceScanActivity.class.getName(), nextStarted(live));
        assertEquals("demo", JPushInterface.alias);
    }

    private static Dialog updateDialog(Dialog not) throws Exception {
        // Waits for a dialog other than not that holds btn_update; passing null accepts any such
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != not && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newVersionShowsCancelableUpdateDialogInsteadOfRememberedLogin() throws Exception {
        // A second argument of 0 gives the cancelable form of the dialog. It takes the place of
        // the remembered login, so cancelling leaves no screen started.
        server.setVersion("v9.9", 0);
        remember(liveToken());
        LoginActivity a = start();
        Dialog d = updateDialog(null);
        assertTrue(shadowOf(d).isCancelable());
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.line_center).getVisibility());
        d.findViewById(R.id.btn_cancel).performClick();
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateDownloadsAndDeletesFileNotSignedAsThisApp() throws Exception {
        server.setVersion("v9.9", 1);
        // Random bytes from the fixed seed 1 give the same 5000-byte download on every run. The
        // file is not signed as this app, so after progress reaches 100% it is deleted, nothing
        // starts, and exits stays 0.
        byte[] bytes = new byte[5000];
        new java.util.Random(1).nextBytes(bytes);
        server.setUpdateFile(bytes);
        LoginActivity a = start();
        Dialog d = updateDialog(null);
        // Forced mode (1) makes the dialog non-cancelable, removes the cancel button and hides the
        // divider while keeping its space.
        assertFalse(shadowOf(d).isCancelable());
        assertEquals(View.GONE, d.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.INVISIBLE, d.findViewById(R.id.line_center).getVisibility());
        d.findViewById(R.id.btn_update).performClick();
        assertEquals(View.GONE, d.findViewById(R.id.ll_show_update).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_progress_bar).getVisibility());
        waitFor(() -> !d.isShowing());
        assertEquals(100, ((ProgressBar) d.findViewById(R.id.progress_horizontal)).getProgress());
        assertEquals("100%", ((TextView) d.findViewById(R.id.tv_progress_text)).getText().toString());
        assertTrue(new File(a.downloadDir).isDirectory());
        assertFalse(new File(a.downloadDir, "SensLink_v9.9").exists());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, exits);
    }

    @Test
    public void failedDownloadOffersUpdateAgainAndFailedLoginEndsLoading() throws Exception {
        server.setVersion("v9.9", 1);
        LoginActivity a = start();
        Dialog d = updateDialog(null);
        // The new path lies under a regular file, so the directory cannot be created and the
        // download fails; the dialog goes back to offering the update.
        a.downloadDir = new File(File.createTempFile("file", null), "dir").getPath();
        d.findViewById(R.id.btn_update).performClick();
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> d.findViewById(R.id.ll_show_update).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, d.findViewById(R.id.ll_progress_bar).getVisibility());
        assertTrue(d.isShowing());

        server.stop();
        // The count is taken because the second failure shows the same text, so only a rise in the
        // toast count proves a new toast.
        int toasts = ShadowToast.shownToastCount();
        d.findViewById(R.id.btn_update).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts && d.findViewById(R.id.ll_show_update).getVisibility() == View.VISIBLE);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the login shows the network-failure toast and the loading
        // dialog closes.
        a.mEtLoginUser.setText("demo");
        a.mEtLoginPwd.setText("secret");
        a.mIvLogin.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
    }

    @Test
    public void pushButtonsSetAndClearAliasAndTags() throws Exception {
        LoginActivity a = start();
        // mLogin02 sets the alias "demo001" and a single tag for the device language; mLogin03
        // clears both. The looper is idled so the posted work runs before each check.
        a.mLogin02.performClick();
        assertEquals("demo001", JPushInterface.alias);
        assertEquals(Collections.singleton(Locale.getDefault().getLanguage()), JPushInterface.tags);
        shadowOf(Looper.getMainLooper()).idle();
        a.mLogin03.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(JPushInterface.alias);
        assertTrue(JPushInterface.tags.isEmpty());
    }
}
