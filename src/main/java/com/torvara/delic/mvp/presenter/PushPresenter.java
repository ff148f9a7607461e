/*
 * Registers the device's push identifiers with the server and sends the login token to the push
 * logout endpoint, all as requests whose responses are ignored. push and umeng tag their
 * identifier with platform MERCHANT and use this class's own transformer, so they need no
 * activity. The two logout methods read the stored login token and use the activity's
 * resp_filter_without_tips.
 */
package com.torvara.delic.mvp.presenter;

import com.torvara.common.http.model.HttpResult;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.http.client.HttpClient;
import com.torvara.delic.util.PreferencesUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class PushPresenter {

    public void push(String clientId) {
        FormBody.Builder builder = new FormBody.Builder().add("clientId", clientId);
        // platform is always sent as MERCHANT.
        builder.add("platform","MERCHANT");
        RequestBody requestBody = builder.build();
        // The empty subscriber discards the result. This class's transformer turns an error into a
        // result, so an error does not reach subscribe as an error.
        HttpClient.getInstance().getApiInterface()
                .pushClient(requestBody)
                .compose(resp_filter_without_tips())
                .subscribe(resp -> {

                });
    }

    public void umeng(String deviceToken) {
        FormBody.Builder builder = new FormBody.Builder().add("deviceToken", deviceToken);
        builder.add("platform","MERCHANT");
        RequestBody requestBody = builder.build();
        HttpClient.getInstance().getApiInterface()
                .pushUmeng(requestBody)
                .compose(resp_filter_without_tips())
                .subscribe(resp -> {

                });
    }

    public void logout(BaseActivity context) {
        // The token is read when the method runs, so a call made after the stored token is cleared
        // sends whatever PreferencesUtil then returns.
        String loginToken = PreferencesUtil.getLoginToken();
        FormBody.Builder builder = new FormBody.Builder().add("token", loginToken);
        RequestBody requestBody = builder.build();
        HttpClient.getInstance().getApiInterface()
                .pushLogout(requestBody)
                .compose(context.resp_filter_without_tips())
                .subscribe(resp -> {

                });
    }

    public void umenglogout(BaseActivity context) {
        String loginToken = PreferencesUtil.getLoginToken();
        FormBody.Builder builder = new FormBody.Builder().add("token", loginToken);
        RequestBody requestBody = builder.build();
        // Despite the separate name, this posts the same token to the same pushLogout endpoint as
        // logout.
        HttpClient.getInstance().getApiInterface()
                .pushLogout(requestBody)
                .compose(context.resp_filter_without_tips())
                .subscribe(resp -> {

                });


    }

    /**
     * The request runs on the IO scheduler, any error is replaced by an HttpResult with code 404
     * and the error's message, and results are delivered on the Android main thread. The cast to T
     * is unchecked, so on failure the emitted object is a plain HttpResult.
     */
    public <T extends HttpResult> ObservableTransformer<T, T> resp_filter_without_tips() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .onErrorResumeNext((Throwable err) -> Observable.just((T) new HttpResult(404, err.getMessage())))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
