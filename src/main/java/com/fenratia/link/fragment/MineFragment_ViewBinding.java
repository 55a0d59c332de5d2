/*
 * Binds MineFragment's views from its inflated layout and routes clicks on eight of them to
 * onViewClicked. The constructor looks up each required view, stores the typed ones in the
 * fragment's fields and keeps every clickable view in a field of its own, so unbind can detach its
 * listener later. unbind nulls the fragment's view fields, removes the listeners and clears
 * target, so it can succeed only once.
 */
package com.fenratia.link.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenratia.link.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it as the already-cleared flag.
   */
  public MineFragment target;

  public View userPicView;

  public View userNameView;

  public View infoEditorView;

  public View logoutView;

  public View feedbackView;

  public View infoView;

  public View privacyView;

  public View aboutView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.mIvUserPic, "field 'mIvUserPic' and method 'onViewClicked'");
    // castView checks that the found view is a CircleImageView before it is stored in the
    // fragment.
    target.mIvUserPic = Utils.castView(view, R.id.mIvUserPic, "field 'mIvUserPic'", CircleImageView.class);
    userPicView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a fast double
    // tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvUserName, "field 'mTvUserName' and method 'onViewClicked'");
    target.mTvUserName = Utils.castView(view, R.id.mTvUserName, "field 'mTvUserName'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvInfoEditor, "field 'mTvInfoEditor' and method 'onViewClicked'");
    target.mTvInfoEditor = Utils.castView(view, R.id.mTvInfoEditor, "field 'mTvInfoEditor'", TextView.class);
    infoEditorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views are display-only: they are typed and stored in the fragment but get no
    // listener, so unbind only nulls them.
    target.mTvDevice = Utils.findRequiredViewAsType(source, R.id.mTvDevice, "field 'mTvDevice'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.mTvVersion, "field 'mTvVersion'", TextView.class);
    target.mTvConnectStatus = Utils.findRequiredViewAsType(source, R.id.mTvConnectStatus, "field 'mTvConnectStatus'", TextView.class);
    // From here on the views are click-only: each is kept in a field for unbind but not stored in
    // the fragment.
    view = Utils.findRequiredView(source, R.id.mTvLogout, "method 'onViewClicked'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvFeedback, "method 'onViewClicked'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvInfo, "method 'onViewClicked'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvPrivacy, "method 'onViewClicked'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvAbout, "method 'onViewClicked'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvUserPic = null;
    target.mTvUserName = null;
    target.mTvInfoEditor = null;
    target.mTvDevice = null;
    target.mTvVersion = null;
    target.mTvConnectStatus = null;

    // Listeners are removed so the views no longer reach the fragment through their click
    // callbacks.
    userPicView.setOnClickListener(null);
    userPicView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    infoEditorView.setOnClickListener(null);
    infoEditorView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
  }
}
