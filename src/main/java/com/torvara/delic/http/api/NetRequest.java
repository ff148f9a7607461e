/*
 * Gives out a lazily created singleton and uploads merchant pictures through xUtils rather than
 * Retrofit. The upload methods are static, so they need no instance and do not read the httpClient
 * field.
 */
package com.torvara.delic.http.api;

import com.torvara.delic.http.client.HttpClient;
import com.torvara.delic.util.AppUtil;
import com.torvara.delic.util.PreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

public class NetRequest {

    private static HttpClient httpClient;

    /**
     * Each call reassigns the static httpClient before returning the holder's instance, so the
     * field stays unset until this method runs once.
     */
    public static NetRequest getInstance() {
        httpClient = HttpClient.getInstance();
        return SingletonHolder.INSTANCE;
    }


    /**
     * Wraps the single path in a list, so it is sent as the part file1.
     */
    public static void uploadImage(String path, Callback.CommonCallback callback) {
        List<String> list = new ArrayList<>();
        list.add(path);
        uploadImage(list, callback);
    }

    public static void uploadImage(List<String> list, Callback.CommonCallback callback) {

        RequestParams params = new RequestParams(HttpClient.getServerUrl() + "v2/upload/pictureofmerchant");
        params.setHostnameVerifier(AppUtil.getHostnameVerifier(params.getUri()));
        params.setAsJsonContent(true);
        List<KeyValue> kvs = new ArrayList<>();
        // Part names are 1-based while list indexes are 0-based: two paths become file1 and file2.
        for (int i = 1; i <= list.size(); i++) {
            kvs.add(new KeyValue("file" + i, new File(list.get(i - 1))));
        }
        // The token is read from preferences at call time and sent as a multipart field, because
        // this request does not pass through the OkHttp token interceptor.
        kvs.add(new KeyValue("token", PreferencesUtil.getLoginToken()));
        kvs.add(new KeyValue("hint", ""));
        MultipartBody body = new MultipartBody(kvs, "UTF-8");
        params.setRequestBody(body);
        // Returns without waiting; the result or error reaches the callback.
        x.http().post(params, callback);

    }

    private static class SingletonHolder {
        private static final NetRequest INSTANCE = new NetRequest();
    }
}
