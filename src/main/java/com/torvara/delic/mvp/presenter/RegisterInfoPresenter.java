/*
 * Submits a new merchant's shop details, meaning name, address and coordinates, together with the
 * registration token. A progress dialog is shown, the response passes through the activity's
 * resp_filter, and its data goes to RegisterCallback.onSuccess.
 */
package com.torvara.delic.mvp.presenter;

import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.http.client.HttpClient;
import com.torvara.delic.mvp.callback.RegisterCallback;
import com.torvara.delic.util.PreferencesUtil;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class RegisterInfoPresenter {

    private RegisterCallback registerCallback;

    public RegisterInfoPresenter(RegisterCallback registerCallback) {
        this.registerCallback = registerCallback;
    }

    /**
     * 提交商家信息
     * @param shopName
     * @param detailAddress
     * @param latitude
     * @param longitude
     */
    public void register(BaseActivity context,
                         String shopName, String detailAddress, String latitude, String longitude) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("shopName", shopName);
        // Province and city are always sent as empty strings, and latitude and longitude go as the
        // strings the caller gives.
        builder.add("address",detailAddress)
                .add("latitude",latitude)
                .add("longitude",longitude)
                .add("provinceName","")
                .add("cityName","")
                .add("token", PreferencesUtil.getRegisterToken());
        RequestBody requestBody=builder.build();
        HttpClient.getInstance().showProgressDialog()
                .getApiInterface()
                .registerInfo(requestBody)
                .compose(context.resp_filter())
                .subscribe(resp->registerCallback.onSuccess(resp.getData()));
    }

}
