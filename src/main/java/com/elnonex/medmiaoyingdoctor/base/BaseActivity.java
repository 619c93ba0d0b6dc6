/*
 * Abstract base for the app's activities. onCreate inflates the subclass layout, binds views with
 * ButterKnife and then calls initViews and initTopBar in that order. onDestroy hides the loading
 * view, calls recyclerOnDestroy and unbinds. The inherited network callbacks drive a token
 * re-login flow: a session timeout on MainActivity posts loginByToken, and its success or business
 * error chooses between MainActivity and LoginActivity. It also wraps EasyPermissions and sends
 * each permission outcome to one stored RequestPermissionCallBack.
 */
package com.elnonex.medmiaoyingdoctor.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.elnonex.baselib.api.bean.BaseResponse;
import com.elnonex.baselib.base.LibBaseActivity;
import com.elnonex.medmiaoyingdoctor.BuildConfig;
import com.elnonex.medmiaoyingdoctor.api.ApiMethod;
import com.elnonex.medmiaoyingdoctor.ui.home.activity.MainActivity;
import com.elnonex.medmiaoyingdoctor.ui.login.LoginActivity;
import com.elnonex.medmiaoyingdoctor.utils.PreferencesUtils;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public abstract class BaseActivity extends LibBaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks{

	/**
	 * 子类的Rootview
	 */
	public View rootView;
	/**
	 * Stays null when onCreate finishes early, which is why onDestroy checks it.
	 */
	private Unbinder bind;
	/**
	 * True only during the 2-second window after the first press in exitBy2Click.
	 */
	private boolean           isExit  = false;
	/**
	 * Flips on each loginByToken business error, so LoginActivity opens only on every other one.
	 */
	private boolean           isEnter = false;
	//用于权限请求
	private RequestPermissionCallBack mRequestPermissionCallBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//排除重复页面
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		QMUIStatusBarHelper.setStatusBarLightMode(this);
		rootView = LayoutInflater.from(this).inflate(getLayoutId(), null);
		setContentView(rootView);
		if (BuildConfig.DEBUG) {
			ButterKnife.setDebug(true);
		}
		// Binding comes before initViews and initTopBar, so fields bound by ButterKnife are ready
		// when those hooks run.
		bind = ButterKnife.bind(this);
		initObserver();
		initViews(savedInstanceState);
		initTopBar();
	}

	private void initObserver() {
	}

	@LayoutRes
	public abstract int getLayoutId();

	public abstract void initViews(@Nullable Bundle savedInstanceState);

	public abstract void initTopBar();

	@Override
	public Dialog getLoadingDialog() {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loading view is hidden before subclass cleanup and unbinding.
		hiddenLoadingView();
		//资源释放
		recyclerOnDestroy();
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
		// Only MainActivity retries with the stored token; other activities ignore the timeout
		// here.
		if (this instanceof MainActivity) {
			loginByToken();
		}
	}

	public void loginByToken() {
		HashMap<String, String> map = new HashMap<>();
		map.put("token", PreferencesUtils.getString(this, "token"));
		// The tag "loginByToken" is the name matched by the switch cases in onNext and onBizError.
		ApiMethod.loginByToken(this, map, "loginByToken");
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
				MainActivity.launch(this);
				break;
		}
	}

	@Override
	public void onBizError(BaseResponse baseResponse) {
		Logger.d(baseResponse);
		ToastUtils.showShort(baseResponse.getMessage());
		String tag = baseResponse.getApiName();
		switch (tag) {
			case "loginByToken":
				// Example: the first failure sets isEnter true and opens LoginActivity, the second
				// sets it false and opens nothing, and the third opens it again.
				isEnter = !isEnter;
				if (isEnter) {
					LoginActivity.launch(this);
				}
				break;
		}
	}

	public void exitBy2Click() {
		// Example: a press at 0 s shows the toast and arms the timer; a second press at 1.5 s
		// exits, while one at 2.5 s only shows the toast again.
		if (!isExit) {
			isExit = true;
			ToastUtils.showShort("再按一次退出程序");
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 2秒后重置退出标记
		} else {
			// finish alone would leave the process alive; System.exit ends it.
			finish();
			System.exit(0);
		}
	}

	/**
	 * Ends both the refresh and the load-more state, so one call covers whichever gesture started
	 * the load; a null layout is ignored.
	 */
	public void finishRefreshAndLoadMore(SmartRefreshLayout refreshLayout) {
		if (refreshLayout != null) {
			refreshLayout.finishRefresh();
			refreshLayout.finishLoadMore();
		}
	}

	/**
	 * 请求权限
	 */
	public void requestPermissions(BaseActivity context, int requestCode, String[] permissions, String rational, final RequestPermissionCallBack callback) {
		// Only one callback is held, and each request replaces it; results are told apart by
		// requestCode.
		mRequestPermissionCallBack = callback;
		PermissionRequest.Builder builder = new PermissionRequest.Builder(this, requestCode, permissions);
		builder.setNegativeButtonText("取消");
		builder.setPositiveButtonText("设置");
		builder.setRationale(rational);
		EasyPermissions.requestPermissions(builder.build());
	}

	@Override
	public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
		Logger.d("onPermissionsGranted:" + requestCode + ":" + perms.size());
		if (mRequestPermissionCallBack != null) {
			mRequestPermissionCallBack.granted(requestCode);
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
		Logger.d("onPermissionsDenied:" + requestCode + ":" + perms.size());
		if (mRequestPermissionCallBack != null) {
			mRequestPermissionCallBack.denied(requestCode);
		}
	}

	/**
	 * Accepting the rationale leads on to the system request, whose result reports granted or
	 * denied; declining it is reported as denied. Both are keyed by requestCode.
	 */
	@Override
	public void onRationaleAccepted(int requestCode) {
		Logger.d("onRationaleAccepted:" + requestCode);
	}

	@Override
	public void onRationaleDenied(int requestCode) {
		// Declining the rationale is reported to the callback as a denial.
		if (mRequestPermissionCallBack != null) {
			mRequestPermissionCallBack.denied(requestCode);
		}
		Logger.d("onRationaleDenied:" + requestCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Handing the result to EasyPermissions is what leads to onPermissionsGranted or
		// onPermissionsDenied on this activity.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}
}
