/*
 * Abstract base for the app's fragments, following the same pattern as BaseActivity. onCreateView
 * inflates getLayoutId into the container without attaching it, binds with ButterKnife, and runs
 * initViews and then initTopBar. Cleanup is split: onDestroyView closes a visible soft keyboard
 * and calls recyclerOnDestroy, and onDetach hides the loading view and unbinds. The token re-login
 * flow and business-error handling match BaseActivity, and fastClick gives a two-second click
 * guard.
 */
package com.elnonex.medmiaoyingdoctor.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.elnonex.baselib.api.bean.BaseResponse;
import com.elnonex.baselib.base.LibBaseFragment;
import com.elnonex.medmiaoyingdoctor.BuildConfig;
import com.elnonex.medmiaoyingdoctor.api.ApiMethod;
import com.elnonex.medmiaoyingdoctor.ui.home.activity.MainActivity;
import com.elnonex.medmiaoyingdoctor.ui.login.LoginActivity;
import com.elnonex.medmiaoyingdoctor.utils.PreferencesUtils;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;

public abstract class BaseFragment extends LibBaseFragment {
	protected Context mContext;
	protected Unbinder bind;
	/**
	 * 子类的Rootview
	 */
	public View      rootView;
	/**
	 * Flips on each loginByToken business error, so LoginActivity opens only on every other one.
	 */
	private boolean isEnter = false;
	//当前页数
	public int     page                = 1;
	public int     pageSize            = 10;
	private long          mLastClickTime      = 0;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// getLoadingDialog builds its dialog from mContext, so it needs the fragment to be
		// attached.
		mContext = context;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutId(), container, false);
		if (BuildConfig.DEBUG) {
			ButterKnife.setDebug(true);
		}
		bind = ButterKnife.bind(this, rootView);
		initObserver();
		initViews(savedInstanceState);
		initTopBar();
		return rootView;
	}

	private void initObserver() {
	}

	public abstract void initTopBar();

	@LayoutRes
	public abstract int getLayoutId();

	public abstract void initViews(Bundle savedInstanceState);

	@Override
	public Dialog getLoadingDialog() {
		ProgressDialog dialog = new ProgressDialog(mContext);
		dialog.setMessage("正在加载");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The soft keyboard is closed only when it is visible, because toggleSoftInput would
		// otherwise open it.
		if (getActivity() != null && KeyboardUtils.isSoftInputVisible(getActivity())) {
			KeyboardUtils.toggleSoftInput();
		}
		// Bound views are released later, in onDetach, not here.
		recyclerOnDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		hiddenLoadingView();
		if (bind != null) {
			bind.unbind();
		}
	}

	protected abstract void recyclerOnDestroy();

	/**
	 * session验证不通过
	 */
	@Override
	public void onSessionOutOfDate() {
		// The retry runs only when the host activity is MainActivity.
		if (getActivity() instanceof MainActivity) {
			loginByToken();
		}
	}

	public void loginByToken() {
		HashMap<String, String> map = new HashMap<>();
		map.put("token", PreferencesUtils.getString(getActivity(), "token"));
		ApiMethod.loginByToken(this, map, "loginByToken");
	}

	public boolean fastClick() {
		long clickTime = System.currentTimeMillis();
		// The window counts from the last accepted click, because a rejected click does not update
		// mLastClickTime. Example: clicks at 0, 1500 and 2500 ms give false, true and false.
		if (mLastClickTime != 0 && (clickTime - mLastClickTime < 2000)) {
			return true;
		}
		mLastClickTime = clickTime;
		return false;
	}

	@Override
	public void onNetError(String msg) {
		hiddenLoadingView();
		ToastUtils.showShort(msg);
	}

	@Override
	public void onNext(BaseResponse baseResponse) {
		String tag = baseResponse.getApiName();
		switch (tag) {
			case "loginByToken":
				// The host activity must be a BaseActivity, or this cast throws.
				MainActivity.launch((BaseActivity) getActivity());
				break;
		}
	}

	@Override
	public void onBizError(BaseResponse baseResponse) {
		ToastUtils.showShort(baseResponse.getMessage());
		Logger.d(baseResponse);
		String tag = baseResponse.getApiName();
		switch (tag) {
			case "loginByToken":
				// Example: the first failure opens LoginActivity, the second does not, and the
				// third does again.
				isEnter = !isEnter;
				if (isEnter) {
					LoginActivity.launch((BaseActivity) getActivity());
				}
				break;
		}
	}

	public void finishRefreshAndLoadMore(SmartRefreshLayout refreshLayout) {
		if (refreshLayout != null) {
			refreshLayout.finishRefresh();
			refreshLayout.finishLoadMore();
		}
	}
}
