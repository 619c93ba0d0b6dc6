/*
 * Checks the rules the API layer rests on: how BaseSuccessObserver routes an answer by its code,
 * what a call reports with no network, and the bodies put on the wire. ApiRecorder shows where an
 * answer landed, and BackendServer.lastRequest shows the content type, encoding and decoded body
 * of the last request. The offline case removes the active network through the ConnectivityManager
 * shadow before making a normal call.
 */
package com.elnonex.medmiaoyingdoctor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.elnonex.backend.BackendServer;
import com.elnonex.baselib.api.BaseResponseCode;
import com.elnonex.baselib.api.BaseSuccessObserver;
import com.elnonex.baselib.api.bean.BaseResponse;
import com.elnonex.medmiaoyingdoctor.BackendTestRunner;
import com.elnonex.medmiaoyingdoctor.api.transform.RequestBodyTransformer;
import com.elnonex.medmiaoyingdoctor.utils.GsonUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import okio.Buffer;

/** The rules the API layer rests on: answer routing, network errors, request bodies. */
@RunWith(BackendTestRunner.class)
public class ApiLayerTest {

    @Test
    public void successObserver_routesByCode() throws Exception {
        // Code to expected event: 200 goes to onNext, -2, -4 and 1009 go to the session-expired
        // path, and 400 is a business error. Each case goes into accept directly, with no network
        // involved.
        Object[][] cases = {{200, "next"}, {-2, "session"}, {-4, "session"}, {1009, "session"}, {400, "biz"}};
        for (Object[] c : cases) {
            ApiRecorder r = new ApiRecorder();
            new BaseSuccessObserver(r, "someApi").accept(GsonUtil.jsonToObj("{\"code\":" + c[0] + ",\"message\":\"m\"}", BaseResponse.class));
            assertEquals("code " + c[0], c[1], r.event);
            // Session cases leave response null because onSessionOutOfDate carries no answer; when
            // one is passed on, the observer has stamped the API name it was built with onto it.
            if (r.response != null) {
                assertEquals("someApi", r.response.getApiName());
            }
        }
    }

    @Test
    public void offline_reportsNetworkError() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // With no active network the call never reaches the server and onNetError gets the
        // NET_NO_CONNECT_ERROR message.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ApiRecorder r = ApiJobsTest.doctorInfo();
        assertEquals("net", r.event);
        assertEquals(BaseResponseCode.NET_NO_CONNECT_ERROR, r.netError);
    }

    @Test
    public void bodies_areGzippedFormOrJsonWithNumbers() throws Exception {
        ApiJobsTest.login("13800000001", "abc123");
        BackendServer.Request login = ApiJobsTest.SERVER.lastRequest();
        // The body is matched as text although the request is gzip-encoded, so lastRequest holds
        // the decoded body.
        assertEquals("gzip", login.contentEncoding);
        assertTrue(login.contentType.startsWith("application/x-www-form-urlencoded"));
        assertTrue(login.body.contains("mobile=13800000001"));

        // Integer values here must reach the server as JSON numbers, not quoted strings.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", 2);
        params.put("pageSize", 10);
        ApiRecorder r = new ApiRecorder();
        ApiMethod.waitTreatmentList(r, params, ApiNames.WAITTREATMENTLIST);
        assertEquals("next", r.await());
        BackendServer.Request list = ApiJobsTest.SERVER.lastRequest();
        assertEquals("gzip", list.contentEncoding);
        assertTrue(list.contentType.startsWith("application/json"));
        JsonObject sent = JsonParser.parseString(list.body).getAsJsonObject();
        assertTrue(sent.getAsJsonPrimitive("pageNum").isNumber());
        // The server holds 11 waiting patients, so page 2 at size 10 holds 1 row and there is no
        // next page.
        assertEquals(1, r.data().getAsJsonArray("list").size());
        assertEquals(false, r.data().get("hasNextPage").getAsBoolean());

        HashMap<String, Object> images = new HashMap<>();
        // A Java String array must come out as a JSON array of strings.
        images.put("imageList", new String[]{"a", "b"});
        Buffer json = new Buffer();
        RequestBodyTransformer.getJsonRequestBody(images).writeTo(json);
        assertEquals("{\"imageList\":[\"a\",\"b\"]}", json.readUtf8());
    }
}
