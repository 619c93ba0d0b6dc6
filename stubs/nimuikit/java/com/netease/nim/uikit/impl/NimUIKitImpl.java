// Stand-in for the NetEase IM UIKit (not served): UIKit state (options, observables, message view holders, online state provider).
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.KitObservable;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObservable;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NimUIKitImpl {
    private static final KitObservable<UserInfoObserver> userInfoObservable = new KitObservable<>();
    private static final KitObservable<ContactChangedObserver> contactObservable = new KitObservable<>();
    private static final OnlineStateChangeObservable onlineStateObservable = new OnlineStateChangeObservable();
    private static final List<Class<? extends MsgAttachment>> attachTypes = new ArrayList<>();
    private static final List<Class<? extends MsgViewHolderBase>> holderTypes = new ArrayList<>();
    private static OnlineStateContentProvider onlineStateProvider;

    /** Makes the UIKit's cache directory. */
    public static void init(Context c, UIKitOptions o) {
        // Only creates the cache directory in this stub; the UIKit's own init also sets up its
        // data caches and registers its SDK observers.
        new File(o.appCacheDir).mkdirs();
    }

    public static KitObservable<UserInfoObserver> getUserInfoObservable() {
        return userInfoObservable;
    }

    public static KitObservable<ContactChangedObserver> getContactChangedObservable() {
        return contactObservable;
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return onlineStateObservable;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> holder) {
        attachTypes.remove(attach);
        holderTypes.remove(holder);
        attachTypes.add(attach);
        holderTypes.add(holder);
    }

    /** 0 for a plain (text) row, else 1 + the index of the holder registered for the attachment. */
    public static int viewType(MsgAttachment attachment) {
        // An attachment class that was never registered gives indexOf -1, so type 0 and a text row
        // in this stub; the UIKit shows such messages with its unknown-message holder.
        return attachment == null ? 0 : attachTypes.indexOf(attachment.getClass()) + 1;
    }

    public static Class<? extends MsgViewHolderBase> holderType(int viewType) {
        return holderTypes.get(viewType - 1);
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
        onlineStateProvider = provider;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return onlineStateProvider;
    }

    public static boolean enableOnlineState() {
        return onlineStateProvider != null;
    }
}
