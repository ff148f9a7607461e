/*
 * Holds the single Retrofit service for the app's server. The first getInstance call loads
 * SingletonHolder, which runs the private constructor once. That constructor builds an OkHttp
 * client with the header and login-token interceptors and one timeout for connect, read and write.
 * It then has Retrofit create ApiInterface with Gson conversion and RxJava 2 call adapters.
 * Callers chain getInstance, optionally showProgressDialog, then getApiInterface.
 */
package com.torvara.delic.http.client;

import com.torvara.delic.BuildConfig;
import com.torvara.delic.http.api.ApiInterface;
import com.torvara.delic.http.constants.HttpConstants;
import com.torvara.delic.http.interceptor.HeaderInterceptor;
import com.torvara.delic.http.interceptor.LoginTokeInterceptor;
import com.torvara.delic.ui.view.progressbar.ProgressDialogHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the app's server.
 */
public class HttpClient {

    /**
     * System property that points the app at another server, e.g. http://127.0.0.1:8080/; without
     * it the app uses BuildConfig.SERVER_BASE_URL.
     */
    public static final String SERVER_URL_PROPERTY = "delic.server";

    private final ApiInterface apiInterface;

    private HttpClient() {
        // OkHttp runs application interceptors in the order they were added, so the header
        // interceptor sees each request before the login-token one.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new LoginTokeInterceptor())
                .connectTimeout(HttpConstants.REQ_TIMEOUT_SECOND, TimeUnit.SECONDS)
                .readTimeout(HttpConstants.REQ_TIMEOUT_SECOND, TimeUnit.SECONDS)
                .writeTimeout(HttpConstants.REQ_TIMEOUT_SECOND, TimeUnit.SECONDS)
                .build();
        // The server address is read once, when the singleton is built, so setting the property
        // later has no effect on this client. Retrofit rejects a base URL that does not end in a
        // slash.
        apiInterface = new Retrofit.Builder()
                .baseUrl(getServerUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiInterface.class);
    }

    public static String getServerUrl() {
        return System.getProperty(SERVER_URL_PROPERTY, BuildConfig.SERVER_BASE_URL);
    }

    public static HttpClient getInstance() {
        // The JVM initializes the holder class once, on first access, so concurrent first calls
        // still build only one instance.
        return SingletonHolder.INSTANCE;
    }

    /**
     * Shows the progress dialog until the response filter closes it.
     */
    public HttpClient showProgressDialog() {
        ProgressDialogHelper.get().show();
        return this;
    }

    public ApiInterface getApiInterface() {
        return apiInterface;
    }

    private static class SingletonHolder {
        private static final HttpClient INSTANCE = new HttpClient();
    }
}
