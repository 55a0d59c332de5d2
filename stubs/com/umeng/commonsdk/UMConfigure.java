/*
 * Stand-in for the Umeng analytics SDK class com.umeng.commonsdk.UMConfigure.
 * The analytics service is not rebuilt here: only the members the app calls exist,
 * nothing is collected or sent.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int type, String pushSecret) {
    }
}
