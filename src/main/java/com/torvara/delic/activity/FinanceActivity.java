/*
 * Shows the account balance and a paged list of settlement history, and lets the user confirm a
 * pending settlement. On start it requests the finance summary and the first history page. The
 * history callback fills or extends the list, advances the page counter, and switches the header
 * between the last-settlement panel and the confirm-settlement panel by the latest record's
 * status. Further pages load on the refresh layout's load-more gesture, and a confirmed settlement
 * resets paging and reloads from the first page.
 */
package com.torvara.delic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvara.delic.R;
import com.torvara.delic.adapter.HistoryAdapter;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.model.Finance;
import com.torvara.delic.model.HistoryParent;
import com.torvara.delic.mvp.callback.FinanceCallback;
import com.torvara.delic.mvp.presenter.FinancePresenter;
import com.torvara.delic.ui.view.CommonDialogView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class FinanceActivity extends BaseActivity {

    @BindView(R.id.finance_balance)
    TextView mBalance;
    @BindView(R.id.finance_available)
    TextView mAvailable;

    @BindView(R.id.finance_last_parent)
    ViewGroup mLastParent;
    @BindView(R.id.finance_settle_parent)
    ViewGroup mSettleParent;

    @BindView(R.id.fiannce_history_next)
    TextView mSettleTime;

    @BindView(R.id.finance_withdraw)
    RecyclerView mDisplay;
    @BindView(R.id.finance_withdraw_empty)
    TextView mWithdrawEmpty;

    @BindView(R.id.finance_refe)
    SmartRefreshLayout mRefre;

    private FinancePresenter presenter;
    private HistoryAdapter mAdapter;

    /**
     * Index of the next history page to request; it starts at 0 and advances only when a page
     * arrives with at least one item.
     */
    private int page = 0;


    /**
     * Latest history response, kept so the confirm button can read the pending amount; it is null
     * until the first response.
     */
    private HistoryParent mHistoryParent;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, FinanceActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance);
        ButterKnife.bind(this);
        initView();
        initPresenter();
    }

    @Override
    protected void initView() {
        showBackpressActionBar(R.string.finance_title, null);
        // Pull-to-refresh is off, so the empty onRefresh below does not run; only load-more is
        // wired.
        mRefre.setEnableRefresh(false);
        mRefre.setEnableLoadMore(true);
        mRefre.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the current page value; the callback increments it, so this call must
                // not add one itself.
                presenter.queryHistory(mActivity, page);
            }
        });
    }

    @OnClick(R.id.finance_detail)
    protected void detail(View v) {
        FinanceDetailActivity.startActivity(mActivity);
    }

    @OnClick(R.id.finance_reconciliation)
    protected void reconciliation(View v) {
        ReconciliationActivity.startActivity(mActivity);
    }

    @OnClick(R.id.finance_withdraw_history_parent)
    protected void withdraw(View v) {
        WithdrawDetailActivity.startActivity(mActivity);
    }

    @OnClick(R.id.finance_confirm)
    protected void confirm(View v) {
        // Before the first history response there is nothing to settle, so the button does
        // nothing.
        if (mHistoryParent != null) {
            CommonDialogView.showConfirmSettle(mHistoryParent.getLastestRecord().getWithdrawAmount(), new CommonDialogView.DialogClickListener() {
                @Override
                public void doConfirm() {
                    presenter.confirmSettle(mActivity);
                }

                @Override
                public void doCancel() {

                }
            });
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new FinancePresenter(new FinanceCallback() {

            @Override
            public void queryFinaceSuccess(Finance finance) {
                mBalance.setText(finance.getBalance());
                mAvailable.setText(finance.getAvailable());
            }

            @Override
            public void queryHistory(HistoryParent history) {
                mHistoryParent = history;
                // An empty or missing page leaves page unchanged. For example, pages 0 and 1 load
                // and page becomes 2, then page 2 comes back empty; the list stays as it is and
                // the next load-more asks for page 2 again.
                if (history == null || history.getFinishList() == null || history.getFinishList().size() <= 0) {
                    // Only the first page may show the empty view, so a later empty page never
                    // hides rows already shown.
                    if (page == 0) {
                        mDisplay.setVisibility(View.GONE);
                        mWithdrawEmpty.setVisibility(View.VISIBLE);
                    }

                } else {
                    mDisplay.setVisibility(View.VISIBLE);
                    mWithdrawEmpty.setVisibility(View.GONE);
                    // Page 0 always builds a fresh adapter and replaces any old rows; this is how
                    // a reload after settling starts the list over.
                    if (mAdapter == null || page == 0) {
                        mDisplay.setItemAnimator(new DefaultItemAnimator());
                        mDisplay.setLayoutManager(new LinearLayoutManager(mActivity));
                        mAdapter = new HistoryAdapter(history.getFinishList());
                        mDisplay.setAdapter(mAdapter);
                    } else {
                        mAdapter.loadMore(history.getFinishList());
                    }
                    page++;
                }
                // Reached whether the page was empty or not, so the load-more spinner stops in
                // both cases.
                mRefre.finishLoadMore();
                // Without a latest record the panels keep their current visibility.
                if (history == null || history.getLastestRecord() == null) {
                    return;
                }
                // A record waiting for confirmation shows the settle panel; any other status shows
                // the last-settlement panel with the expected settlement day.
                if ("WAIT_FOR_CONFIRM".equals(mHistoryParent.getLastestRecord().getStatus())) {
                    mLastParent.setVisibility(View.GONE);
                    mSettleParent.setVisibility(View.VISIBLE);
                } else {
                    mLastParent.setVisibility(View.VISIBLE);
                    mSettleParent.setVisibility(View.GONE);
                    mSettleTime.setText(mHistoryParent.getLastestRecord().getExpectSettleDay());
                }
            }

            @Override
            public void queryHistoryFail() {
                // Stops the spinner and leaves page unchanged, so the next load-more asks for the
                // same page.
                mRefre.finishLoadMore();
                if (page == 0) {
                    mWithdrawEmpty.setVisibility(View.VISIBLE);
                    mDisplay.setVisibility(View.GONE);
                }
            }

            @Override
            public void settleSucc() {
                showToast(R.string.fiannce_sett_succ);
                // Resetting to 0 makes the next response rebuild the adapter rather than append to
                // the old list.
                page = 0;
                presenter.queryHistory(mActivity, page);
            }
        });

        // The two requests are independent; the summary fills the balance and available fields
        // whenever it returns.
        presenter.queryFinance(mActivity);
        presenter.queryHistory(mActivity, page);
    }
}
