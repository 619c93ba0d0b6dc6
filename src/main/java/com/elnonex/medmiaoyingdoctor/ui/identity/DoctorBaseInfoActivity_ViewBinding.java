package com.elnonex.medmiaoyingdoctor.ui.identity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.widget.NormalTitleBar;

public class DoctorBaseInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value here marks the binding as already released.
   */
  private DoctorBaseInfoActivity target;

  /**
   * These clicked views are kept so unbind can detach their listeners, since the matching fields
   * on the target are nulled first.
   */
  private View genderView;
  private View baseTitleView;
  private View nextView;

  @UiThread
  public DoctorBaseInfoActivity_ViewBinding(DoctorBaseInfoActivity target) {
    // With no explicit root, lookups search the window's decor view, so the content view must
    // already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoctorBaseInfoActivity_ViewBinding(final DoctorBaseInfoActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.ntb, "field 'mTitleBar'", NormalTitleBar.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mName'", EditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhone'", TextView.class);
    // The same view serves as both the mGender field and a click source, so it is looked up once
    // and then cast.
    View view = Utils.findRequiredView(source, R.id.tv_gender, "field 'mGender' and method 'onViewClicked'");
    target.mGender = Utils.castView(view, R.id.tv_gender, "field 'mGender'", TextView.class);
    genderView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not open two
    // pickers or two next screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'mCard'", EditText.class);
    target.mPractice = Utils.findRequiredViewAsType(source, R.id.et_first_practice, "field 'mPractice'", EditText.class);
    // The view variable is reused for each clicked view; its previous value is already saved in
    // genderView.
    view = Utils.findRequiredView(source, R.id.tv_base_title, "field 'mTitle' and method 'onViewClicked'");
    target.mTitle = Utils.castView(view, R.id.tv_base_title, "field 'mTitle'", TextView.class);
    baseTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIntroduction = Utils.findRequiredViewAsType(source, R.id.et_personal_introduction, "field 'mIntroduction'", EditText.class);
    target.mSkills = Utils.findRequiredViewAsType(source, R.id.et_special_skills, "field 'mSkills'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtn' and method 'onViewClicked'");
    target.mBtn = Utils.castView(view, R.id.btn_next, "field 'mBtn'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorBaseInfoActivity target = this.target;
    // A second unbind throws rather than detaching the listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mName = null;
    target.mPhone = null;
    target.mGender = null;
    target.mCard = null;
    target.mPractice = null;
    target.mTitle = null;
    target.mIntroduction = null;
    target.mSkills = null;
    target.mBtn = null;

    // Detaching the listeners drops the references that the anonymous listeners hold to the target
    // activity.
    genderView.setOnClickListener(null);
    genderView = null;
    baseTitleView.setOnClickListener(null);
    baseTitleView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
