/*
 * Binds four views, gives both lists vertical layouts, then asks BillPresenter for the bill. Its
 * callback fills the totals and hands each list a new adapter over the reply's week and month
 * data, so nothing is shown until the reply arrives.
 */
package com.torvara.delic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvara.delic.R;
import com.torvara.delic.adapter.MonthAdapter;
import com.torvara.delic.adapter.WeekAdapter;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.model.Reconciliation;
import com.torvara.delic.mvp.callback.BillCallback;
import com.torvara.delic.mvp.presenter.BillPresenter;
import com.torvara.delic.util.PriceUtils;

/**
 * The merchant's bill: total sales and order count, this week's income by day and the income by
 * month.
 */
public class ReconciliationActivity extends BaseActivity {

    @BindView(R.id.recon_amount)
    TextView mAmount;
    @BindView(R.id.recon_count)
    TextView mCount;
    @BindView(R.id.recon_week_display)
    RecyclerView mWeekDisplay;
    @BindView(R.id.recon_month_display)
    RecyclerView mMonthDisplay;

    private BillPresenter presenter;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ReconciliationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reconciliation);
        // Binding must follow setContentView, since it looks views up in that layout, and precede
        // initView, which uses the bound lists.
        ButterKnife.bind(this);
        initView();
        initPresenter();
    }

    @Override
    protected void initView() {
        showBackpressActionBar(R.string.finance_reconciliation, null);
        mWeekDisplay.setLayoutManager(new LinearLayoutManager(mActivity));
        mMonthDisplay.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    protected void initPresenter() {
        presenter = new BillPresenter(new BillCallback() {
            @Override
            public void queryBillSucc(Reconciliation reconciliation) {
                // The amount is shown through PriceUtils' price formatting rather than as the raw
                // value.
                mAmount.setText(PriceUtils.getFormatPrice(reconciliation.getAmount()));
                mCount.setText(reconciliation.getCount());
                // Each reply builds new adapters, so a later query replaces both lists whole.
                mWeekDisplay.setAdapter(new WeekAdapter(reconciliation.getWeek()));
                mMonthDisplay.setAdapter(new MonthAdapter(reconciliation.getMonth()));
            }
        });
        // The activity is passed as the context the query runs in.
        presenter.queryBill(mActivity);
    }
}
