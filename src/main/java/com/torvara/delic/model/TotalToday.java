package com.torvara.delic.model;

/**
 * Today's sales amount and order count.
 */
public class TotalToday {
    private String amount;
    /**
     * The count is text too; parse it before arithmetic.
     */
    private String count;

    public String getAmount() {
        return amount;
    }

    public String getCount() {
        return count;
    }
}
