/*
 * Builds MainActivity after a real login and drives the home tab: the doctor header, the paged
 * patient list pulled by touch drags, the shortcuts whose targets depend on the doctor's
 * verification status, the events that reload the list, and an expired session that is reopened by
 * token. open fills the main and home fields that the view helpers read, so it or the same steps
 * must run first in a test. Some states the server does not give are set by feeding parsed answers
 * straight into home.onNext.
 */
package com.elnonex.medmiaoyingdoctor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnonex.backend.BackendServer;
import com.elnonex.baselib.api.bean.BaseResponse;
import com.elnonex.medmiaoyingdoctor.BackendTestRunner;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.event.LoginSuccessEvent;
import com.elnonex.medmiaoyingdoctor.event.RefreshMianHomeEvent;
import com.elnonex.medmiaoyingdoctor.ui.Ui;
import com.elnonex.medmiaoyingdoctor.ui.home.activity.MainActivity;
import com.elnonex.medmiaoyingdoctor.ui.home.fragment.HomeFragment;
import com.google.gson.Gson;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics lets Ui.shot draw the real window into its bitmap.
 */
@RunWith(BackendTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobTest {
    /**
     * Used to read the last request sent and to end all sessions.
     */
    private static final BackendServer SERVER = BackendServer.shared();
    private MainActivity main;
    private HomeFragment home;

    /**
     * Taps are turned back on first since the ButterKnife flag is static and an earlier test may
     * have left it off. The login comes before the activity so its first loads carry the session,
     * and the wait ends once the doctor's answer has filled the header.
     */
    private void open(String mobile) throws Exception {
        Ui.enableTaps();
        Ui.login(mobile);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        Ui.idleUntil(() -> !text(R.id.tv_username).isEmpty());
    }

    private View view(int id) {
        return home.getView().findViewById(id);
    }

    private String text(int id) {
        return Ui.text(home.getView(), id);
    }

    /**
     * Counts the adapter's items, not the laid-out child views.
     */
    private int rows() {
        return ((RecyclerView) view(R.id.recycle_view)).getAdapter().getItemCount();
    }

    /** A finger drag on the refresh layout over the doctor header: down refreshes, up loads more. */
    private void drag(int dy) {
        // With dy = -300 the finger goes 40, -110, -260 and lifts at -260, an upward pull that
        // loads more; events are stamped 0, 10, 20 and 30 ms at x = 200.
        int[] ys = {40, 40 + dy / 2, 40 + dy, 40 + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            view(R.id.home_smart).dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 200, ys[i], 0));
        }
    }

    @Test
    public void mainScreen_tabsBackEventsAndExpiredSession() throws Exception {
        open("13800000001");
        View mine = main.getSupportFragmentManager().findFragmentByTag("mine").getView();
        assertTrue(home.isVisible() && main.findViewById(R.id.tv_tab_home).isSelected());
        main.findViewById(R.id.tv_tab_mine).performClick();
        Ui.idleUntil(() -> mine.isShown() && !home.getView().isShown());
        main.onBackPressed();
        assertEquals("再按一次退出程序", Ui.toast());
        assertFalse(main.isFinishing());

        // The first page holds 10 patients; an upward drag loads page 2, whose single row makes
        // 11.
        Ui.idleUntil(() -> rows() == 10);
        drag(-300);
        Ui.idleUntil(() -> rows() == 11);
        // The refresh event reloads from the first page, so the list is back to 10.
        EventBus.getDefault().post(new RefreshMianHomeEvent());
        Ui.idleUntil(() -> rows() == 10);
        BackendServer.Request before = SERVER.lastRequest();
        EventBus.getDefault().postSticky(new LoginSuccessEvent());
        // The sticky login event causes a new request, and the fragment must remove the sticky
        // event after handling it.
        Ui.idleUntil(() -> SERVER.lastRequest() != before && rows() == 10);
        assertNull(EventBus.getDefault().getStickyEvent(LoginSuccessEvent.class));

        // After the sessions end, the refresh is answered as expired; the fragment logs in with
        // the saved token (the last request is tokenLogin) and opens the main screen again.
        SERVER.expireSessions();
        EventBus.getDefault().post(new RefreshMianHomeEvent());
        Ui.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
        assertEquals("rest/front/tokenLogin", SERVER.lastRequest().path);
    }

    @Test
    public void beforeTheDoctorHasLoaded_shortcutsWaitAndAPatientPageShows() throws Exception {
        Ui.enableTaps();
        Ui.login("13800000001");
        // The network is cut before the screen is built, so the first loads fail with a toast and
        // no doctor info ever arrives.
        Ui.network(false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        Ui.idleUntil(() -> Ui.toast() != null);
        // The patients shortcut opens nothing while the doctor is not known.
        assertNull(Ui.tap(view(R.id.tv_patient)));
        // Gson's lenient parsing accepts the unquoted keys and single quotes.
        BaseResponse r = new Gson().fromJson("{code:200,data:{list:[{id:'7'}],hasNextPage:false}}", BaseResponse.class);
        r.setApiName("waitTreatmentList");
        home.onNext(r);
        assertEquals(1, rows());
    }

    @Test
    public void homeTab_showsTheDoctorAndPagesThePatients() throws Exception {
        open("13800000001");
        assertEquals("王明|主任医师|用心看好每一位患者", text(R.id.tv_username) + "|" + text(R.id.tv_doctor_title) + "|" + text(R.id.tv_show_info));
        // The bottom block stays hidden for this verified doctor.
        assertEquals(View.GONE, view(R.id.ll_bottom).getVisibility());
        RecyclerView list = (RecyclerView) view(R.id.recycle_view);
        // Waits until the rows are laid out as well as counted, so the first child is the first
        // patient.
        Ui.idleUntil(() -> rows() == 10 && !list.hasPendingAdapterUpdates() && list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("张小花 女 28岁 张大山 病情描述：面部红疹反复发作一月", String.join(" ", Ui.text(row, R.id.tv_name),
                Ui.text(row, R.id.tv_gender), Ui.text(row, R.id.tv_age), Ui.text(row, R.id.tv_main_name), Ui.text(row, R.id.tv_describe)));
        Ui.shot(main, "home");

        drag(-300);
        Ui.idleUntil(() -> rows() == 11);
        // Lets the finished load-more settle before the next drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        BackendServer.Request last = SERVER.lastRequest();
        drag(-300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The refresh layout's third child is its footer, which shows the no-more-data text; no
        // new request was sent and the count stays 11.
        assertEquals("没有更多数据了", ((TextView) ((ViewGroup) view(R.id.home_smart)).getChildAt(2)).getText().toString());
        assertTrue(last == SERVER.lastRequest() && rows() == 11);
        // A downward drag refreshes; the first row's tap must open a page whose URL ends with that
        // row's ids.
        drag(300);
        assertTrue(Ui.tap(list.getChildAt(0)).endsWith("/PatientSultationInfo/3001/2001?type=1"));
        Ui.idleUntil(() -> rows() == 10 && !list.hasPendingAdapterUpdates());
        assertTrue(Ui.tap(view(R.id.tv_patient)).endsWith("/PatientList/1001"));
    }

    /** A refresh's two answers, the patient list first. */
    private void doctor(String status, String deleted) {
        String[] answers = {"waitTreatmentList", "{list:[],hasNextPage:false}",
                "getDoctorInfo", "{id:'1002',mobile:'1',status:'" + status + "',deleted:'" + deleted + "',imageList:['x']}"};
        for (int i = 0; i < 4; i += 2) {
            BaseResponse r = new Gson().fromJson("{code:200,data:" + answers[i + 1] + "}", BaseResponse.class);
            r.setApiName(answers[i]);
            home.onNext(r);
        }
    }

    /**
     * Reports the started activity's short class name and its "type" extra, or -1 when the extra
     * is missing.
     */
    private String checkResult(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = Ui.nextStarted();
        return intent.getComponent().getShortClassName() + " " + intent.getIntExtra("type", -1);
    }

    @Test
    public void homeShortcuts_routeByVerificationStatus_andADisabledAccountIsStopped() throws Exception {
        // This account is not verified: the header shows the mobile number, the title is hidden,
        // and both shortcuts lead to the identity screen.
        open("13800000002");
        assertEquals("13800000002", text(R.id.tv_username));
        assertEquals(View.VISIBLE, view(R.id.ll_bottom).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.tv_doctor_title).getVisibility());
        assertEquals(".ui.identity.IdentityActivity null", Ui.tap(view(R.id.tv_goto_authentication)));
        assertEquals(".ui.identity.IdentityActivity null", Ui.tap(view(R.id.tv_card)));

        // Status "ing" opens the check-result screen with type 0 and "fail" with type 1.
        doctor("ing", "F");
        assertEquals(".ui.identity.CheckResultActivity 0", checkResult(R.id.tv_studio));
        doctor("fail", "F");
        assertEquals(".ui.identity.CheckResultActivity 1", checkResult(R.id.tv_advisory));
        // A verified doctor with an empty list hides the bottom block and shows the no-patient
        // view, whose text opens the shop page.
        doctor("success", "F");
        assertEquals(View.GONE, view(R.id.ll_bottom).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ll_no_patient).getVisibility());
        assertTrue(Ui.tap(view(R.id.tv_describe)).endsWith("/ProductShop"));

        // deleted "T" marks the account as disabled: the notice shows, and a shortcut tap opens
        // nothing and toasts the same notice.
        doctor("success", "T");
        assertEquals("您的账号已被禁用，请联系平台方。", text(R.id.no_delete));
        assertEquals(View.VISIBLE, view(R.id.no_delete).getVisibility());
        assertNull(Ui.tap(view(R.id.tv_proposed)));
        assertEquals("您的账号已被禁用，请联系平台方。", Ui.toast());
    }
}
