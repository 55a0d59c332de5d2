/*
 * Stand-in for the JPush push service SDK class cn.jpush.android.api.JPushInterface.
 * The push service is not rebuilt here: only the members the app calls exist, nothing is
 * sent over the network. Alias and tags are simply kept in static fields.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    public static String alias;
    public static Set<String> tags = new HashSet<String>();

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags = new HashSet<String>(newTags);
    }

    public static void cleanTags(Context context, int sequence) {
        tags = new HashSet<String>();
    }
}
