package com.elnonex.medmiaoyingdoctor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elnonex.baselib.api.bean.BaseResponse;
import com.elnonex.backend.BackendServer;
import com.elnonex.medmiaoyingdoctor.BackendTestRunner;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.event.LoginSuccessEvent;
import com.elnonex.medmiaoyingdoctor.event.RefreshMianHomeEvent;
import com.elnonex.medmiaoyingdoctor.ui.Ui;
import com.elnonex.medmiaoyingdoctor.ui.home.activity.MainActivity;
import com.elnonex.medmiaoyingdoctor.ui.home.fragment.HomeFragment;
import com.elnonex.medmiaoyingdoctor.ui.identity.CheckResultActivity;
import com.elnonex.medmiaoyingdoctor.ui.identity.IdentityActivity;
import com.elnonex.medmiaoyingdoctor.ui.webview.WebActivity;
import com.elnonex.medmiaoyingdoctor.utils.GsonUtil;
import com.elnonex.medmiaoyingdoctor.utils.PreferencesUtils;
import com.google.gson.Gson;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(BackendTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobTest {
    private MainActivity main;
    private HomeFragment home;

    private void open(String mobile) {
        BaseResponse login = Ui.login(mobile);
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "token",
                GsonUtil.objToJson(login.getData()).replaceAll(".*\"token\":\"(\\w+)\".*", "$1"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        Ui.idleUntil(() -> !text(R.id.tv_username).isEmpty());
    }

    /** ButterKnife drops a click until the main looper ran its re-enable task: idle after each one. */
    private void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return home.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int rows() {
        return ((RecyclerView) view(R.id.recycle_view)).getAdapter().getItemCount();
    }

    private static String opened(Class<?> type) {
        Intent intent = Ui.nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("WEB_URL");
    }

    /** A finger drag on the refresh layout over the doctor header, down (refresh) or up (load more). */
    private void drag(int dy) {
        View v = view(R.id.home_smart);
        long t = SystemClock.uptimeMillis();
        int[] ys = {40, 40 + dy / 2, 40 + dy, 40 + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 200, ys[i], 0));
        }
    }

    @Test
    public void mainScreen_tabsBackEventsAndExpiredSession() throws Exception {
        open("13800000001");
        View mine = main.getSupportFragmentManager().findFragmentByTag("mine").getView();
        assertTrue(home.isVisible() && main.findViewById(R.id.tv_tab_home).isSelected());
        main.findViewById(R.id.tv_tab_mine).performClick();
        Ui.idleUntil(() -> mine.isShown() && !home.getView().isShown());
        assertTrue(main.findViewById(R.id.tv_tab_mine).isSelected());
        main.onBackPressed();
        assertEquals("再按一次退出程序", Ui.toast());
        assertFalse(main.isFinishing());

        Ui.idleUntil(() -> rows() == 10);
        drag(-300);
        Ui.idleUntil(() -> rows() == 11);
        EventBus.getDefault().post(new RefreshMianHomeEvent());
        Ui.idleUntil(() -> rows() == 10);
        BackendServer.Request before = BackendServer.shared().lastRequest();
        EventBus.getDefault().postSticky(new LoginSuccessEvent());
        Ui.idleUntil(() -> BackendServer.shared().lastRequest() != before && rows() == 10);
        assertNull(EventBus.getDefault().getStickyEvent(LoginSuccessEvent.class));

        BackendServer.shared().expireSessions();
        EventBus.getDefault().post(new RefreshMianHomeEvent());
        Ui.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("rest/front/tokenLogin", BackendServer.shared().lastRequest().path);
    }

    @Test
    public void homeTab_showsTheDoctorAndPagesThePatients() throws Exception {
        open("13800000001");
        assertEquals("王明", text(R.id.tv_username));
        assertEquals("主任医师", text(R.id.tv_doctor_title));
        assertEquals("用心看好每一位患者", text(R.id.tv_show_info));
        assertEquals(View.GONE, view(R.id.ll_bottom).getVisibility());
        Ui.idleUntil(() -> rows() == 10);
        RecyclerView list = (RecyclerView) view(R.id.recycle_view);
        Ui.idleUntil(() -> !list.hasPendingAdapterUpdates() && list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("张小花 女 28岁 张大山 病情描述：面部红疹反复发作一月", String.join(" ",
                ((TextView) row.findViewById(R.id.tv_name)).getText(), ((TextView) row.findViewById(R.id.tv_gender)).getText(),
                ((TextView) row.findViewById(R.id.tv_age)).getText(), ((TextView) row.findViewById(R.id.tv_main_name)).getText(),
                ((TextView) row.findViewById(R.id.tv_describe)).getText()));
        Ui.shot(main, "home");

        drag(-300);
        Ui.idleUntil(() -> rows() == 11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        BackendServer.Request last = BackendServer.shared().lastRequest();
        drag(-300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("没有更多数据了", footer());
        assertTrue(last == BackendServer.shared().lastRequest() && rows() == 11);
        drag(300);
        Ui.idleUntil(() -> rows() == 10);

        Ui.idleUntil(() -> !list.hasPendingAdapterUpdates() && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        assertTrue(opened(WebActivity.class).endsWith("/PatientSultationInfo/3001/2001?type=1"));
        click(R.id.tv_patient);
        assertTrue(opened(WebActivity.class).endsWith("/PatientList/1001"));
    }

    private String footer() {
        View srl = view(R.id.home_smart);
        return ((TextView) ((android.view.ViewGroup) srl).getChildAt(2)).getText().toString();
    }

    private void answer(String apiName, String data) {
        BaseResponse r = new Gson().fromJson("{code:200,data:" + data + "}", BaseResponse.class);
        r.setApiName(apiName);
        home.onNext(r);
    }

    private void doctor(String status, String deleted) {
        answer("getDoctorInfo", "{id:'1002',mobile:'13800000002',status:'" + status + "',deleted:'" + deleted + "',imageList:['x']}");
        answer("waitTreatmentList", "{list:[],hasNextPage:false}");
    }

    @Test
    public void homeShortcuts_routeByVerificationStatus_andADisabledAccountIsStopped() throws Exception {
        open("13800000002");
        assertEquals("13800000002", text(R.id.tv_username));
        assertEquals(View.VISIBLE, view(R.id.ll_bottom).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.tv_doctor_title).getVisibility());
        click(R.id.tv_goto_authentication);
        opened(IdentityActivity.class);
        click(R.id.tv_card);
        opened(IdentityActivity.class);

        doctor("ing", "F");
        click(R.id.tv_studio);
        opened(CheckResultActivity.class);
        doctor("fail", "F");
        click(R.id.tv_advisory);
        Intent failed = shadowOf(main).getNextStartedActivity();
        assertEquals(1, failed.getIntExtra("type", 0));
        doctor("success", "F");
        assertEquals(View.GONE, view(R.id.ll_bottom).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ll_no_patient).getVisibility());
        click(R.id.tv_describe);
        assertTrue(opened(WebActivity.class).endsWith("/ProductShop"));

        doctor("success", "T");
        assertEquals("您的账号已被禁用，请联系平台方。", text(R.id.no_delete));
        assertEquals(View.VISIBLE, view(R.id.no_delete).getVisibility());
        click(R.id.tv_proposed);
        assertEquals("您的账号已被禁用，请联系平台方。", Ui.toast());
        assertNull(Ui.nextStarted());
    }
}
