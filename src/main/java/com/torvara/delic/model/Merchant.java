package com.torvara.delic.model;

import com.torvara.delic.model.wrapper.LoginMerchantInfoResultWrapper;

/**
 * Response of the store query: the same {merchant} body as LoginMerchantInfoResultWrapper.
 */
public class Merchant extends LoginMerchantInfoResultWrapper {
}
