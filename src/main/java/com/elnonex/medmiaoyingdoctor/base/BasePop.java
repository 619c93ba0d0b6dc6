/*
 * Abstract PopupWindow base. Its constructor takes the content view from initView and sets a full
 * or wrapped width and a wrapped height. It makes the window focusable, gives it a
 * half-transparent dark or a fully transparent background, and lets the soft keyboard resize it.
 */
package com.elnonex.medmiaoyingdoctor.base;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePop extends PopupWindow {
	public Context mContext;

	public BasePop(Context context, boolean halfDim, boolean fullWidth) {
		super(context);
		this.mContext = context;
		// initView runs inside this constructor, before subclass field initializers, so it should
		// rely only on the context passed in.
		setContentView(initView(context));
		if (fullWidth) {
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			this.setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
		}
		this.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true); // 设置视图可以获取焦点
		if (halfDim) {
			// ARGB color with alpha 0x88, a translucent black.
			ColorDrawable dw = new ColorDrawable(0x88000000);
			this.setBackgroundDrawable(dw);
		} else {
			ColorDrawable dw = new ColorDrawable(0x00000000);
			this.setBackgroundDrawable(dw);
		}
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public abstract View initView(Context context);

}
