/*
 * Asks the server whether a newer build exists for this app's package and passes any result to an
 * UpdateCallback.
 */
package com.torvara.delic.mvp.presenter;

import com.torvara.delic.BuildConfig;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.http.client.HttpClient;
import com.torvara.delic.mvp.callback.UpdateCallback;

import java.util.HashMap;
import java.util.Map;

public class UpdatePresenter {
    private UpdateCallback callback;

    public UpdatePresenter(UpdateCallback callback) {
        this.callback = callback;
    }

    public void checkUpdate(BaseActivity context) {
        Map<String, String> params = new HashMap<>();
        params.put("pkg", BuildConfig.APPLICATION_ID);
        // No progress dialog is shown here; onUpdate fires only for a non-null successful
        // response, and a failure produces no callback.
        HttpClient.getInstance().getApiInterface().update(params)
                .compose(context.resp_filter_without_tips()).subscribe(resp -> {
            if (resp != null && resp.isSuccess()) {
                callback.onUpdate(resp.getData());
            }
        });
    }
}
