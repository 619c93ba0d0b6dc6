/*
 * Shows one app-wide prompt saying the login session is in a bad state and offering to sign in
 * again. Callers get the lazily created singleton and call show with the current activity. Between
 * calls the instance keeps the built dialog and the activity it was built for.
 */
package com.elnonex.medmiaoyingdoctor.widget;

import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.base.BaseActivity;
import com.elnonex.medmiaoyingdoctor.ui.login.LoginActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class DialogSessionError {

    private static volatile DialogSessionError instance = null;

    private QMUIDialog dialog;
    private BaseActivity owner;


    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check inside the lock stops two racing threads from each creating an instance.
     */
    public static final DialogSessionError getInstance() {
        if (instance == null) {
            synchronized (DialogSessionError.class) {
                if (instance == null) {
                    instance = new DialogSessionError();
                }
            }
        }
        return instance;
    }


    /**
     * The dialog is built for each new activity and reused while that activity calls again, so
     * "确定" launches login from the activity it is shown on.
     */
    public void show(BaseActivity activity) {
        if (dialog == null || owner != activity) {
            owner = activity;
            dialog = new QMUIDialog.MessageDialogBuilder(activity)
                    .setTitle("")
                    .setMessage("您的账号登录状态异常，是否重新登录？")
                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            // The dialog parameter shadows the field, so this dismisses the dialog
                            // the click came from.
                            dialog.dismiss();
                        }
                    })
                    .addAction("确定", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            LoginActivity.launch(activity);
                        }
                    })
                    .create(R.style.QMUI_Dialog);
        }

        // Repeated calls while the prompt is visible leave it as is instead of showing it a second
        // time.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


}
