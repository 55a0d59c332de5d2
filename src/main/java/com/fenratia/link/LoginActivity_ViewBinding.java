/*
 * Connects LoginActivity's annotated fields and its click handler to the views under a layout
 * root, and undoes that on unbind. The constructor looks up each id and casts it to the field's
 * type. For the five clickable ids it keeps the view and installs a listener that forwards to
 * onViewClicked. unbind clears the fields and those listeners, and may run once.
 */
package com.fenratia.link;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * 对应的视图LoginActivity
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  public LoginActivity target;

  /**
   * Clickable views are kept separately so unbind can remove their listeners, including the
   * privacy text, which has no field on the activity.
   */
  public View ivLoginView;
  public View llChangeIpView;
  public View login02View;
  public View login03View;
  public View privacyView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with a message naming the field if the id is missing or the
    // view has a different type.
    target.mEtLoginUser = Utils.findRequiredViewAsType(source, R.id.et_login_user, "field 'mEtLoginUser'", EditText.class);
    target.mEtLoginPwd = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'mEtLoginPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_login, "field 'mIvLogin' and method 'onViewClicked'");
    target.mIvLogin = Utils.castView(view, R.id.iv_login, "field 'mIvLogin'", ImageView.class);
    ivLoginView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been posted back,
    // and it does so across all bound views, so a quick double tap does not call login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvLoginVersion = Utils.findRequiredViewAsType(source, R.id.tv_login_version, "field 'mTvLoginVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_change_ip, "field 'mLlChangeIp' and method 'onViewClicked'");
    target.mLlChangeIp = Utils.castView(view, R.id.ll_change_ip, "field 'mLlChangeIp'", LinearLayout.class);
    llChangeIpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLlFunctionSwitch = Utils.findRequiredViewAsType(source, R.id.ll_function_switch, "field 'mLlFunctionSwitch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.login_02, "field 'mLogin02' and method 'onViewClicked'");
    target.mLogin02 = Utils.castView(view, R.id.login_02, "field 'mLogin02'", Button.class);
    login02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_03, "field 'mLogin03' and method 'onViewClicked'");
    target.mLogin03 = Utils.castView(view, R.id.login_03, "field 'mLogin03'", Button.class);
    login03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Only a click is bound for the privacy text; it has no matching field on the activity.
    view = Utils.findRequiredView(source, R.id.tv_text_privacy_policy, "method 'onViewClicked'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtLoginUser = null;
    target.mEtLoginPwd = null;
    target.mIvLogin = null;
    target.mTvLoginVersion = null;
    target.mLlChangeIp = null;
    target.mLlFunctionSwitch = null;
    target.mLogin02 = null;
    target.mLogin03 = null;

    // Listeners are removed so the views no longer hold a reference back to the activity.
    ivLoginView.setOnClickListener(null);
    ivLoginView = null;
    llChangeIpView.setOnClickListener(null);
    llChangeIpView = null;
    login02View.setOnClickListener(null);
    login02View = null;
    login03View.setOnClickListener(null);
    login03View = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
