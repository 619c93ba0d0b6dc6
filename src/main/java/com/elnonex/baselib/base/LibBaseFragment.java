/*
 * Base fragment that implements the IView loading hooks with a dialog the subclass supplies
 * through getLoadingDialog. The dialog is built lazily on first show and set to null on hide, so
 * each show after a hide asks the subclass for a new one.
 */
package com.elnonex.baselib.base;

import android.app.Dialog;

import com.elnonex.baselib.api.IBaseApi;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

public abstract class LibBaseFragment extends SwipeBackFragment implements IView, IBaseApi {

    /**
     * 加载动画 存储
     */
    public Dialog loadingDialog;


    @Override
    public void showLoadingView() {
        showLoadingDialog();
    }

    @Override
    public void hiddenLoadingView() {
        hideLoadingDialog();
    }

    /**
     * 显示提交等待的Dialog
     */
    public void showLoadingDialog() {
        // Once the fragment is detached no dialog is built, and the show is skipped.
        if (null == loadingDialog && !isDetached()) {
            loadingDialog = getLoadingDialog();
        }
        if (null != loadingDialog) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏提交等待的Dialog
     */
    public void hideLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    public abstract Dialog getLoadingDialog();
}
