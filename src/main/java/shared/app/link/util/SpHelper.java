/*
 * Accessors for a private SharedPreferences file that is opened again on every call. putString
 * commits synchronously, so a value written just before a screen change is already saved, while
 * remove uses apply. getString lets callers choose the default value, whereas getValue returns
 * null for a missing key.
 */
package shared.app.link.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device and service values kept in the "sp_helper" file.
 */
public class SpHelper {
    public static final String TOKEN_KEY = "rec_token";
    public static final String DEVICE_ADDRESS = "device_address";

    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("sp_helper", Context.MODE_PRIVATE);
    }

    public static String getString(Context c, String key, String def) {
        return prefs(c).getString(key, def);
    }

    /** Null when the key is absent. */
    public static String getValue(Context c, String key) {
        return prefs(c).getString(key, null);
    }

    public static void putString(Context c, String key, String value) {
        prefs(c).edit().putString(key, value).commit();
    }

    public static void remove(Context c, String key) {
        prefs(c).edit().remove(key).apply();
    }
}
