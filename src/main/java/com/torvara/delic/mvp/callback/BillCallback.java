/*
 * Base listener for bill queries. Every method body is empty, so subclasses override only the
 * outcomes they need.
 */
package com.torvara.delic.mvp.callback;

import com.torvara.delic.model.Reconciliation;
import com.torvara.delic.model.TotalToday;

public class BillCallback {

    public void onQuerySuccess(TotalToday ret) {
    }

    public void onQueryFail(String msg) {

    }

    public void queryBillSucc(Reconciliation reconciliation) {

    }
}
