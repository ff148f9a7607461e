package com.torvara.delic.model;

import java.util.List;

/**
 * The account lines of one day with the day total.
 */
public class FinanceDay {
    private String date;
    /**
     * A double here, while FinanceDetail's monthAmount is text; convert before comparing them.
     */
    private double dayAmount;
    private List<FinanceItem> list;

    public String getDate() {
        return date;
    }

    public double getDayAmount() {
        return dayAmount;
    }

    public List<FinanceItem> getList() {
        return list;
    }
}
