/*
 * Handles phone sign-in for a merchant: requesting a verification code, logging in or registering
 * with a code, and reading the logged-in merchant's details. Each of the first three steps posts
 * country and mobile as form fields, with the code added for login and register, and every call
 * shows a progress dialog. The code request and the merchant query use resp_filter and report only
 * success. Login and register use resp_filter_without_tips and pass the server's code and message
 * to their own fail callbacks.
 */
package com.torvara.delic.mvp.presenter;

import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.http.client.HttpClient;
import com.torvara.delic.mvp.callback.MerchantAccountCallback;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class MerchantAccountPresenter {

    private MerchantAccountCallback merchantAccountCallback;

    public MerchantAccountPresenter(MerchantAccountCallback merchantAccountCallback) {
        this.merchantAccountCallback = merchantAccountCallback;
    }

    /**
     * 获取验证码
     * @param context
     * @param country
     * @param mobile
     */
    public void getVerifyCode(BaseActivity context, String country, String mobile) {
        // Country and mobile go as separate fields, and login and registration send the same pair
        // again along with the code.
        RequestBody requestBody = new FormBody.Builder()
                .add("country", country)
                .add("mobile", mobile)
                .build();

        HttpClient.getInstance().showProgressDialog()
                .getApiInterface().getVerifyCode(requestBody)
                .compose(context.resp_filter())
                .subscribe(resp -> merchantAccountCallback.onGetVerifyCodeSuccess());
    }


    /**
     * 手机号快速登录
     * @param context
     * @param country
     * @param mobile
     * @param verifyCode
     */
    public void loginByPhone(BaseActivity context, String country, String mobile, String verifyCode) {
        RequestBody requestBody = new FormBody.Builder()
                .add("country", country)
                .add("mobile", mobile)
                .add("verifyCode", verifyCode)
                .build();

        HttpClient.getInstance().showProgressDialog()
                .getApiInterface().loginByPhone(requestBody)
                .compose(context.resp_filter_without_tips())
                .subscribe(resp->{
                    if (resp.isSuccess()) {
                        merchantAccountCallback.onLoginSuccess(resp.getData());
                    }
                    else {
                        // On failure the callback gets the server's code and message, not the
                        // whole response.
                        merchantAccountCallback.onLoginFail(resp.getCode(), resp.getMessage());
                    }
                });
    }

    /**
     * 手机号快速注册
     * @param context
     * @param country
     * @param mobile
     * @param verifyCode
     */
    public void registerByPhone(BaseActivity context, String country, String mobile, String verifyCode) {
        // The body is identical to login's; only the endpoint and the callbacks differ.
        RequestBody requestBody = new FormBody.Builder()
                .add("country", country)
                .add("mobile", mobile)
                .add("verifyCode", verifyCode)
                .build();

        HttpClient.getInstance().showProgressDialog()
                .getApiInterface().registerByPhone(requestBody)
                .compose(context.resp_filter_without_tips())
                .subscribe(resp->{
                    if (resp.isSuccess()) {
                        merchantAccountCallback.onRegisterLoginSuccess(resp.getData());
                    }
                    else {
                        merchantAccountCallback.onRegisterFail(resp.getCode(), resp.getMessage());
                    }
                });
    }


    public void queryLoginMerchantInfo(BaseActivity context) {
        HttpClient.getInstance().showProgressDialog()
                .getApiInterface().queryLoginMerchantInfo()
                .compose(context.resp_filter())
                .subscribe(resp->{
                    // The callback receives the merchant object nested inside the response data.
                    if (resp != null) {
                        merchantAccountCallback.onQueryLoginMerchantInfoSuccess(resp.getData().getMerchant());
                    }
                });
    }
}
