/*
 * Implements the IBaseApi callbacks the API layer answers through and records which one fired,
 * together with its payload. Each callback only sets fields; await polls those fields while
 * running the main looper, where the answers are delivered. One recorder is meant for one call: a
 * later callback overwrites the earlier result.
 */
package com.elnonex.medmiaoyingdoctor.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elnonex.baselib.api.IBaseApi;
import com.elnonex.baselib.api.bean.BaseResponse;
import com.elnonex.medmiaoyingdoctor.utils.GsonUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Records where the API layer routed an answer: "next", "biz", "session" or "net". */
public class ApiRecorder implements IBaseApi {
    /**
     * Stays null until the first callback, which is what await and Ui.idleUntil wait on.
     */
    public String event;
    public String netError;
    /**
     * Set only by onNext and onBizError, so it stays null after a session or network callback.
     */
    public BaseResponse response;

    /** Idles the main looper (where io_main delivers) until an answer came; returns its kind. */
    public String await() throws InterruptedException {
        // Up to 400 rounds of 10 ms, about 4 s; on timeout it returns null, and the caller's
        // assertEquals then fails.
        for (int i = 0; i < 400 && event == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return event;
    }

    /** The answer's data as JSON. */
    public JsonObject data() {
        // Turns whatever getData holds back into JSON and reparses it so fields can be read by
        // name; this only works when the data is a JSON object, not a plain string such as an
        // upload URL.
        return JsonParser.parseString(GsonUtil.objToJson(response.getData())).getAsJsonObject();
    }

    @Override
    public void onNetError(String msg) {
        event = "net";
        netError = msg;
    }

    @Override
    public void onSessionOutOfDate() {
        event = "session";
    }

    @Override
    public void onNext(BaseResponse baseResponse) {
        event = "next";
        response = baseResponse;
    }

    @Override
    public void onBizError(BaseResponse baseResponse) {
        event = "biz";
        response = baseResponse;
    }
}
