/*
 * Wraps each API endpoint in a static helper that starts the call, applies the
 * SchedulersTransformer.io_main() transformer, and delivers success or error to an IBaseApi
 * through observers tagged with apiName. The returned Disposable lets the caller cancel the
 * subscription, for example when a screen closes. Every helper reads ApiClient.sApiCommonService,
 * so ApiClient.initHttpClient must have succeeded first or the call throws a NullPointerException.
 */
package com.elnonex.medmiaoyingdoctor.api;

import com.elnonex.baselib.api.BaseNetErrorObserver;
import com.elnonex.baselib.api.BaseSuccessObserver;
import com.elnonex.baselib.api.IBaseApi;
import com.elnonex.medmiaoyingdoctor.api.transform.RequestBodyTransformer;
import com.elnonex.medmiaoyingdoctor.api.transform.SchedulersTransformer;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import okhttp3.MultipartBody;

/**
 * Every method is static and keeps nothing between calls, so the only shared state is ApiClient's
 * service field.
 */
public class ApiMethod {

    /**
     * 登录
     *
     * @param map 请求参数
     */
    public static Disposable login(IBaseApi baseApi, HashMap<String, String> map, String apiName) {
        // The map is encoded with getRequestBody, as are register, sendCode, resetPassWord and
        // loginByToken; apiName goes to both observers so one IBaseApi can tell which call
        // replied, for example ApiNames.LOGIN.
        return ApiClient.sApiCommonService.login(RequestBodyTransformer.getRequestBody(map))
                .compose(SchedulersTransformer.io_main())
                .subscribe(new BaseSuccessObserver(baseApi, apiName), new BaseNetErrorObserver(baseApi, apiName));
    }

    /**
     * 退出登录
     */
    public static Disposable loginOut(IBaseApi baseApi, String apiName) {
        // No request body; loginOut, getDoctorInfo, getIMInfo and getDoctorStatusInfo call their
        // endpoint with no arguments.
        return ApiClient.sApiCommonService.loginOut()
                .compose(SchedulersTransformer.io_main())
                .subscribe(new BaseSuccessObserver(baseApi, apiName), new BaseNetErrorObserver(baseApi, apiName));
    }

    /**
     * 注册
     *
     * @param map 请求参数
     */
    public static Disposable register(IBaseApi baseApi, HashMap<String, String> map, String apiName) {
        return ApiClient.sApiCommonService.register(RequestBodyTransformer.getRequestBody(map))
                .compose(SchedulersTransformer.io_main())
                .subscribe(new BaseSuccessObserver(baseApi, apiName), new BaseNetErrorObserver(baseApi, apiName));
    }

    /**
     * 注册验证码
     *
     * @param map 请求参数
     */
    public static Disposable sendCode(IBaseApi baseApi, HashMap<String, String> map, String apiName) {
        return ApiClient.sApiCommonService.sendCode(RequestBodyTransformer.getRequestBody(map))
                .compose(SchedulersTransformer.io_main())
                .subscribe(new BaseSuccessObserver(baseApi, apiName), new BaseNetErrorObserver(baseApi, apiName));
    }

    /**
     * 忘记密码
     *
     * @param map 请求参数
     */
    public static Disposable resetPassWord(IBaseApi baseApi, HashMap<String, String> map, String apiName) {
        return ApiClient.sApiCommonService.resetPassWord(RequestBodyTransformer.getRequestBody(map))
                .compose(SchedulersTransformer.io_main())
                .subscribe(new BaseSuccessObserver(baseApi, apiName), new BaseNetErrorObserver(baseApi, apiName));
    }

    /**
     * 获取医生个人信息
     */
    public static Disposable getDoctorInfo(IBaseApi baseApi, String apiName) {
        return ApiClient.sApiCommonService.getDoctorInfo()
                .compose(SchedulersTransformer.io_main())
                .subscribe(new BaseSuccessObserver(baseApi, apiName), new BaseNetErrorObserver(baseApi, apiName));
    }

    /**
     * 等待就诊列表
     */
    public static Disposable waitTreatmentList(IBaseApi baseApi, HashMap<String, Object> map, String apiName) {
        // Uses getJsonRequestBody, unlike the login-style helpers, so this map of String to Object
        // goes out through the JSON encoder.
        return ApiClient.sApiCommonService.waitTreatmentList(RequestBodyTransformer.getJsonRequestBody(map))
                .compose(SchedulersTransformer.io_main())
                .subscribe(new BaseSuccessObserver(baseApi, apiName), new BaseNetErrorObserver(baseApi, apiName));
    }

    /**
     * RRS_接诊APP
     */
    public static Disposable insertDoctorInfo(IBaseApi baseApi, HashMap<String, Object> map, String apiName) {
        // Also JSON-encoded; the observers get whatever apiName is passed, so passing
        // ApiNames.INSERTDOCTORINFO keeps this reply distinguishable from the others.
        return ApiClient.sApiCommonService.insertDoctorInfo(RequestBodyTransformer.getJsonRequestBody(map))
                .compose(SchedulersTransformer.io_main())
                .subscribe(new BaseSuccessObserver(baseApi, apiName), new BaseNetErrorObserver(baseApi, apiName));
    }

    /**
     * 获取IM账号密码信息
     */
    public static Disposable getIMInfo(IBaseApi baseApi, String apiName) {
        return ApiClient.sApiCommonService.getIMInfo()
                .compose(SchedulersTransformer.io_main())
                .subscribe(new BaseSuccessObserver(baseApi, apiName), new BaseNetErrorObserver(baseApi, apiName));
    }

    /**
     * 获取诊所状态
     */
    public static Disposable getDoctorStatusInfo(IBaseApi baseApi, String apiName) {
        return ApiClient.sApiCommonService.getDoctorStatusInfo()
                .compose(SchedulersTransformer.io_main())
                .subscribe(new BaseSuccessObserver(baseApi, apiName), new BaseNetErrorObserver(baseApi, apiName));
    }

    /**
     * 通过Token登录
     */
    public static Disposable loginByToken(IBaseApi baseApi, HashMap<String, String> map, String apiName) {
        return ApiClient.sApiCommonService.loginByToken(RequestBodyTransformer.getRequestBody(map))
                .compose(SchedulersTransformer.io_main())
                .subscribe(new BaseSuccessObserver(baseApi, apiName), new BaseNetErrorObserver(baseApi, apiName));
    }

    /**
     * 修改接诊状态
     */
    public static Disposable changeVisitStatus(IBaseApi baseApi, HashMap<String, String> map, String apiName) {
        // The map holds only strings yet still goes through getJsonRequestBody; the encoding
        // depends on which transformer is called, not on the map type.
        return ApiClient.sApiCommonService.changeVisitStatus(RequestBodyTransformer.getJsonRequestBody(map))
                .compose(SchedulersTransformer.io_main())
                .subscribe(new BaseSuccessObserver(baseApi, apiName), new BaseNetErrorObserver(baseApi, apiName));
    }

    /**
     * 上传图片
     *
     * @param body 上传图片参数
     */
    public static Disposable uploadPic(IBaseApi baseApi, MultipartBody.Part body, String apiName) {
        // The multipart part is passed straight to the service with no transformer, so the caller
        // must build it with the file and form name the endpoint expects.
        return ApiClient.sApiCommonService.uploadPic(body)
                .compose(SchedulersTransformer.io_main())
                .subscribe(new BaseSuccessObserver(baseApi, apiName), new BaseNetErrorObserver(baseApi, apiName));
    }
}
