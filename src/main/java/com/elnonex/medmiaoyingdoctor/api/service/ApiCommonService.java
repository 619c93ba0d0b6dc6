/*
 * Retrofit interface for the doctor app's account, profile, messaging, waiting-list, upload and
 * token-login endpoints. Every call is a POST to a path relative to the client's base URL and
 * returns an RxJava Observable of the shared BaseResponse envelope. Callers build JSON or form
 * bodies themselves as RequestBody, and methods without a parameter send the POST with no body.
 */
package com.elnonex.medmiaoyingdoctor.api.service;

import com.elnonex.baselib.api.bean.BaseResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiCommonService {
    @POST("rest/doctor/login")
    Observable<BaseResponse> login(@Body RequestBody body);

    @POST("rest/doctor/resetPass")
    Observable<BaseResponse> resetPassWord(@Body RequestBody body);

    @POST("rest/front/DiagnoseInfo/visitStatus")
    Observable<BaseResponse> changeVisitStatus(@Body RequestBody body);

    @POST("rest/doctor/sendCode")
    Observable<BaseResponse> sendCode(@Body RequestBody body);

    @POST("rest/doctor/register")
    Observable<BaseResponse> register(@Body RequestBody body);

    @POST("rest/front/Doctor/insert")
    Observable<BaseResponse> insertDoctorInfo(@Body RequestBody body);

    @POST("rest/front/Doctor/doctorView")
    Observable<BaseResponse> getDoctorInfo();

    @POST("rest/front/send/statusDoctorMessage")
    Observable<BaseResponse> getDoctorStatusInfo();

    @POST("rest/front/UserNeteaseim/getUInfo")
    Observable<BaseResponse> getIMInfo();

    @POST("rest/front/Doctor/patientWaitList")
    Observable<BaseResponse> waitTreatmentList(@Body RequestBody body);

    /**
     * Multipart upload with a single part, so the caller builds the MultipartBody.Part, including
     * its form field name and file name.
     */
    @Multipart
    @POST("rest/front/common/upload")
    Observable<BaseResponse> uploadPic(@Part MultipartBody.Part file);

    @POST("rest/front/tokenLogin")
    Observable<BaseResponse> loginByToken(@Body RequestBody body);

    /**
     * Like getDoctorInfo, sends no body.
     */
    @POST("rest/doctor/logout")
    Observable<BaseResponse> loginOut();
}
