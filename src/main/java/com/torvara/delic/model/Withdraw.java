/*
 * Holds one withdrawal record's id, creation time, amount and remaining balance as plain text with
 * getters only; parsing numbers is left to callers.
 */
package com.torvara.delic.model;

/**
 * One withdrawal with the balance left after it.
 */
public class Withdraw {
    private String id;
    private String createTime;
    private String amount;
    private String balance;

    public String getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }
}
