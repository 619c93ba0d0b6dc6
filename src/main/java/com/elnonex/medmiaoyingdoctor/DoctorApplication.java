/*
 * Runs one-time process setup when the Application is created: it publishes itself through a
 * static accessor, builds the shared HTTP client, installs default refresh header and footer
 * factories, starts the IM SDK with any saved login, and registers crash reporting. The order in
 * onCreate matters, because the HTTP client setup and the refresh factories both read the static
 * application field. Pinyin, UI kit and notification setup run only in the main process, while
 * NIMClient.init runs in every process that creates this Application.
 */
package com.elnonex.medmiaoyingdoctor;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.elnonex.medmiaoyingdoctor.api.ApiClient;
import com.elnonex.medmiaoyingdoctor.im.ImCache;
import com.elnonex.medmiaoyingdoctor.im.NIMInitManager;
import com.elnonex.medmiaoyingdoctor.im.NimSDKOptionConfig;
import com.elnonex.medmiaoyingdoctor.im.event.DemoOnlineStateContentProvider;
import com.elnonex.medmiaoyingdoctor.im.preference.Preferences;
import com.elnonex.medmiaoyingdoctor.im.preference.UserPreferences;
import com.elnonex.medmiaoyingdoctor.im.session.SessionHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.contact.core.query.PinYin;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

public class DoctorApplication extends Application {

    /**
     * Set once in onCreate and null before it runs; read through getApplication() by other classes
     * and by the refresh factories below.
     */
    private static DoctorApplication sApplication;
    public static DoctorApplication getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initHttpClient, which calls getApplication().getCacheDir(); with the
        // field still null that call throws, initHttpClient catches it, and no API service is
        // created.
        sApplication = this;
        ApiClient.initHttpClient(this);
        initRefreshDefaultSetting();
        initIM();
        initBugly();
    }

    private void initIM() {
        // Set before NIMClient.init, whose argument loginInfo() may also store the account into
        // ImCache.
        ImCache.setContext(this);

        // SDK初始化（启动后台服务，若已经存在用户登录信息， SDK 将完成自动登录）
        NIMClient.init(this, loginInfo(), NimSDKOptionConfig.getSDKOptions(this));

        // 以下逻辑只在主进程初始化时执行
        if (NIMUtil.isMainProcess(this)) {

            // 初始化拼音和UIKit
            PinYin.init(this);
            PinYin.validate();
            initUIKit();
            // 按用户设置开关通知栏提醒
            NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

            NIMInitManager.getInstance().init(true);
        }
    }

    private void initUIKit() {
        // 初始化UIKit
        NimUIKit.init(this,buildUIKitOptions());

        SessionHelper.init();

        // 设置在线状态的显示内容提供者
        NimUIKit.setOnlineStateContentProvider(new DemoOnlineStateContentProvider());
    }


    private UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // 设置app图片/音频/日志等缓存目录
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + "/" + "app";
        // For example, a base cache dir of /data/cache yields /data/cache/app.
        return options;
    }

    // 没有保存的账号或令牌时返回 null
    private LoginInfo loginInfo() {
        String account= Preferences.getUserAccount();
        String token = Preferences.getUserToken();
        // Both values must be non-empty for auto-login; an account of DocA with an empty token
        // yields null. The cached account is lowercased (DocA becomes doca) while LoginInfo keeps
        // the original case.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            // 缓存
            ImCache.setAccount(account.toLowerCase());
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
        // loaded by the setup code in onCreate.
        MultiDex.install(this);
    }

    private void initRefreshDefaultSetting(){
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Each refresh layout gets a new footer built from the application context, not
                // the context passed in, so sApplication must already be set when a layout is
                // created.
                return new ClassicsFooter(sApplication);
            }
        });
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Same pattern as the footer: a new header per layout, built from the application
                // context.
                return new ClassicsHeader(sApplication);
            }
        });
    }

    private void initBugly() {
        Bugly.init(this, "YOUR_BUGLY_APP_ID", BuildConfig.DEBUG);

        // Channel and version are set after Bugly.init and before initCrashReport, both of which
        // take BuildConfig.DEBUG as their debug flag.
        CrashReport.setAppChannel(getApplicationContext(),
                "DEFAULT_CHANNEL");
        // The reported version is the installed package's version name as read by AppUtils.
        CrashReport.setAppVersion(getApplicationContext(), AppUtils.getAppVersionName());
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", BuildConfig.DEBUG);
    }
}
