/*
 * Wraps the list of Withdraw entries that FinanceCallback.queryWithdraw receives; the list stays
 * null until it is set.
 */
package com.torvara.delic.model;

import java.util.List;

public class WithdrawParent {

    private List<Withdraw> list;

    public List<Withdraw> getList() {
        return list;
    }

    public void setList(List<Withdraw> list) {
        this.list = list;
    }
}
