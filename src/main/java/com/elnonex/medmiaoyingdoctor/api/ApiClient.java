/*
 * Builds the single OkHttp client and Retrofit service used for API calls, storing the service in
 * a static field that the request helpers call through. It needs the application object published
 * first, since the cache directory comes from DoctorApplication.getApplication(). Requests pass
 * through the interceptors in the order added: gzip, logging, offline cache rewrite, then a
 * network check, backed by a 10 MiB disk cache, session cookies and 30-second timeouts.
 */
package com.elnonex.medmiaoyingdoctor.api;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.elnonex.baselib.api.AppNetErrorException;
import com.elnonex.medmiaoyingdoctor.BuildConfig;
import com.elnonex.medmiaoyingdoctor.DoctorApplication;
import com.elnonex.medmiaoyingdoctor.api.interceptor.GzipRequestInterceptor;
import com.elnonex.medmiaoyingdoctor.api.interceptor.NullOnEmptyConverterFactory;

import com.elnonex.medmiaoyingdoctor.api.interceptor.SessionCookieJar;
import com.elnonex.medmiaoyingdoctor.api.service.ApiCommonService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * In seconds; applied to connect, read and write timeouts alike.
     */
    private static final int DEFAULT_TIMEOUT = 30;

    /**
     * Null until initHttpClient completes; a failed setup leaves it unchanged, so callers then
     * reach a null service.
     */
    public static ApiCommonService sApiCommonService;

    public static void initHttpClient(Context context) {
        try {
            OkHttpClient.Builder okHttpBuilder = new OkHttpClient().newBuilder();
            //https ssl证书校验使用系统默认实现

            //日志显示级别
            HttpLoggingInterceptor.Level level = BuildConfig.DEBUG?HttpLoggingInterceptor.Level.BODY:HttpLoggingInterceptor.Level.NONE;
            //新建log拦截器
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BODY in debug builds logs full headers and bodies; NONE in release logs nothing.
            loggingInterceptor.setLevel(level);
            // Application interceptors run in the order added, so logging sees each request as the
            // gzip interceptor passes it on.
            okHttpBuilder.addInterceptor(new GzipRequestInterceptor()).addInterceptor(loggingInterceptor);
            //设置缓存目录
            Cache cache = new Cache(DoctorApplication.getApplication().getCacheDir(), 10 * 1024 * 1024);
            //设置缓存：无网络时只读缓存
            okHttpBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request request = chain.request();
                    // When offline the request is rewritten to only-if-cached with a max stale of
                    // 60*60*24*7 = 604800 seconds, seven days; when online it goes out unchanged.
                    if (!NetworkUtils.isAvailable()) {
                        //离线时可使用一周内的缓存
                        int maxStale = 60 * 60 * 24 * 7;
                        CacheControl tempCacheControl = new CacheControl.Builder()
                                .onlyIfCached()
                                .maxStale(maxStale, TimeUnit.SECONDS)
                                .build();
                        request = request.newBuilder().cacheControl(tempCacheControl).build();
                    }
                    return chain.proceed(request);
                }
            }).cache(cache);
            //无网络时抛出网络异常
            okHttpBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    // Offline requests fail here with AppNetErrorException instead of proceeding
                    // down the chain.
                    if (!NetworkUtils.isAvailable()) {
                        LogUtils.d("-----------AppNetErrorException");
                        throw new AppNetErrorException();
                    }
                    LogUtils.d("-----------NetworkUtils.isAvailable()");
                    return chain.proceed(chain.request());
                }
            });
            okHttpBuilder.cookieJar(new SessionCookieJar());
            okHttpBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

            OkHttpClient okHttpClient = okHttpBuilder.build();
            // Retrofit tries converter factories in the order added, so
            // NullOnEmptyConverterFactory sees each response before Gson; the base URL must end
            // with a slash, as the default does.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(BuildConfig.API_SERVER_URL)
                    .addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
            sApiCommonService = retrofit.create(ApiCommonService.class);
        } catch (Exception e) {
            // Setup errors are only printed, so the app keeps starting without a usable API
            // service.
            e.printStackTrace();
        }
    }
}
