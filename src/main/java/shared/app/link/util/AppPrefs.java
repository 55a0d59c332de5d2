/*
 * Wraps one private SharedPreferences file for account values such as the token, user id and name,
 * and the keep-login and login-state flags, and adds logging and toast helpers. Each accessor
 * opens the file through prefs on every call, so any Context works. All writes use apply except
 * clear, which uses commit. init stores the application context so that showToast can work without
 * a live activity.
 */
package shared.app.link.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Account data kept in the "account_prefs" file, plus log and toast helpers.
 */
public final class AppPrefs {
    private static final String FILE = "account_prefs";
    private static Context appContext;

    private AppPrefs() {
    }

    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void init(Context c) {
        appContext = c.getApplicationContext();
    }

    /**
     * A missing key gives "", which HeaderInterceptor treats as having no token.
     */
    public static String getString(Context c, String key) {
        return prefs(c).getString(key, "");
    }

    /**
     * Unlike getString, a missing key here gives "default".
     */
    public static String getToken(Context c, String key) {
        return prefs(c).getString(key, "default");
    }

    /**
     * A missing key gives 0.
     */
    public static int getValue(Context c, String key) {
        return prefs(c).getInt(key, 0);
    }

    public static void putString(Context c, String key, String value) {
        prefs(c).edit().putString(key, value).apply();
    }

    public static void saveAccount(Context c, String accountKey, String account, String pwdKey, String pwd) {
        prefs(c).edit().putString(accountKey, account).putString(pwdKey, pwd).apply();
    }

    public static void saveUserInfo(Context c, String idKey, int id, String tokenKey, String token, String nameKey, String name) {
        prefs(c).edit().putInt(idKey, id).putString(tokenKey, token).putString(nameKey, name).apply();
    }

    public static void setKeepLogin(Context c, boolean keep) {
        prefs(c).edit().putBoolean("keepLogin", keep).apply();
    }

    public static boolean isKeepLogin(Context c) {
        return prefs(c).getBoolean("keepLogin", false);
    }

    public static void resetLoginState(Context c, boolean loggedIn) {
        prefs(c).edit().putBoolean("loginState", loggedIn).apply();
    }

    public static void clear(Context c) {
        // commit writes synchronously, so the file is already empty when this returns.
        prefs(c).edit().clear().commit();
    }

    public static void log(Context c, String msg) {
        // Every message is logged at error level under the tag "AppPrefs"; the Context argument is
        // not used.
        Log.e("AppPrefs", msg);
    }

    /**
     * Called from OkHttp threads too, so the toast is posted to the main thread. Uses the context
     * kept by init, or c's application context before init.
     */
    public static void showToast(Context c, final String msg) {
        // If init has not run yet, the application context of c is used, so c must not be null in
        // that case.
        final Context context = appContext != null ? appContext : c.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
