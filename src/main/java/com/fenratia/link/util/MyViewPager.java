/*
 * ViewPager whose user swipes can be ignored while code can still change pages. When disableScroll
 * is true, both touch hooks return false without calling the parent, so the pager neither
 * intercepts nor consumes gestures.
 */
package com.fenratia.link.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be turned off; setCurrentItem still works.
 */
public class MyViewPager extends ViewPager {
    /**
     * False by default, so swiping works until setDisableScroll(true) is called.
     */
    private boolean disableScroll;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisableScroll(boolean disableScroll) {
        this.disableScroll = disableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !disableScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !disableScroll && super.onTouchEvent(ev);
    }
}
