package com.elnonex.medmiaoyingdoctor.ui.identity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.widget.NormalTitleBar;

public class CheckResultActivity_ViewBinding implements Unbinder {
  private CheckResultActivity target;

  @UiThread
  public CheckResultActivity_ViewBinding(CheckResultActivity target) {
    // With no explicit root, views are looked up under the window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckResultActivity_ViewBinding(CheckResultActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type, so a layout
    // change shows up when binding.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.ntb, "field 'mTitleBar'", NormalTitleBar.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.btn, "field 'mButton'", Button.class);
    target.mChecking = Utils.findRequiredViewAsType(source, R.id.ll_check_ing, "field 'mChecking'", LinearLayout.class);
    target.mCheckFailed = Utils.findRequiredViewAsType(source, R.id.ll_check_fail, "field 'mCheckFailed'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckResultActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity stops holding views after it is unbound.
    target.mTitleBar = null;
    target.mButton = null;
    target.mChecking = null;
    target.mCheckFailed = null;
  }
}
