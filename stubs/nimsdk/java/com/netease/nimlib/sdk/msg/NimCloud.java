// Stand-in for the NetEase IM cloud (the IM server the SDK talks to), kept in-process: accounts,
// user infos, friends, online state and P2P messages stored per session as JSON, rebuilt through the
// registered attachment parser, online-state events to the accounts' subscribers. Replies and deliveries
// reach the app on the main thread.
// Host hooks for a run acting as another user (e.g. the patient): send, notify, putUser, setOnline.
package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.NimOnlineStateEvent;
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
    private static final Set<String> subscribed = new HashSet<>();
    private static final List<Observer<List<Event>>> eventObservers = new ArrayList<>();
    static MsgAttachmentParser parser;
    private static String me;

    /** Account logged in on this device, or null. */
    public static String account() {
        return me;
    }

    /** First login registers the account; later ones must bring its token. The device's previous account logs out. */
    public static synchronized int login(LoginInfo info) {
        String a = info.getAccount(), t = info.getToken();
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(t) || (tokens.containsKey(a) && !t.equals(tokens.get(a)))) {
            return 302;
        }
        tokens.put(a, t);
        if (!users.containsKey(a)) {
            users.put(a, new NimUserInfo(a, null, null));
        }
        if (me != null && !me.equals(a)) setOnline(me, false);
        setOnline(me = a, true);
        return 200;
    }

    public static synchronized NimUserInfo user(String account) {
        return users.get(account);
    }

    public static synchronized void putUser(String account, String name, String avatar) {
        users.put(account, new NimUserInfo(account, name, avatar));
    }

    /** Logs the account in or out; its subscribers get the online-state event. */
    public static synchronized void setOnline(String account, boolean on) {
        if ((on ? online.add(account) : online.remove(account)) && subscribed.contains(account)) {
            emit(eventObservers, Collections.singletonList(stateEvent(account)));
        }
    }

    /** The device's account subscribes to the publishers' events; online-state ones may be answered with the current state. */
    public static synchronized InvocationFuture<List<String>> subscribe(int type, List<String> publishers, boolean sync) {
        if (me == null) return reply(1000, null);
        // Other event types reply success but are not kept; online-state subscriptions never
        // expire and are shared by whatever account is logged in.
        if (type == NimOnlineStateEvent.EVENT_TYPE) {
            subscribed.addAll(publishers);
            if (sync) {
                List<Event> current = new ArrayList<>();
                for (String p : publishers) current.add(stateEvent(p));
                emit(eventObservers, current);
            }
        }
        return reply(200, new ArrayList<>());
    }

    public static void observeEvents(Observer<List<Event>> observer, boolean register) {
        register(eventObservers, observer, register);
    }

    /** 404: an account the cloud has never seen. */
    public static synchronized int addFriend(String account) {
        if (me == null) return 1000;
        if (!users.containsKey(account)) return 404;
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
                        // onException is never called, and only code 200 counts as success.
                        if (code == 200) cb.onSuccess(value); else cb.onFailed(code);
                    });
                }
            }

            @Override
            public boolean abort() {
                // Abort never cancels anything: the reply is already decided.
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

    private static Event stateEvent(String account) {
        NimOnlineStateEvent.OnlineStateEventValue v = online.contains(account)
                ? NimOnlineStateEvent.OnlineStateEventValue.Login : NimOnlineStateEvent.OnlineStateEventValue.Logout;
        return new Event(NimOnlineStateEvent.EVENT_TYPE, v.getValue(), account);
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
