/*
 * Keeps one session cookie across requests. saveFromResponse stores it in preferences as a
 * "name=value" string. loadForRequest parses that string back into a cookie for every outgoing
 * URL, so the session survives app restarts.
 */
package com.elnonex.medmiaoyingdoctor.api.interceptor;

import android.text.TextUtils;

import com.elnonex.medmiaoyingdoctor.DoctorApplication;
import com.elnonex.medmiaoyingdoctor.constants.AppConstant;
import com.elnonex.medmiaoyingdoctor.utils.PreferencesUtils;

import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 保存会话 cookie（"bujiang_session_id=值"，存于 PreferencesUtils），每次请求带回
 */
public class SessionCookieJar implements CookieJar {

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            if (AppConstant.KEY_SESSION_ID.equals(cookie.name())) {
                // An already-expired cookie overwrites the stored value with an empty string,
                // which loadForRequest then treats as no session.
                boolean expired = cookie.expiresAt() < System.currentTimeMillis();
                PreferencesUtils.putString(DoctorApplication.getApplication(), AppConstant.KEY_SESSION_ID,
                        expired ? "" : cookie.name() + "=" + cookie.value());
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        String session = PreferencesUtils.getString(DoctorApplication.getApplication(), AppConstant.KEY_SESSION_ID);
        // Cookie.parse binds the stored string to the request URL's host. If parsing returns null,
        // an empty list is sent and the request carries no cookie.
        Cookie cookie = TextUtils.isEmpty(session) ? null : Cookie.parse(url, session);
        return cookie == null ? Collections.<Cookie>emptyList() : Collections.singletonList(cookie);
    }
}
