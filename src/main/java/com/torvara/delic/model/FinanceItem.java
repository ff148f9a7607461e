package com.torvara.delic.model;

/**
 * One account line: the amount of an order, its time and the order status.
 */
public class FinanceItem {
    /**
     * A double, so a sum over many lines can carry binary rounding error; round before showing it.
     */
    private double amount;
    private String orderId;
    private String time;
    private String status;

    public double getAmount() {
        return amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}
