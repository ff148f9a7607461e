/*
 * Rebuilds each OkHttp request with the same URL, method, body, headers, tag and cache control,
 * then adds client identification headers: app type, version code and language. On newer Android
 * releases it also asks the server to close the connection after each request.
 */
package com.torvara.delic.http.interceptor;

import android.os.Build;

import com.torvara.delic.util.AppUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * header拦截器
 */

public class HeaderInterceptor implements Interceptor {

    private static final String TAG = HeaderInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        Request.Builder requestBuilder = new Request.Builder();


        requestBuilder.url(originRequest.url())
                .method(originRequest.method(), originRequest.body())
                .headers(originRequest.headers())
                .tag(originRequest.tag())
                .cacheControl(originRequest.cacheControl());
        // addHeader appends, so a request that already carries one of these names sends both
        // values.
        requestBuilder.addHeader("apptype", "android")
                .addHeader("appversion", AppUtil.getVersionCode() + "")
                .addHeader("language", "CHS");


        // HONEYCOMB_MR2 is API level 13, so Connection: close is added from API 14 onward.
        if ((Build.VERSION.SDK != null) && (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)) {
            requestBuilder.addHeader("Connection", "close");
        }


        return chain.proceed(requestBuilder.build());

    }
}
