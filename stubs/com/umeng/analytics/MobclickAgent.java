/*
 * Stand-in for the Umeng analytics SDK class com.umeng.analytics.MobclickAgent.
 * The analytics service is not rebuilt here: only the members the app calls exist,
 * nothing is collected or sent.
 */
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode { AUTO, MANUAL }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
