/*
 * Plain holder for a bill summary, delivered to BillCallback.queryBillSucc. Totals are kept as
 * strings, so any parsing or formatting is left to the reader, and the entries are split across
 * two ReconItem lists.
 */
package com.torvara.delic.model;

import java.util.List;

public class Reconciliation {

    /**
     * 总交易金额
     */
    private String amount;

    /**
     * 总交易笔数
     */
    private String count;

    /**
     * 总交易周交易额
     */
    private String weekTotalAmount;

    /**
     * 本周账单下面的内容
     */
    private List<ReconItem> week;

    /**
     * 之前账单下面的内容
     */
    private List<ReconItem> month;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getWeekTotalAmount() {
        return weekTotalAmount;
    }

    public void setWeekTotalAmount(String weekTotalAmount) {
        this.weekTotalAmount = weekTotalAmount;
    }

    /**
     * Neither list is initialised, so this getter and getMonth return null until a setter runs;
     * check before iterating.
     */
    public List<ReconItem> getWeek() {
        return week;
    }

    public void setWeek(List<ReconItem> week) {
        this.week = week;
    }

    public List<ReconItem> getMonth() {
        return month;
    }

    public void setMonth(List<ReconItem> month) {
        this.month = month;
    }
}
