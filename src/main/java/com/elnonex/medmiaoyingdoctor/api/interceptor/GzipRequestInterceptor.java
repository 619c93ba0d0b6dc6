/*
 * OkHttp interceptor that compresses outgoing request bodies as they are sent. intercept swaps the
 * body for a wrapper and adds the matching header. The wrapper's writeTo streams the original body
 * through a gzip sink into the real sink, so nothing is compressed until OkHttp writes the
 * request.
 */
package com.elnonex.medmiaoyingdoctor.api.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * 请求体 gzip 压缩（Content-Encoding: gzip）
 */
public class GzipRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Bodiless requests pass through unchanged. A request that already carries
        // Content-Encoding is also left alone, so it is never compressed twice.
        if (request.body() == null || request.header("Content-Encoding") != null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(request.method(), gzip(request.body()))
                .build());
    }

    private RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                // The compressed size is unknown until the body is written, so -1 tells OkHttp it
                // has no fixed length.
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing the gzip sink writes the gzip trailer; without it, the receiver would
                // get an incomplete stream.
                gzipSink.close();
            }
        };
    }
}
