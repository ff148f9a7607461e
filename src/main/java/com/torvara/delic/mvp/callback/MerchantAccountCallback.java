/*
 * Base listener for account actions. Login and registration pass a LoginResultWrapper on success
 * and a numeric code with a message on failure; the verify-code and merchant-info hooks report
 * success only.
 */
package com.torvara.delic.mvp.callback;

import com.torvara.delic.model.MerchantEntity;
import com.torvara.delic.model.wrapper.LoginResultWrapper;

public class MerchantAccountCallback {

    public void onLoginSuccess(LoginResultWrapper ret) {
    }

    public void onLoginFail(int failCode, String failMsg) {
    }

    public void onRegisterLoginSuccess(LoginResultWrapper ret) {

    }

    public void onRegisterFail(int failCode, String failMsg) {

    }

    public void onGetVerifyCodeSuccess() {

    }

    public void onQueryLoginMerchantInfoSuccess(MerchantEntity merchantEntity) {

    }

}
