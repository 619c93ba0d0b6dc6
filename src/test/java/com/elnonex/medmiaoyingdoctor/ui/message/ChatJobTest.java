/*
 * Walks a consultation chat through every way the web pages open or drive it. Bridge calls on
 * WebActivity start and close P2PMessageActivity screens, NimCloud plays the patient side, and
 * BackendServer holds the consultation records. The single test shares state across its steps: the
 * login, the activities collected in opened, and the refresh counter fed by EventBus. Helpers find
 * views by type across the tree and flatten a list's texts into one string for contains and
 * endsWith checks.
 */
package com.elnonex.medmiaoyingdoctor.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnonex.backend.BackendServer;
import com.elnonex.medmiaoyingdoctor.BackendTestRunner;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.event.RefreshMianHomeEvent;
import com.elnonex.medmiaoyingdoctor.ui.Ui;
import com.elnonex.medmiaoyingdoctor.ui.message.activity.P2PMessageActivity;
import com.elnonex.medmiaoyingdoctor.ui.webview.WebActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.NimCloud;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.DWebView;

/** The chat as the web pages' bridge calls open it, with the patient on the IM cloud stand-in. */
@RunWith(BackendTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1000dp")
public class ChatJobTest {
    /**
     * Every activity built here is kept so that the finally block can pause, stop and destroy it,
     * even when an assertion fails midway.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Counts RefreshMianHomeEvent posts while the test is registered on the default bus; it is
     * reset just before the back-key step so that only that step's posts count.
     */
    private int refreshes;

    @Subscribe
    public void onRefresh(RefreshMianHomeEvent e) {
        refreshes++;
    }

    private <T extends Activity> T open(Class<T> c, Intent intent) {
        assertEquals(c.getName(), intent.getComponent().getClassName());
        ActivityController<T> ctl = Robolectric.buildActivity(c, intent).setup();
        opened.add(ctl);
        return ctl.get();
    }

    /**
     * Depth-first and pre-order: a group comes before its children, and children come in index
     * order, so the first match is the topmost, earliest one in the tree.
     */
    private static <T extends View> List<T> all(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    private static <T extends View> T one(Activity a, Class<T> type) {
        return all(a.getWindow().getDecorView(), type, new ArrayList<>()).get(0);
    }

    /**
     * Each text is followed by '|', so a list showing A and B gives "A|B|", which lets assertions
     * match neighbouring items with contains or endsWith.
     */
    private static String texts(View list) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : all(list, TextView.class, new ArrayList<>())) sb.append(t.getText()).append('|');
        return sb.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void page(WebActivity web, String method, String json) {
        // The payload is wrapped as {"data": ...} before the bridge method is invoked, and null is
        // passed as the completion handler, so no reply is read.
        one(web, DWebView.class).callFromPage(method, "{\"data\":" + json + "}", null);
    }

    private static String nextUrl() {
        // Returns the next started web screen's URL with the fixed page base removed, leaving
        // paths such as ProposedInfo/51?type=1.
        return Ui.nextStarted().getStringExtra("WEB_URL").replace("https://admin.portal.example/h5/", "");
    }

    @Test
    public void chatOpenedByTheWebPages() throws Exception {
        EventBus.getDefault().register(this);
        try {
            Ui.login("13800000001");
            NIMClient.getService(AuthService.class).login(new LoginInfo("doc1001", "im-token-1001"));
            NimCloud.putUser("pat2001", "张小花", null);
            NimCloud.setOnline("pat2001", true);
            WebActivity web = open(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("WEB_URL", "https://h5/p"));
            // An account the cloud does not know still gets the success toast but must open no
            // chat.
            page(web, "getChatroomInfo", "{\"accid\":\"pat9999\"}");
            Ui.idleUntil(() -> "消息发送成功".equals(Ui.toast()));
            assertNull(Ui.nextStarted());
            // Reset so the next wait needs a fresh success toast, not the one just shown.
            ShadowToast.reset();
            page(web, "getChatroomInfo", "{\"accid\":\"pat2001\",\"diagnoseInfoId\":3001,\"userId\":2001,\"name\":\"张小花\","
                    + "\"patientName\":\"张大山林\",\"sex\":\"woman\",\"age\":28,\"represent\":\"面部红疹反复发作\"}");
            Ui.idleUntil(() -> "消息发送成功".equals(Ui.toast()));
            P2PMessageActivity chat = open(P2PMessageActivity.class, Ui.nextStarted());
            assertEquals("张小花", text(chat, R.id.tv_title));
            assertEquals("结束咨询", text(chat, R.id.tv_right));
            RecyclerView list = one(chat, RecyclerView.class);
            // The patient card shortens its texts: the four-character patient name becomes three
            // characters plus "..", and the complaint is cut with "...", so the expected string
            // carries these shortened forms.
            Ui.idleUntil(() -> texts(list).contains("张大山..|女|28岁|病情描述: 面部红...|"));
            for (String state : new String[]{"在线", "离线", "在线"}) {
                // Each state is set in the cloud and must show in the window before the next
                // change, so both the online-to-offline and offline-to-online directions are
                // covered.
                NimCloud.setOnline("pat2001", "在线".equals(state));
                Ui.idleUntil(() -> texts(chat.getWindow().getDecorView()).contains(state));
            }

            List<Button> actions = all(chat.getWindow().getDecorView(), Button.class, new ArrayList<>());
            // Buttons are taken in tree order: the first opens the scheme list for consultation
            // 3001 with type=1, and the second opens the process shop.
            actions.get(0).performClick();
            Intent schemes = Ui.nextStarted();
            assertEquals("https://admin.portal.example/h5/SchemeList/3001?type=1", schemes.getStringExtra("WEB_URL"));
            // The proposal card shows price "88.5" as a total of 88.5 and count "3.0" as 3 items.
            page(open(WebActivity.class, schemes), "sendSuggestionInfo", "{\"id\":\"51\",\"proTitle\":\"湿疹方案\",\"price\":\"88.5\",\"count\":\"3.0\"}");
            actions.get(1).performClick();
            WebActivity shop = open(WebActivity.class, Ui.nextStarted());
            assertEquals("https://admin.portal.example/h5/ProcessShop/3001", shop.getUrl());
            page(shop, "sendGoodInfo", "[{\"id\":\"61\",\"name\":\"炉甘石洗剂\",\"description\":\"止痒收敛，用于急性瘙痒性皮肤病\"}]");
            // A patient text and a custom notification arrive from the cloud; the notification is
            // what raises the typing toast, and the text must land after the two cards.
            NimCloud.send("pat2001", MessageBuilder.createTextMessage("doc1001", SessionTypeEnum.P2P, "医生您好"));
            NimCloud.notify("pat2001", "doc1001", "{\"id\":1}");
            Ui.idleUntil(() -> texts(list).endsWith("湿疹方案|总价 ¥88.5|    共 3 件|炉甘石洗剂|止痒收敛，用于急性瘙痒性皮...|医生您好|")
                    && "对方正在输入...".equals(ShadowToast.getTextOfLatestToast()));
            Ui.shot(chat, "im-chat");

            // Earlier starts are cleared so that each item tap below is checked against its own
            // started page.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            String[] pages = {"ProcessConsultationDetails/3001", "ProposedInfo/51?type=1", "ProductShopInfo/61?type=1"};
            for (int i = 0; i < 3; i++) {
                ((ViewGroup) list.findViewHolderForAdapterPosition(i).itemView).getChildAt(0).performClick();
                assertEquals(pages[i], nextUrl());
            }
            chat.findViewById(R.id.tv_right).performClick();
            // Ending the consultation opens a page keyed by the patient's userId 2001, not the
            // consultation id.
            assertEquals("EndInquiring/2001", nextUrl());

            // advice + evaluation close this chat; the reopened one (title looked up) shows them
            page(shop, "sendDoctorWordInfo", "{\"title\":\"多喝水，忌辛辣\",\"diagnoseInfoId\":\"3001\"}");
            assertTrue(chat.isFinishing());
            P2PMessageActivity ended = open(P2PMessageActivity.class, Ui.nextStarted());
            Ui.idleUntil(() -> texts(one(ended, RecyclerView.class)).endsWith("医生您好|多喝水，忌辛辣|请对本次咨询做出评价|")
                    && "张小花".equals(text(ended, R.id.tv_title)));
            // The reopened, ended chat hides the end-consultation action.
            assertEquals(View.GONE, ended.findViewById(R.id.tv_right).getVisibility());
            refreshes = 0;
            // The back key on the ended chat must finish it and post exactly one refresh event.
            ended.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(ended.isFinishing());
            assertEquals(1, refreshes);

            page(web, "returnVisitPatient", "{\"accid\":\"pat2001\",\"diagnoseInfoId\":\"3999\",\"id\":\"2001\"}");
            P2PMessageActivity unknown = open(P2PMessageActivity.class, Ui.nextStarted());
            // The history size is taken before the tap, so the later compare proves the not-found
            // case sent nothing to the patient.
            int sent = NimCloud.history("pat2001", "doc1001").size();
            unknown.findViewById(R.id.tv_right).performClick();
            // For the unknown consultation 3999 the end action only shows the not-found toast and
            // keeps the screen open.
            Ui.idleUntil(() -> "未找到该问诊".equals(Ui.toast()));
            assertFalse(unknown.isFinishing());
            assertEquals(sent, NimCloud.history("pat2001", "doc1001").size());
            page(web, "returnVisitPatient", "{\"accid\":\"pat2001\",\"diagnoseInfoId\":\"3001\",\"id\":\"2001\"}");
            P2PMessageActivity visit = open(P2PMessageActivity.class, Ui.nextStarted());
            visit.findViewById(R.id.tv_right).performClick();
            Ui.idleUntil(visit::isFinishing);
            // The backend status changes after the screen has finished, hence this second wait.
            Ui.idleUntil(() -> "endVisit".equals(BackendServer.shared().visitStatus("3001")));
            List<IMMessage> patientSide = NimCloud.history("pat2001", "doc1001");
            // The patient side's last message must be the closing notice.
            assertEquals("回访已结束", patientSide.get(patientSide.size() - 1).getContent());
        } finally {
            EventBus.getDefault().unregister(this);
            // Unregistering and tearing down run even on failure, so no subscriber or activity
            // outlives the test.
            for (ActivityController<?> c : opened) c.pause().stop().destroy();
        }
    }
}
