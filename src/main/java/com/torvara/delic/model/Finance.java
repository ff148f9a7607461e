package com.torvara.delic.model;

/**
 * The shop's e-wallet account: balance and available amount.
 */
public class Finance {
    /**
     * Both amounts are kept as text; parse them before any arithmetic.
     */
    private String balance;
    private String available;

    public String getBalance() {
        return balance;
    }

    public String getAvailable() {
        return available;
    }
}
