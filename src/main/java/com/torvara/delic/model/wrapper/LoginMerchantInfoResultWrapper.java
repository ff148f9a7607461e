/*
 * Wraps a single MerchantEntity under the field name merchant; the field stays null until
 * setMerchant runs.
 */
package com.torvara.delic.model.wrapper;

import com.torvara.delic.model.MerchantEntity;

public class LoginMerchantInfoResultWrapper {

    private MerchantEntity merchant;

    public MerchantEntity getMerchant() {
        return merchant;
    }

    public void setMerchant(MerchantEntity merchant) {
        this.merchant = merchant;
    }
}
