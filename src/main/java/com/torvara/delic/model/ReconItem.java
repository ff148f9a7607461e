package com.torvara.delic.model;

/**
 * One row of the bill: a date and its amount.
 */
public class ReconItem {
    private String date;
    /**
     * The amount is text; parse it before totals or comparisons.
     */
    private String amount;

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }
}
