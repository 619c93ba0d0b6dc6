package com.elnonex.medmiaoyingdoctor.ui.identity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.widget.NormalTitleBar;

public class DoctorFinishActivity_ViewBinding implements Unbinder {
  private DoctorFinishActivity target;

  @UiThread
  public DoctorFinishActivity_ViewBinding(DoctorFinishActivity target) {
    // Lookups search the window's decor view, which needs the layout already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoctorFinishActivity_ViewBinding(DoctorFinishActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is of the wrong type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.ntb, "field 'mTitleBar'", NormalTitleBar.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.btn_back_home, "field 'mButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorFinishActivity target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the views held by the activity.
    target.mTitleBar = null;
    target.mButton = null;
  }
}
