/*
 * Loads pages of the merchant's orders, filtered by status and optionally by date, and pages of
 * user cancellation requests, reporting to one OrderCallback. Neither request shows a progress
 * dialog. Both use resp_filter_without_tips and pass isRefresh and isLoadMore back so the caller
 * can tell a refresh from a load-more. A successful cancellation page reaches the same
 * onQueryMerchantOrderSuccess as orders do, while each list has its own fail callback.
 */
package com.torvara.delic.mvp.presenter;

import com.torvara.common.util.StringUtil;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.http.client.HttpClient;
import com.torvara.delic.http.constants.HttpConstants;
import com.torvara.delic.mvp.callback.OrderCallback;
import com.torvara.delic.ui.view.timeselector.Utils.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OrderPresenter {

    private OrderCallback orderCallback;

    public OrderPresenter(OrderCallback orderCallback) {
        this.orderCallback = orderCallback;
    }

    /**
     * 获取订单
     * @param context
     * @param isRefresh
     * @param isLoadMore
     * @param orderStatusArray
     * @param beginrow
     */
    public void queryMerchantOrder(BaseActivity context
            , boolean isRefresh
            , boolean isLoadMore
            , String[] orderStatusArray
            , int beginrow
            ,Date date) {
        Map<String, String> queryMap = new HashMap<>();
        // The status array is joined by StringUtil.join, with null as the second argument, into
        // the single orderStatus value.
        String orderStatusArrayStr = StringUtil.join(orderStatusArray, null);
        queryMap.put("orderStatus",orderStatusArrayStr);
        // beginrow is a page index: with a row size of N, page 2 sends 2 × N as the starting row.
        queryMap.put("beginrow",""+beginrow * HttpConstants.COMMON_ROW_LARGE_SIZE);
        queryMap.put("rowsize", String.valueOf(HttpConstants.COMMON_ROW_LARGE_SIZE));

        // A null date leaves the date filter out entirely; otherwise the date is formatted with
        // DateUtil's picker pattern.
        if (date!=null){
            queryMap.put("date",DateUtil.format(date, DateUtil.PATTERN_PICKER));
        }

        HttpClient.getInstance().getApiInterface()
                .queryMerchantOrder(queryMap)
                .compose(context.resp_filter_without_tips())
                            .subscribe(resp->{
                                if (resp.isSuccess()) {
                                    orderCallback.onQueryMerchantOrderSuccess(isRefresh, isLoadMore, resp.getList());
                                }
                                else {
                                    orderCallback.onQueryMerchantOrderFail(isRefresh, isLoadMore);
                                }
                            });
    }


    /**
     * 获取取消
     * @param context
     * @param isRefresh
     * @param isLoadMore
     * @param beginrow
     */
    public void queryUserCancelList(BaseActivity context
            , boolean isRefresh
            , boolean isLoadMore
            , int beginrow) {
        Map<String, String> queryMap = new HashMap<>();
        // Here beginrow is sent as given, not multiplied by the row size, so the value passed must
        // already be a row offset: 2 starts at row 2, not page 2.
        queryMap.put("beginrow",String.valueOf(beginrow));
        queryMap.put("rowsize", String.valueOf(HttpConstants.COMMON_ROW_LARGE_SIZE));
        HttpClient.getInstance().getApiInterface()
                .queryUserCancelList(queryMap)
                .compose(context.resp_filter_without_tips())
                .subscribe(resp->{
                    if (resp.isSuccess()) {
                        orderCallback.onQueryMerchantOrderSuccess(isRefresh, isLoadMore, resp.getList());
                    }
                    else {
                        orderCallback.onQueryUserCancelListFail(isRefresh, isLoadMore);
                    }
                });
    }
}
