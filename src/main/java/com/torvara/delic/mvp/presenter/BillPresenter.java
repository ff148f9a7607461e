/*
 * Issues two requests that take no parameters, one for today's total and one for the bill, each
 * with a progress dialog shown through the HttpClient singleton. Each passes through the calling
 * activity's resp_filter and then hands the response's data payload to the BillCallback given at
 * construction.
 */
package com.torvara.delic.mvp.presenter;

import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.http.client.HttpClient;
import com.torvara.delic.mvp.callback.BillCallback;

public class BillPresenter {

    private BillCallback callback;

    public BillPresenter(BillCallback callback) {
        this.callback = callback;
    }

    public void queryTotal(BaseActivity context){
        HttpClient.getInstance().showProgressDialog()
                .getApiInterface().queryTodayTotal()
                .compose(context.resp_filter())
                .subscribe(resp->callback.onQuerySuccess(resp.getData()));
    }

    public void queryBill(BaseActivity context){
        HttpClient.getInstance().showProgressDialog()
                .getApiInterface().queryBill()
                .compose(context.resp_filter())
                .subscribe(resp->callback.queryBillSucc(resp.getData()));
    }
}
