/*
 * Sends a state change for one order: accept, refuse, deliver, self pickup, or agree to or refuse
 * a user's cancellation. Each of the six methods posts only the order id as the orderID form
 * field, shows a progress dialog and filters through the calling activity's resp_filter. Each then
 * reports success through the single onProcessSuccess, so the callback cannot tell which action
 * finished and the caller has to track what it asked for. No method reports failure to the
 * callback.
 */
package com.torvara.delic.mvp.presenter;

import android.app.Activity;

import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.http.client.HttpClient;
import com.torvara.delic.mvp.callback.ProcessOrderCallback;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ProcessOrderPresenter  {
    private Activity activity;
    private ProcessOrderCallback orderCallback;


    public ProcessOrderPresenter(Activity activity, ProcessOrderCallback orderCallback) {
        this.activity = activity;
        this.orderCallback = orderCallback;
    }

    /**
     * 接单
     * @param context
     */
    public void receiveOrder(BaseActivity context, String orderId) {
        // The body holds only the order id; the endpoint called decides what happens to the order.
        RequestBody requestBody = new FormBody.Builder()
                .add("orderID", orderId)
                .build();

        HttpClient.getInstance().showProgressDialog()
                .getApiInterface().receiveOrder(requestBody)
                .compose(context.resp_filter())
                .subscribe(resp -> orderCallback.onProcessSuccess());
    }

    /**
     * 拒单
     * @param context
     */
    public void cancelOrder(BaseActivity context, String orderId) {
        // This body is byte-for-byte the same as receiveOrder's, so calling the wrong method sends
        // a valid but different state change.
        RequestBody requestBody = new FormBody.Builder()
                .add("orderID", orderId)
                .build();

        HttpClient.getInstance().showProgressDialog()
                .getApiInterface().cancelOrder(requestBody)
                .compose(context.resp_filter())
                .subscribe(resp -> orderCallback.onProcessSuccess());
    }


    /**
     * 订单配送
     * @param context
     */
    public void deliverOrder(BaseActivity context, String orderId) {
        RequestBody requestBody = new FormBody.Builder()
                .add("orderID", orderId)
                .build();

        // Delivery and self pickup differ only in the endpoint they call.
        HttpClient.getInstance().showProgressDialog()
                .getApiInterface().deliverOrder(requestBody)
                .compose(context.resp_filter())
                .subscribe(resp -> orderCallback.onProcessSuccess());
    }

    /**
     * 订单自提
     * @param context
     */
    public void selfOrder(BaseActivity context, String orderId) {
        RequestBody requestBody = new FormBody.Builder()
                .add("orderID", orderId)
                .build();

        HttpClient.getInstance().showProgressDialog()
                .getApiInterface().selfOrder(requestBody)
                .compose(context.resp_filter())
                .subscribe(resp -> orderCallback.onProcessSuccess());
    }

    /**
     * 同意取消
     * @param context
     */
    public void agreeOrder(BaseActivity context, String orderId) {
        RequestBody requestBody = new FormBody.Builder()
                .add("orderID", orderId)
                .build();

        // Agreeing to and refusing a cancellation send the same body as every other action here,
        // and both report through the same onProcessSuccess.
        HttpClient.getInstance().showProgressDialog()
                .getApiInterface().agreeOrder(requestBody)
                .compose(context.resp_filter())
                .subscribe(resp -> orderCallback.onProcessSuccess());
    }

    /**
     * 拒绝取消
     * @param context
     */
    public void rejectOrder(BaseActivity context, String orderId) {
        RequestBody requestBody = new FormBody.Builder()
                .add("orderID", orderId)
                .build();

        HttpClient.getInstance().showProgressDialog()
                .getApiInterface().rejectOrder(requestBody)
                .compose(context.resp_filter())
                .subscribe(resp -> orderCallback.onProcessSuccess());
    }
}
