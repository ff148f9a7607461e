/*
 * Base listener for finance screens, with empty hooks for the summary, detail, withdrawal list,
 * history and settlement results. Only the withdrawal and history queries have failure hooks, and
 * neither carries a message.
 */
package com.torvara.delic.mvp.callback;

import com.torvara.delic.model.Finance;
import com.torvara.delic.model.FinanceDetail;
import com.torvara.delic.model.HistoryParent;
import com.torvara.delic.model.WithdrawParent;

public class FinanceCallback {

    public void queryFinaceSuccess(Finance finance) {

    }

    public void queryDetailSuccess(FinanceDetail finance) {

    }

    public void queryWithdraw(WithdrawParent withdraw) {

    }

    public void queryWithdrawFail() {

    }

    public void queryHistory(HistoryParent history) {

    }

    public void queryHistoryFail() {

    }

    public void settleSucc() {

    }
}
