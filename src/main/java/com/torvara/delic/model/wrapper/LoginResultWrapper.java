/*
 * Pairs a token string with the MerchantEntity held as user; MerchantAccountCallback and
 * RegisterCallback receive it when a login or registration succeeds.
 */
package com.torvara.delic.model.wrapper;

import com.torvara.delic.model.MerchantEntity;

public class LoginResultWrapper {

    private String token;

    private MerchantEntity user;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public MerchantEntity getUser() {
        return user;
    }

    public void setUser(MerchantEntity user) {
        this.user = user;
    }
}
