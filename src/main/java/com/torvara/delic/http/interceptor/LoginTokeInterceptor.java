/*
 * Adds the stored login token to outgoing OkHttp requests. GET requests get it as a query
 * parameter, form POSTs as a form field and multipart POSTs as a form-data part. When no token is
 * stored, or the request fits none of these cases, the request goes on unchanged. Each case
 * rebuilds the request through newRequestBuilder, which copies everything from the original
 * request except the body.
 */
package com.torvara.delic.http.interceptor;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.torvara.delic.util.PreferencesUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * token拦截器
 */

public class LoginTokeInterceptor implements Interceptor {

    private static final String TAG = LoginTokeInterceptor.class.getSimpleName();

    private static final String KEY_TOKEN = "token";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        String token = PreferencesUtil.getLoginToken();
        // A null or empty token means the user is not logged in, so nothing is added.
        if (TextUtils.isEmpty(token)) {
            return chain.proceed(originRequest);
        }

        String originRequestMethod = originRequest.method();

        if ("POST".equals(originRequestMethod)) {
            RequestBody originRequestBody = originRequest.body();
            if (originRequestBody instanceof FormBody) {
                FormBody formBody = (FormBody) originRequestBody;
                // A FormBody size is never negative, so every form POST, an empty one included, is
                // rebuilt with the token.
                if (formBody.size() >= 0) {
                    Request newRequest = newFormRequest(token, originRequest, formBody);
                    return chain.proceed(newRequest);
                } else {
                    return chain.proceed(originRequest);
                }
            } else if (originRequestBody instanceof MultipartBody) {
                MultipartBody multipartBody = (MultipartBody) originRequestBody;
                // Unlike forms, a multipart body with no parts is forwarded without a token.
                if (multipartBody.size() > 0) {
                    Request newRequest = newMultipartRequest(token, originRequest, multipartBody);
                    return chain.proceed(newRequest);
                } else {
                    return chain.proceed(originRequest);
                }
            }
        } else if ("GET".equals(originRequestMethod)) {
            // Every GET gets the token, whatever its path.
            Request newRequest = newGetRequest(token, originRequest);
            return chain.proceed(newRequest);
        }
        // Reached for methods other than GET and POST, and for a POST whose body is null or is
        // neither form nor multipart, such as JSON; these requests go out without a token.
        return chain.proceed(originRequest);
    }


    /**
     * Passes a null body to newRequestBuilder, since OkHttp rejects a GET that has a body.
     */
    private Request newGetRequest(String token, Request oldRequest) {
        Request.Builder requestBuilder = newRequestBuilder(oldRequest, null);
        HttpUrl httpUrl = oldRequest.url();
        // newBuilder(String) resolves the string against this URL and returns null if it cannot be
        // parsed. In that case the URL stays as it was and no token is added.
        HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder(httpUrl.toString());
        if (httpUrlBuilder != null) {
            // The token is appended as one more query parameter: ?page=1 becomes
            // ?page=1&token=<token>. A token already present in the query is not replaced.
            httpUrlBuilder.addQueryParameter(KEY_TOKEN, token);
            requestBuilder.url(httpUrlBuilder.build());
        }
        return requestBuilder.build();
    }

    private Request newFormRequest(String token, Request oldRequest, FormBody oldBody) {
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        // name(i) and value(i) return decoded text and add encodes it again, so each pair is
        // copied without double encoding, in its original order.
        for (int i = 0; i < oldBody.size(); i++) {
            String name = oldBody.name(i);
            String value = oldBody.value(i);
            bodyBuilder.add(name, value);
        }
        // The token goes last, after all the copied fields.
        bodyBuilder.add(KEY_TOKEN, token);
        FormBody newBody = bodyBuilder.build();

        Request.Builder requestBuilder = newRequestBuilder(oldRequest, newBody);
        return requestBuilder.build();
    }

    private Request newMultipartRequest(String token, Request oldRequest, MultipartBody oldBody) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The multipart type is kept, but the new builder picks its own boundary. Each part is
        // copied as it is, and the token becomes the last part.
        builder.setType(oldBody.type());
        List<MultipartBody.Part> partList = oldBody.parts();
        for (MultipartBody.Part part : partList) {
            builder.addPart(part);
        }
        builder.addFormDataPart(KEY_TOKEN, token);
        MultipartBody newBody = builder.build();
        Request.Builder requestBuilder = newRequestBuilder(oldRequest, newBody);
        return requestBuilder.build();
    }

    /**
     * Copies the URL, method, headers, tag and cache control from oldRequest, but takes the body
     * from the argument. This lets each caller drop the body for a GET or swap in a body that
     * carries the token.
     */
    @NonNull
    private Request.Builder newRequestBuilder(Request oldRequest, RequestBody requestBody) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(oldRequest.url())
                .method(oldRequest.method(), requestBody)
                .headers(oldRequest.headers())
                .tag(oldRequest.tag())
                .cacheControl(oldRequest.cacheControl());
        return requestBuilder;
    }
}
