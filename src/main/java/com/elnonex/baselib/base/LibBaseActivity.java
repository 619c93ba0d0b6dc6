/*
 * Base screen for both the loading-view contract and the API-callback contract. Subclasses supply
 * the dialog, which the show call creates lazily and the hide call discards.
 */
package com.elnonex.baselib.base;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;

import com.elnonex.baselib.api.IBaseApi;

public abstract class LibBaseActivity extends AppCompatActivity implements IView, IBaseApi {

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
        // A new dialog is built only while the activity is not finishing, so a show call made
        // after finish shows nothing.
        if (null == loadingDialog && !isFinishing()) {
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
            // Clearing the reference makes the next show call ask getLoadingDialog for a fresh
            // dialog.
            loadingDialog = null;
        }
    }

    public abstract Dialog getLoadingDialog();
}
