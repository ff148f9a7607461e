/*
 * Base listener for merchant order lists and user cancellation lists, with empty default bodies.
 * Every success and failure hook passes back the refresh and load-more flags of the request.
 */
package com.torvara.delic.mvp.callback;

import com.torvara.delic.model.OrderEntity;

import java.util.List;

public class OrderCallback {

    /**
     * isRefresh marks a refresh, and isLoadMore marks appended paging.
     */
    public void onQueryMerchantOrderSuccess(boolean isRefresh,
                                            boolean isLoadMore,
                                            List<OrderEntity> orderEntityList) {

    }

    /**
     * The failure hooks keep the same two flags, so an override can tell whether a refresh or a
     * page append failed.
     */
    public void onQueryMerchantOrderFail(boolean isRefresh,
                                         boolean isLoadMore) {

    }

    public void onQueryUserCancelListSuccess(boolean isRefresh,
                                             boolean isLoadMore,
                                             List<OrderEntity> orderEntityList){

    }

    public void onQueryUserCancelListFail(boolean isRefresh,
                                          boolean isLoadMore){

    }
}
