/*
 * Drives a finance view: a summary, one month's detail, withdraw details, paged withdraw history
 * and a settle confirmation, all reported to one FinanceCallback. Summary, detail and settle
 * filter with resp_filter and report only success. Withdraw and history use
 * resp_filter_without_tips, test isSuccess themselves and call their own fail callbacks. History
 * is the only request here that shows no progress dialog.
 */
package com.torvara.delic.mvp.presenter;

import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.http.client.HttpClient;
import com.torvara.delic.http.constants.HttpConstants;
import com.torvara.delic.mvp.callback.FinanceCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class FinancePresenter {

    private FinanceCallback callback;

    public FinancePresenter(FinanceCallback callback) {
        this.callback = callback;
    }

    public void queryFinance(BaseActivity baseActivity) {
        HttpClient.getInstance().showProgressDialog()
                .getApiInterface()
                .queryFinance()
                .compose(baseActivity.resp_filter())
                .subscribe(resp -> callback.queryFinaceSuccess(resp.getData()));
    }

    public void queryDetail(BaseActivity baseActivity, String month) {
        Map<String, String> params = new HashMap<>();
        // The month string is sent as the caller gives it, so the caller owns its format.
        params.put("month", month);
        HttpClient.getInstance().showProgressDialog()
                .getApiInterface().queryFinanceDetail(params)
                .compose(baseActivity.resp_filter())
                .subscribe(resp -> callback.queryDetailSuccess(resp.getData()));
    }

    public void queryWithdraw(BaseActivity baseActivity) {
        // The withdraw query sends an empty parameter map.
        Map<String, String> params = new HashMap<>();
        HttpClient.getInstance().showProgressDialog()
                .getApiInterface()
                .queryWithdrawDetail(params)
                .compose(baseActivity.resp_filter_without_tips())
                .subscribe(resp -> {
                    if (resp.isSuccess()) {
                        callback.queryWithdraw(resp.getData());
                    } else {
                        callback.queryWithdrawFail();
                    }
                });
    }

    public void queryHistory(BaseActivity baseActivity, int page) {
        Map<String, String> params = new HashMap<>();
        // Paging here uses a page number plus a page size of COMMON_ROW_SIZE, not a row offset.
        // Page 3 is sent as "3" with no multiplication, unlike the comment and order lists.
        params.put("page", "" + page);
        params.put("pageSize", String.valueOf(HttpConstants.COMMON_ROW_SIZE));
        HttpClient.getInstance().getApiInterface()
                .queryHistory(params)
                .compose(baseActivity.resp_filter_without_tips())
                .subscribe(resp -> {
                    if (resp.isSuccess()) {
                        callback.queryHistory(resp.getData());
                    } else {
                        callback.queryHistoryFail();
                    }
                });
    }

    public void confirmSettle(BaseActivity ctx) {
        // The settle confirmation posts an empty form body, so no fields are sent.
        RequestBody body = new FormBody.Builder()
                .build();
        HttpClient.getInstance().showProgressDialog()
                .getApiInterface()
                .confirmSettle(body)
                .compose(ctx.resp_filter())
                .subscribe(resp -> callback.settleSucc());
    }
}
