/*
 * Checks the Mine tab of the main screen against the shared backend: the profile header for
 * verified and unverified doctors, the web pages its entries open, and how it behaves offline.
 * open logs in, shows the tab and waits for the doctor's name to load. header feeds hand-built
 * getDoctorInfo responses straight into the fragment's onNext, so every rank and status is covered
 * without changing the server.
 */
package com.elnonex.medmiaoyingdoctor.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.elnonex.baselib.api.bean.BaseResponse;
import com.elnonex.medmiaoyingdoctor.BackendTestRunner;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.event.RefreshMineHomeEvent;
import com.elnonex.medmiaoyingdoctor.ui.Ui;
import com.elnonex.medmiaoyingdoctor.ui.home.activity.MainActivity;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@RunWith(BackendTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineJobTest {
    private MainActivity main;
    private MineFragment mine;

    private void open(String mobile) throws Exception {
        Ui.enableTaps();
        Ui.login(mobile);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_mine).performClick();
        mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("mine");
        shadowOf(Looper.getMainLooper()).idle();
        // A non-empty name means the doctor info response has been applied to the header.
        Ui.idleUntil(() -> !text(R.id.tv_username).isEmpty());
    }

    private View view(int id) {
        return mine.getView().findViewById(id);
    }

    private String text(int id) {
        return Ui.text(mine.getView(), id);
    }

    @Test
    public void mineTab_showsTheVerifiedProfileAndOpensItsEntries() throws Exception {
        open("13800000001");
        // The joined string ends in a space because the verified doctor's check-status text is
        // empty; "2" is the notify text.
        assertEquals("王明 主任医师 市第一人民医院 2 ", String.join(" ", text(R.id.tv_username), text(R.id.tv_mine_title),
                text(R.id.tv_describe), text(R.id.tv_notify), text(R.id.tv_check_status)));
        // VISIBLE is 0, INVISIBLE is 4 and GONE is 8, so the OR equals VISIBLE only when both
        // views are visible.
        assertEquals(View.VISIBLE, view(R.id.tv_notify).getVisibility() | view(R.id.tv_mine_title).getVisibility());
        Ui.shot(main, "mine");
        String h5 = "https://portal.clinic.example/h5/";
        // Ui.tap yields the started class relative to the app package plus the URL it received,
        // with 1001 as the doctor id in each path.
        assertEquals(".ui.webview.WebActivity " + h5 + "home/1001", Ui.tap(view(R.id.rl_info)));
        assertEquals(".ui.webview.WebActivity " + h5 + "IncomeList/1001", Ui.tap(view(R.id.rl_money)));
        assertEquals(".ui.webview.WebActivity " + h5 + "ConsultDoctor/1001", Ui.tap(view(R.id.rl_fees)));
        assertEquals(".ui.webview.WebActivity " + h5 + "WaitingReturnVisit/1001", Ui.tap(view(R.id.rl_visit)));
        view(R.id.rl_psd).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, Ui.nextStarted()).setup().get();
        Ui.shot(settings, "settings");
        assertEquals(".ui.webview.WebActivity " + h5 + "changePsd", Ui.tap(settings.findViewById(R.id.rl_psd)));
        assertEquals(".ui.login.PureWebActivity " + h5 + "Agreement", Ui.tap(settings.findViewById(R.id.rl_user_licence)));
    }

    @Test
    public void beforeTheDoctorHasLoaded_entriesWaitButSettingsOpen() throws Exception {
        Ui.login("13800000001");
        Ui.network(false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_mine).performClick();
        mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("mine");
        // Offline, the doctor never loads and a toast reports the failure, which is waited for
        // before tapping.
        Ui.idleUntil(() -> Ui.toast() != null);
        Ui.enableTaps();
        // Entries that need the loaded doctor start nothing (null), while settings still opens,
        // with no URL.
        assertEquals(null, Ui.tap(view(R.id.rl_money)));
        assertEquals(".ui.mine.SettingActivity null", Ui.tap(view(R.id.rl_psd)));
    }

    private String header(String rank, String status) {
        // Gson reads this lenient JSON with unquoted keys and single quotes; rank and status are
        // spliced in raw, so callers pass quoted strings or the bare null.
        BaseResponse r = new Gson().fromJson("{code:200,data:{id:'1002',mobile:'13800000002',name:'李医生',hospitalName:'二院',"
                + "rank:" + rank + ",status:" + status + ",imageList:['x']}}", BaseResponse.class);
        // The api name is set as a real getDoctorInfo response would carry it before the response
        // is handed to onNext.
        r.setApiName("getDoctorInfo");
        mine.onNext(r);
        return header();
    }

    private String header() {
        return String.join("|", text(R.id.tv_username), text(R.id.tv_mine_title), text(R.id.tv_describe), text(R.id.tv_check_status));
    }

    @Test
    public void mineTab_unverifiedGoesToIdentity_ranksAndStatusesAreNamed() throws Exception {
        open("13800000002");
        // An unverified doctor shows the mobile in place of a name, no title, and the prompt to
        // verify.
        assertEquals("13800000002||待认证|去认证", header());
        assertEquals(View.INVISIBLE, view(R.id.tv_mine_title).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_notify).getVisibility());
        assertEquals(".ui.identity.IdentityActivity null", Ui.tap(view(R.id.rl_info)));

        // Only the success status shows name, title and hospital; the other statuses keep the
        // unverified header and name the state, and an unknown or null status reads as not
        // obtained. The four ranks map to four titles, and null gives none.
        assertEquals("李医生|主任医师|二院|", header("'director'", "'success'"));
        assertEquals("13800000002|副主任医师|待认证|审核中", header("'deputyDirector'", "'ing'"));
        assertEquals("13800000002|主治医师|待认证|审核失败", header("'indications'", "'fail'"));
        assertEquals("13800000002|医师|待认证|未获取到审核状态", header("'ordinary'", "'other'"));
        assertEquals("13800000002||待认证|未获取到审核状态", header("null", "null"));
        view(R.id.rl_info).performClick();
        // After the last response applied above, the info entry starts its screen with type 1.
        assertEquals(1, Ui.nextStarted().getIntExtra("type", 0));
        // The refresh event reloads from the server, whose record is still unverified, so the
        // prompt returns.
        EventBus.getDefault().post(new RefreshMineHomeEvent());
        Ui.idleUntil(() -> "去认证".equals(text(R.id.tv_check_status)));
    }
}
