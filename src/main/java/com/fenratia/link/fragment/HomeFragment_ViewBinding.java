/*
 * Does the view lookups for HomeFragment's @BindView fields. The constructor finds each id in the
 * inflated view and stores it in the matching public field of the fragment. unbind writes null
 * back into the same twelve fields and releases the fragment. HomeFragment keeps the Unbinder that
 * ButterKnife.bind returns and calls unbind in onDestroyView.
 */
package com.fenratia.link.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenratia.link.R;

public class HomeFragment_ViewBinding implements Unbinder {
    public HomeFragment target;

    /**
     * findRequiredViewAsType fails with an exception when the id is absent or the view has another
     * type. The quoted text names the field in that error. The ids must therefore stay in the
     * layout inflated by onCreateView.
     */
    public HomeFragment_ViewBinding(HomeFragment target, View view) {
        this.target = target;

        target.mTvRealtimeHrdata = Utils.findRequiredViewAsType(view, R.id.tv_realtime_hrdata, "field 'mTvRealtimeHrdata'", TextView.class);
        target.mTvHomeBattery = Utils.findRequiredViewAsType(view, R.id.tv_home_battery, "field 'mTvHomeBattery'", TextView.class);
        target.mTvSteps = Utils.findRequiredViewAsType(view, R.id.tv_steps, "field 'mTvSteps'", TextView.class);
        target.mTvCalorie = Utils.findRequiredViewAsType(view, R.id.tv_calorie, "field 'mTvCalorie'", TextView.class);
        target.mTvLinkStatus = Utils.findRequiredViewAsType(view, R.id.tv_link_status, "field 'mTvLinkStatus'", TextView.class);
        target.mIvCircle = Utils.findRequiredViewAsType(view, R.id.iv_circle, "field 'mIvCircle'", ImageView.class);
        target.mTvBp = Utils.findRequiredViewAsType(view, R.id.tv_bp, "field 'mTvBp'", TextView.class);
        target.mTvSpo = Utils.findRequiredViewAsType(view, R.id.tv_spo, "field 'mTvSpo'", TextView.class);
        target.mTvSt = Utils.findRequiredViewAsType(view, R.id.tv_st, "field 'mTvSt'", TextView.class);
        target.mTest = Utils.findRequiredViewAsType(view, R.id.test, "field 'mTest'", Button.class);
        target.mTest02 = Utils.findRequiredViewAsType(view, R.id.test02, "field 'mTest02'", Button.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // Unbinding works only once. A second call throws, because target was cleared on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means the binding object no longer holds the fragment, even if
        // unbind later fails.
        this.target = null;

        // After these assignments, any code that reaches a bound field after onDestroyView gets a
        // NullPointerException.
        target.mTvRealtimeHrdata = null;
        target.mTvHomeBattery = null;
        target.mTvSteps = null;
        target.mTvCalorie = null;
        target.mTvLinkStatus = null;
        target.mIvCircle = null;
        target.mTvBp = null;
        target.mTvSpo = null;
        target.mTvSt = null;
        target.mTest = null;
        target.mTest02 = null;
        target.mSwipeRefreshLayout = null;
    }
}
