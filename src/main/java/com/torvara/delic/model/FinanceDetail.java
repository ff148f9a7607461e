package com.torvara.delic.model;

import java.util.List;

/**
 * Account lines of one month, grouped by day, with the month total.
 */
public class FinanceDetail {
    private List<FinanceDay> list;
    /**
     * Text, unlike FinanceDay's double dayAmount; parse it before summing or comparing.
     */
    private String monthAmount;

    public List<FinanceDay> getList() {
        return list;
    }

    public String getMonthAmount() {
        return monthAmount;
    }
}
