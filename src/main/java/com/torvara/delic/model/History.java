/*
 * Holds one e-wallet settlement as text fields with getters only, so amounts and settle days stay
 * as the server's strings and any parsing falls to the caller.
 */
package com.torvara.delic.model;

/**
 * One settlement of the e-wallet: amount, status and settle days.
 */
public class History {
    private String actualSettleDay;
    private String withdrawAmount;
    private String status;
    private String expectSettleDay;

    public String getActualSettleDay() {
        return actualSettleDay;
    }

    public String getWithdrawAmount() {
        return withdrawAmount;
    }

    public String getStatus() {
        return status;
    }

    public String getExpectSettleDay() {
        return expectSettleDay;
    }
}
