/*
 * Shows one tab of the merchant's orders, filtered by the status names passed in its arguments, or
 * the users' cancel requests when the pending-cancel flag is set. Pull-to-refresh and load-more
 * call OrderPresenter, whose results come back through orderCallback into adaptOrderList.
 * adaptOrderList fills the vertical order list, a horizontal indicator strip kept in step with it,
 * and the empty-state view. Order actions go through ProcessOrderPresenter; a success posts
 * EVENT_ORDER, and that event, a new-order event or a posted Date each start another refresh. The
 * page field is shared by the refresh listener and the callbacks, which advance it only after a
 * non-empty page arrives.
 */
package com.torvara.delic.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvara.common.eventbus.AnyEventType;
import com.torvara.delic.R;
import com.torvara.delic.activity.OrderMapActivity;
import com.torvara.delic.adapter.OrderAdapter;
import com.torvara.delic.adapter.OrderIndicatorAdapter;
import com.torvara.delic.decoration.TopItemDecoration;
import com.torvara.delic.model.OrderEntity;
import com.torvara.delic.model.enums.OrderStatusName;
import com.torvara.delic.mvp.callback.OrderCallback;
import com.torvara.delic.mvp.callback.ProcessOrderCallback;
import com.torvara.delic.mvp.presenter.OrderPresenter;
import com.torvara.delic.mvp.presenter.ProcessOrderPresenter;
import com.torvara.delic.ui.view.CommonDialogView;
import com.torvara.delic.util.DisplayUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单列表fragment
 */

public class OrderFragmentV2 extends BaseFragment {

    /**
     * Shown instead of layoutOrderList when the adapter holds no orders; toggleNoOrderView keeps
     * exactly one of the two visible.
     */
    @BindView(R.id.layout_no_order)
    View layoutNoOrder;
    @BindView(R.id.layout_order_list)
    View layoutOrderList;
    @BindView(R.id.srl_order_list)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.rv_indicator)
    RecyclerView mViewIndicator;//滚动指示条
    @BindView(R.id.rv_order_list)
    RecyclerView mDisplay;
    /**
     * Created on the first successful result and reused afterwards; later results go to its
     * refresh or loadMore.
     */
    private OrderAdapter mAdapter;
    /**
     * Rebuilt from mAdapter's data on every result, so the strip mirrors the whole list.
     */
    private OrderIndicatorAdapter mAdapterIndicator;

    /**
     * Created and attached once, guarded by the null check in adaptOrderList, because attaching a
     * new SnapHelper to a RecyclerView that already has a fling listener throws
     * IllegalStateException.
     */
    private LinearSnapHelper indicatorSnapHelper;
    /** The list's scroll listener that moves the indicator; adaptOrderList replaces it. */
    private RecyclerView.OnScrollListener indicatorScrollListener;

    /**
     * Loads the merchant or cancel-request lists and answers through orderCallback.
     */
    private OrderPresenter orderPresenter;
    /**
     * Runs the per-order actions fired from the list's buttons.
     */
    private ProcessOrderPresenter presenter;
    /**当前是第几页*/
    private int page=0;
    /**
     * Status names from the "order_status" argument; isFinishOrCancel and inTypes loop over it, so
     * it must be set before a query or event is handled.
     */
    private String[] orderStatusArray;

    /**
     * Read from "order_is_pending_cancel", default false; when true every query goes to
     * queryUserCancelList and the status array is not sent.
     */
    private boolean isPendingCancelOrder;

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.order_fragment_in_suspense_list_v2,null);
        ButterKnife.bind(this,rootView);
        // The date must exist before initPresenter, whose first query on a finish or cancel tab
        // sends it.
        date = new Date();
        initView();
        initEvent();
        initPresenter();
        return rootView;
    }

    @Override
    protected void getArgumentData(Bundle bundle) {
        if(bundle!=null) {
            orderStatusArray =bundle.getStringArray("order_status");
            isPendingCancelOrder=bundle.getBoolean("order_is_pending_cancel",false);
        }
    }

    @Override
    protected void initView() {
        //允许下拉刷新
        mRefresh.setEnableRefresh(true);
        mRefresh.setEnableLoadMore(false);
        mViewIndicator.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mDisplay.addItemDecoration(new TopItemDecoration(DisplayUtil.dip2px(8)));
        mDisplay.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // Starts the pull-to-refresh animation so the list reloads without a user gesture.
        mRefresh.autoRefresh();
    }

    @Override
    protected void initEvent() {
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts over at page 0; a non-empty answer then leaves page at 1.
                page=0;
                if(isPendingCancelOrder){//取消订单
                    orderPresenter.queryUserCancelList(mActivity,true,false,page);
                }else {
                    if (isFinishOrCancel(orderStatusArray)) {
                        // 完成和取消里需要按日期进行搜索
                        orderPresenter.queryMerchantOrder(mActivity, true, false, orderStatusArray, page, date);
                    } else {
                        // 其他页面不按日期搜索
                        orderPresenter.queryMerchantOrder(mActivity, true, false, orderStatusArray, page, null);
                    }
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if(isPendingCancelOrder){//取消订单
                    // Uses page as the callbacks left it, so the request is for the page after the
                    // last non-empty one received.
                    orderPresenter.queryUserCancelList(mActivity,false,true,page);
                }else {
                    if (isFinishOrCancel(orderStatusArray)) {
                        // 完成和取消里需要按日期进行搜索
                        orderPresenter.queryMerchantOrder(mActivity, false, true, orderStatusArray, page, date);
                    } else {
                        // 其他页面不按日期搜索
                        orderPresenter.queryMerchantOrder(mActivity, false, true, orderStatusArray, page,null);
                    }
                }
            }
        });
    }

    /**
     * True when any status is FINISH or CANCEL, stopping at the first match: {"FINISH"} gives
     * true, {"UFP","MA","MD","RA","RD"} gives false.
     */
    private boolean isFinishOrCancel(String[] orderStatusArray) {
        boolean flag=false;
        for(String key:orderStatusArray){
            if(key.equals(OrderStatusName.FINISH.name())||key.equals(OrderStatusName.CANCEL.name())){
                flag=true;
                break;
            }
        }
        return flag;
    }

    @Override
    protected void initPresenter() {
        orderPresenter = new OrderPresenter(orderCallback);
        if(isPendingCancelOrder){//请求申请取消的列表
            orderPresenter.queryUserCancelList(mActivity, true, false, page);
        }else {
            // As onRefresh, only the finish and cancel tabs query by date.
            orderPresenter.queryMerchantOrder(mActivity, true, false, orderStatusArray, page, isFinishOrCancel(orderStatusArray) ? date : null);
        }
        // Every successful action posts EVENT_ORDER, which onUserEvent turns into autoRefresh, so
        // the changed order is reloaded with its new state.
        presenter = new ProcessOrderPresenter(activity, new ProcessOrderCallback() {
            @Override
            public void onProcessSuccess() {
                showToast(R.string.order_process_success);
                // 刷新列表数据
                EventBus.getDefault().post(new AnyEventType(AnyEventType.EVENT_ORDER));
            }
        });

    }


    /**
     * 无订单或有订单视图切换
     */
    private void toggleNoOrderView(boolean status){
        // true means there are no orders to show.
        if(status){
            layoutNoOrder.setVisibility(View.VISIBLE);
            layoutOrderList.setVisibility(View.GONE);
        }else {
            layoutNoOrder.setVisibility(View.GONE);
            layoutOrderList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first call builds the adapter from the list, wires every button callback and ignores
     * both flags; later calls hand the list to refresh or loadMore by flag. Each call then resets
     * the empty view from the adapter's count and rebuilds the indicator over the adapter's full
     * data.
     */
    private void adaptOrderList(boolean isRresh,boolean isLoadMore,List<OrderEntity> orderEntityList) {
        if (mAdapter == null) {
            mAdapter = new OrderAdapter(orderEntityList, context,isPendingCancelOrder);
            mDisplay.setAdapter(mAdapter);
            mDisplay.addItemDecoration(new TopItemDecoration(DisplayUtil.dip2px(8)));
            mAdapter.setOnItemclickListener(new OrderAdapter.ItemClickListener() {


                @Override
                public void onItemClick(OrderEntity orderEntity) {
                }

                @Override//接单
                public void onTakeOrderBtnClick(OrderEntity orderEntity) {
                    // Each action sends only the order id; the outcome comes back through
                    // onProcessSuccess.
                    presenter.receiveOrder(mActivity, orderEntity.getId());

                }

                @Override//申请取消弹出窗口
                public void onCancelOrderBtnClick(OrderEntity orderEntity) {

                    // The cancel request is sent only from doConfirm; doCancel does nothing here.
                    CommonDialogView.showMsgStyle2(getString(R.string.order_cancel),new CommonDialogView.DialogClickListener(){

                        @Override
                        public void doCancel() {
                        }

                        @Override
                        public void doConfirm() {
                            presenter.cancelOrder(mActivity, orderEntity.getId());
                        }
                    });
                }

                @Override
                public void selfOrderBtnClick(OrderEntity orderEntity) {
                    presenter.selfOrder(mActivity, orderEntity.getId());
                }

                @Override
                public void deliverOrderBtnClick(OrderEntity orderEntity) {
                    presenter.deliverOrder(mActivity, orderEntity.getId());
                }

                @Override
                public void copyOrderBtnClick(OrderEntity orderEntity) {
                    // Copies the order id as plain text; "Label" is only the clip's description.
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("Label", orderEntity.getId());
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    showToast(R.string.order_copy_success);
                }

                @Override
                public void agreeOrderBtnClick(OrderEntity orderEntity) {
                    presenter.agreeOrder(mActivity, orderEntity.getId());
                }

                @Override
                public void rejectOrderBtnClick(OrderEntity orderEntity) {
                    presenter.rejectOrder(mActivity, orderEntity.getId());
                }


                @Override
                public void addrBtnClick(OrderEntity orderEntity) {
                    OrderMapActivity.startActivity(mActivity, orderEntity);

                }

                @Override//拨打用户主要电话
                public void callPhone(OrderEntity orderEntity) {
                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // The primary number comes from the delivery address's contact; callSparePhone
                    // below uses the user's mobile instead.
                    Uri data = Uri.parse("tel:" + orderEntity.getUserAddress().getContactPhone());
                    intent.setData(data);
                    startActivity(intent);
                }

                @Override//拨打用户备用电话
                public void callSparePhone(OrderEntity orderEntity) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + orderEntity.getUserMobile());
                    intent.setData(data);
                    startActivity(intent);
                }
            });
        } else {
            if (isRresh) {
                mAdapter.refresh(orderEntityList);
            }
            if(isLoadMore) {
                mAdapter.loadMore(orderEntityList);
            }
        }
        //切换无订单视图
        toggleNoOrderView(mAdapter==null||mAdapter.getItemCount()==0);
        //适配指示器
        mAdapterIndicator = new OrderIndicatorAdapter(mAdapter.getData(), mViewIndicator.getWidth());
        // The indicator adapter is built from mAdapter.getData() at the strip's current width, so
        // indicator positions equal list positions, which the click and scroll handlers below rely
        // on.
        mViewIndicator.setAdapter(mAdapterIndicator);
        if (indicatorSnapHelper == null) {
            indicatorSnapHelper = new LinearSnapHelper();
            indicatorSnapHelper.attachToRecyclerView(mViewIndicator);
        }

        mAdapterIndicator.setOnItemclickListener(new OrderIndicatorAdapter.ItemClickListener() {
            @Override
            public void onItemClick(OrderEntity orderEntity, int position) {
                // An indicator position is used directly as a list position.
                mDisplay.smoothScrollToPosition(position);
            }
        });
        // Each call replaces the previous call's scroll listener.
        if (indicatorScrollListener != null) {
            // Without the removal each load would stack one more listener, and every scroll stop
            // would run them all.
            mDisplay.removeOnScrollListener(indicatorScrollListener);
        }
        indicatorScrollListener = new RecyclerView.OnScrollListener() {
            // Runs on every scroll state change, including the stop: if the first visible row is
            // 4, the indicator scrolls to item 4 and marks it checked.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    int firstPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                    // Bounds are checked against the adapter's full data, which the indicator shows.
                    if (firstPosition < 0 || firstPosition >= mAdapter.getItemCount()) return;
                    mViewIndicator.smoothScrollToPosition(firstPosition);
                    mAdapterIndicator.setCheckedItemAndRefresh(firstPosition);
                }
            }
        };
        mDisplay.addOnScrollListener(indicatorScrollListener);
    }

    /**
     * Day sent with finish and cancel queries; starts as the time of view creation and is replaced
     * by each posted Date.
     */
    private Date date;
    /**
     * Every path here ends the refresh or load-more animation its request started, on failure as
     * well as success.
     */
    private OrderCallback orderCallback = new OrderCallback() {

        @Override
        public void onQueryMerchantOrderSuccess(boolean isRefresh,boolean isLoadMore,List<OrderEntity> orderEntityList) {
            super.onQueryMerchantOrderSuccess(isRefresh,isLoadMore,orderEntityList);
            // Set from this page alone; the toggle inside adaptOrderList, keyed on the adapter's
            // count, runs afterwards and decides what stays shown.
            toggleNoOrderView(orderEntityList==null||orderEntityList.size()==0);
            if(isRefresh) {
                mRefresh.finishRefresh();
            }
            if(isLoadMore) {
                mRefresh.finishLoadMore();
            }
            adaptOrderList(isRefresh,isLoadMore,orderEntityList);
            if(orderEntityList!=null&&orderEntityList.size()>0){
                // A refreshed first page leaves page at 1, however many first loads answer; load more
                // advances only on a non-empty page, so an empty page's index is requested again.
                page = isRefresh ? 1 : page + 1;
                // Load more stays off until a first non-empty merchant page arrives and is not
                // switched off again in this class.
                mRefresh.setEnableLoadMore(true);
            }
        }

        @Override
        public void onQueryMerchantOrderFail(boolean isRefresh,boolean isLoadMore) {
            if(isRefresh) {
                mRefresh.finishRefresh();
            }
            if(isLoadMore) {
                mRefresh.finishLoadMore();
            }
            super.onQueryMerchantOrderFail(isRefresh,isLoadMore);
        }

    // 申请取消订单列表
        @Override
        public void onQueryUserCancelListSuccess(boolean isRefresh,boolean isLoadMore,List<OrderEntity> orderEntityList) {
            super.onQueryUserCancelListSuccess( isRefresh, isLoadMore, orderEntityList);
            //取消订单没有加载更多功能，直接添加一页所有的数据
            adaptOrderList(true,false,orderEntityList);
            if(orderEntityList!=null&&orderEntityList.size()>0){
                // After a refresh, which sets page to 0, a non-empty answer leaves it at 1; an
                // empty one leaves it unchanged.
                page++;
            }
            if(isRefresh) {
                mRefresh.finishRefresh();
            }
            if(isLoadMore) {
                mRefresh.finishLoadMore();
            }
        }

        @Override// 请求申请取消列表失败。
        public void onQueryUserCancelListFail(boolean isRefresh, boolean isLoadMore) {
            super.onQueryUserCancelListFail(isRefresh, isLoadMore);
            if(isRefresh) {
                mRefresh.finishRefresh();
            }
            if(isLoadMore) {
                mRefresh.finishLoadMore();
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(AnyEventType event) {
        // EVENT_ORDER refreshes every tab; EVENT_ORDER_NEW refreshes only tabs whose statuses
        // include UFP.
        switch (event.getEventType()) {
            case AnyEventType.EVENT_ORDER:
                mRefresh.autoRefresh();
                break;
            case AnyEventType.EVENT_ORDER_NEW:
                // 新订单消息，刷新新订单列表
                if(inTypes(OrderStatusName.UFP.name())){
                    // The refresh starts after a 1500 ms delay.
                    mRefresh.autoRefresh(1500);
                }
                break;
            default:
                break;
        }
    }
    // 选择列表日期，刷新页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Date date) {
        // Reached when a Date is posted, as OrderManagementFragment does on picking a day; every
        // tab refreshes, but only finish and cancel tabs put the date into their query.
        this.date=date;
        mRefresh.autoRefresh();
    }
    /**
     * Exact, case-sensitive match against this tab's statuses; with the arrays
     * OrderManagementFragment passes, UFP is only in the first tab.
     */
    private boolean inTypes(String type) {
        boolean flag = false;
        // 获取订单状态类型，是否在当前订单种类里
        for (String key : orderStatusArray) {
            if (type.equals(key)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

}
