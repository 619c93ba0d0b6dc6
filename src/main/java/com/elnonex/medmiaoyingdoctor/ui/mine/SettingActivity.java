/*
 * Settings screen opened from MineFragment, offering a password-change web page, the user
 * agreement and logout. Logout sends a "loginOut" request with this activity as the callback
 * target. When onNext receives that reply it clears the cache, IM credentials and stored token,
 * then opens LoginActivity, the same cleanup MineFragment performs for that api name.
 */
package com.elnonex.medmiaoyingdoctor.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.elnonex.baselib.api.bean.BaseResponse;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.api.ApiMethod;
import com.elnonex.medmiaoyingdoctor.base.BaseActivity;
import com.elnonex.medmiaoyingdoctor.im.ImCache;
import com.elnonex.medmiaoyingdoctor.im.preference.Preferences;
import com.elnonex.medmiaoyingdoctor.ui.login.LoginActivity;
import com.elnonex.medmiaoyingdoctor.ui.login.PureWebActivity;
import com.elnonex.medmiaoyingdoctor.ui.webview.WebActivity;
import com.elnonex.medmiaoyingdoctor.utils.DataCleanManager;
import com.elnonex.medmiaoyingdoctor.utils.GsonUtil;
import com.elnonex.medmiaoyingdoctor.utils.PreferencesUtils;
import com.elnonex.medmiaoyingdoctor.widget.NormalTitleBar;
import com.jaeger.library.StatusBarUtil;

/**
 * 设置相关
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.ntb)
    NormalTitleBar mTitleBar;
    @BindView(R.id.rl_psd)
    RelativeLayout mLayout;
    @BindView(R.id.login_out)
    TextView mText;
    @BindView(R.id.rl_user_licence)
    RelativeLayout rl_user_licence;

    public static void launch(BaseActivity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Tints the status bar with the same colour MineFragment gives its fake status bar view.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_fff), 0);
        initListener();
    }

    private void initListener() {
        //修改密码
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String web = "https://portal.clinic.example/h5/changePsd";
                // The password page opens in WebActivity, while the agreement below uses
                // PureWebActivity.
                WebActivity.launch(SettingActivity.this, web);
            }
        });

        //用户协议
        rl_user_licence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String web = "https://portal.clinic.example/h5/Agreement";
                PureWebActivity.launch(SettingActivity.this, web, "");
            }
        });

        //退出登录
        mText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLoginOut();
            }
        });
    }

    /**
     * 退出登录
     */
    private void setLoginOut() {
        // The "loginOut" tag must match the case in onNext for the cleanup to run.
        ApiMethod.loginOut(this, "loginOut");
    }

    @Override
    public void initTopBar() {
        mTitleBar.setLeftImageSrc(R.drawable.arrow_left_black);
        mTitleBar.setTitleText(getResources().getString(R.string.setting));
        // The left arrow simply finishes this activity and returns to the previous screen.
        mTitleBar.setOnLeftImageListener(view -> finish());
    }

    @Override
    public void onNetError(String msg) {
        super.onNetError(msg);
    }

    @Override
    public void onNext(com.elnonex.baselib.api.bean.BaseResponse baseResponse) {
        super.onNext(baseResponse);
        GsonUtil.objToJson(baseResponse.getData());
        switch (baseResponse.getApiName()) {
            case "loginOut":
                ToastUtils.showShort("退出成功");
                // Order matters: cache, IM credentials and token are cleared before LoginActivity
                // launches.
                DataCleanManager.clearAllCache(this);
                clearImInfo();
                PreferencesUtils.putString(this, "token", "");
                LoginActivity.launch(this);
                break;
            default:
                break;
        }
    }

    /**
     * Empties the stored IM token and account and clears ImCache, matching the logout cleanup in
     * MineFragment.
     */
    private void clearImInfo() {
        Preferences.saveUserToken("");
        Preferences.saveUserAccount("");
        ImCache.clear();
    }

    /**
     * Nothing to release here, since this activity registers no EventBus subscriber.
     */
    @Override
    protected void recyclerOnDestroy() {

    }
}
