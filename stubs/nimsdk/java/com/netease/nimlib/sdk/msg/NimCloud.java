// Stand-in for the NetEase IM cloud (the IM server the SDK talks to), kept in-process: accounts,
// user infos, friends, online state and P2P messages stored per session as JSON, rebuilt through the
// registered attachment parser. Replies and deliveries reach the app on the main thread.
// Host hooks for a run acting as another user (e.g. the patient): send, notify, putUser, setOnline.
package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NimCloud {
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, NimUserInfo> users = new HashMap<>();
    private static final Map<String, List<String>> sessions = new HashMap<>();
    private static final Set<String> online = new HashSet<>();
    private static final Set<String> friends = new HashSet<>();
    static MsgAttachmentParser parser;
    private static String me;

    /** Account logged in on this device, or null. */
    public static String account() {
        return me;
    }

    /** First login registers the account; later ones must bring its token. */
    public static synchronized int login(LoginInfo info) {
        String a = info.getAccount(), t = info.getToken();
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(t) || (tokens.containsKey(a) && !t.equals(tokens.get(a)))) {
            return 302;
        }
        tokens.put(a, t);
        if (!users.containsKey(a)) {
            users.put(a, new NimUserInfo(a, null, null));
        }
        online.add(me = a);
        return 200;
    }

    public static synchronized NimUserInfo user(String account) {
        return users.get(account);
    }

    public static synchronized void putUser(String account, String name, String avatar) {
        users.put(account, new NimUserInfo(account, name, avatar));
    }

    public static synchronized void setOnline(String account, boolean on) {
        if (on) online.add(account); else online.remove(account);
    }

    public static synchronized boolean isOnline(String account) {
        return online.contains(account);
    }

    public static synchronized int addFriend(String account) {
        if (me == null) return 1000;
        friends.add(key(me, account));
        return 200;
    }

    /** A message from another user (a run acting as the patient). */
    public static void send(String from, IMMessage msg) {
        msg.setFromAccount(from);
        store(msg);
    }

    /** A custom notification (e.g. {"id":1}: typing) from another user. */
    public static void notify(String from, String to, String content) {
        if (to.equals(me)) {
            emit(NIMClient.getService(MsgServiceObserve.class).notifications, new CustomNotification(from, content));
        }
    }

    /** The P2P session between two users as the viewer sees it, oldest first. */
    public static synchronized List<IMMessage> history(String viewer, String other) {
        List<IMMessage> list = new ArrayList<>();
        for (String json : session(viewer, other)) {
            list.add(IMMessage.fromJson(json, viewer, parser));
        }
        return list;
    }

    public static <T> AbortableFuture<T> reply(final int code, final T value) {
        return new AbortableFuture<T>() {
            @Override
            public void setCallback(final RequestCallback<T> cb) {
                if (cb != null) {
                    post(() -> {
                        if (code == 200) cb.onSuccess(value); else cb.onFailed(code);
                    });
                }
            }

            @Override
            public boolean abort() {
                return false;
            }
        };
    }

    static synchronized void store(IMMessage msg) {
        String json = msg.toJson();
        session(msg.getFromAccount(), msg.getSessionId()).add(json);
        if (msg.getSessionId().equals(me)) {
            emit(NIMClient.getService(MsgServiceObserve.class).received, Collections.singletonList(IMMessage.fromJson(json, me, parser)));
        }
    }

    static <T> void register(List<Observer<T>> list, Observer<T> o, boolean register) {
        if (register) list.add(o); else list.remove(o);
    }

    private static <T> void emit(List<Observer<T>> list, T event) {
        post(() -> {
            for (Observer<T> o : new ArrayList<>(list)) o.onEvent(event);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static String key(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    private static List<String> session(String a, String b) {
        List<String> list = sessions.get(key(a, b));
        if (list == null) sessions.put(key(a, b), list = new ArrayList<>());
        return list;
    }
}
