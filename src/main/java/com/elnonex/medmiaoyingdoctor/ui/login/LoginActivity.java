/*
 * Signs a user in with two requests in a row, then logs into the IM service before opening the
 * main screen. login sends mobile and password tagged "login". onNext sees that tag, stores the
 * token and mobile, and asks for IM credentials tagged "getIMInfo". Their answer goes to loginIm,
 * which saves the IM account and token, opens MainActivity and closes this screen. The loading
 * dialog stays up across all three steps and is hidden only by the IM callback or a business
 * error.
 */
package com.elnonex.medmiaoyingdoctor.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.elnonex.baselib.api.bean.BaseResponse;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.api.ApiMethod;
import com.elnonex.medmiaoyingdoctor.base.BaseActivity;
import com.elnonex.medmiaoyingdoctor.im.ImCache;
import com.elnonex.medmiaoyingdoctor.im.preference.Preferences;
import com.elnonex.medmiaoyingdoctor.ui.home.activity.MainActivity;
import com.elnonex.medmiaoyingdoctor.utils.GsonUtil;
import com.elnonex.medmiaoyingdoctor.utils.PreferencesUtils;
import com.elnonex.medmiaoyingdoctor.utils.json.JSONParseUtils;
import com.elnonex.medmiaoyingdoctor.widget.NormalTitleBar;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;

/**
 * 登录：手机号 + 密码，成功后登录IM并进入主页
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.ntb)
    NormalTitleBar mTitleBar;
    @BindView(R.id.et_mobile)
    EditText mMobile;
    @BindView(R.id.et_password)
    EditText mPassword;

    public static void launch(BaseActivity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void initTopBar() {
        mTitleBar.setTitleText(getResources().getString(R.string.login));
    }

    @OnClick(R.id.btn_login)
    public void login() {
        // The mobile is trimmed, but the password is sent exactly as typed, so spaces in it count.
        String mobile = mMobile.getText().toString().trim();
        String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort("请输入手机号");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入密码");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("mobile", mobile);
            map.put("password", password);
            showLoadingDialog();
            // The tag "login" comes back as getApiName in onNext and selects the branch there.
            ApiMethod.login(this, map, "login");
        }
    }

    @Override
    public void onNext(BaseResponse baseResponse) {
        super.onNext(baseResponse);
        // The data is written to JSON with Gson and read back with fastjson, so both branches can
        // call getString whatever type the data object had.
        JSONObject data = JSONParseUtils.parse(GsonUtil.objToJson(baseResponse.getData()), JSONObject.class);
        switch (baseResponse.getApiName()) {
            case "login":
                // The token is stored before getIMInfo is requested, and the mobile is read from
                // the field again at this point.
                PreferencesUtils.putString(this, "token", data.getString("token"));
                PreferencesUtils.putString(this, "mobile", mMobile.getText().toString().trim());
                ApiMethod.getIMInfo(this, "getIMInfo");
                break;
            case "getIMInfo":
                // This token is the IM token from the second answer, not the one stored under
                // "token".
                loginIm(data.getString("accid"), data.getString("token"));
                break;
            default:
                break;
        }
    }

    private void loginIm(String account, String token) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, token))
                .setCallback(new RequestCallbackWrapper<LoginInfo>() {
                    @Override
                    public void onResult(int code, LoginInfo result, Throwable exception) {
                        hideLoadingDialog();
                        // Only code 200 counts as success; any other code is shown in a toast, and
                        // the user stays on this screen with the dialog already hidden.
                        if (code != 200) {
                            ToastUtils.showShort("即时通讯登录失败：" + code);
                            return;
                        }
                        Preferences.saveUserAccount(account);
                        Preferences.saveUserToken(token);
                        // The account is cached in lower case, while the saved preference keeps it
                        // as returned.
                        ImCache.setAccount(account.toLowerCase());
                        MainActivity.launch(LoginActivity.this);
                        finish();
                    }
                });
    }

    @Override
    public void onBizError(BaseResponse baseResponse) {
        super.onBizError(baseResponse);
        // Hiding the dialog here ends the chain when either request fails with a business error.
        hideLoadingDialog();
    }

    @Override
    protected void recyclerOnDestroy() {

    }
}
