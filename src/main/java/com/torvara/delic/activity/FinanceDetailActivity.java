/*
 * Shows the finance detail for one month and lets the user pick another month. On creation it
 * records the current date and month string, then builds a FinancePresenter and asks it for that
 * month. Each successful result replaces the adapter, the total and the month label, and expands
 * the first group. Choosing a date in the picker updates date and currentMonth and sends a new
 * query; date also sets where the picker opens next time.
 */
package com.torvara.delic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvara.delic.R;
import com.torvara.delic.adapter.FinanceDetailExpAdapter;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.model.FinanceDetail;
import com.torvara.delic.mvp.callback.FinanceCallback;
import com.torvara.delic.mvp.presenter.FinancePresenter;
import com.torvara.delic.ui.view.timeselector.TimeSelectorYMD;
import com.torvara.delic.ui.view.timeselector.Utils.DateUtil;

import java.util.Date;

public class FinanceDetailActivity extends BaseActivity {

    @BindView(R.id.finance_day)
    TextView mDay;

    @BindView(R.id.finance_total)
    TextView mTotal;

    @BindView(R.id.finance_detail_display)
    ExpandableListView mDisplay;

    private FinancePresenter presenter;

    private FinanceDetailExpAdapter mAdapter;

    /**
     * The month string is both the query key for the presenter and the text in mDay; date is where
     * the picker starts, so the two are always updated together.
     */
    private String currentMonth;
    private Date date;

    /**
     * No extras are passed, so the screen always opens on the current month.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, FinanceDetailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_detail);
        ButterKnife.bind(this);
        // initView must run first, because initPresenter sends the query using the currentMonth
        // that initView sets.
        initView();
        initPresenter();
    }

    @Override
    protected void initView() {
        showBackpressActionBar(R.string.finance_detail, null);
        date = new Date();
        currentMonth = DateUtil.getCurrentMonth();
    }

    @Override
    protected void initPresenter() {
        presenter = new FinancePresenter(new FinanceCallback() {
            @Override
            public void queryDetailSuccess(FinanceDetail finance) {
                super.queryDetailSuccess(finance);
                // Each success creates a new adapter from the result list, replacing the previous
                // one rather than merging into it.
                mAdapter = new FinanceDetailExpAdapter(mActivity, finance.getList());
                mDisplay.setAdapter(mAdapter);
                mTotal.setText(finance.getMonthAmount());
                // The label is set again from currentMonth, so it shows the month that was last
                // requested.
                mDay.setText(currentMonth);
                // Only the first group is opened; any other groups stay collapsed until tapped.
                mDisplay.expandGroup(0);
            }
        });
        // The first query goes out as soon as the presenter exists, so the screen starts loading
        // the current month with no user action.
        presenter.queryDetail(mActivity, currentMonth);
    }

    @OnClick(R.id.finance_day)
    protected void monthSelect(View v) {
        // The two DateUtil values passed after the handler limit the range the picker offers.
        TimeSelectorYMD timeSelector = new TimeSelectorYMD(mActivity, new TimeSelectorYMD.ResultHandler() {
            @Override
            public void handle(Date time) {
                // Storing the picked date makes the next monthSelect open the picker at this date
                // instead of today.
                date = time;
                currentMonth = DateUtil.getCurrentMonth(date);
                // The label changes right away, before the result arrives; queryDetailSuccess sets
                // it again when data returns.
                mDay.setText(currentMonth);
                presenter.queryDetail(mActivity, currentMonth);
            }
        }, DateUtil.getCurrentDayLast(), DateUtil.getCurrentDay());
        timeSelector.setMode(TimeSelectorYMD.MODE.YMDHM);
        timeSelector.setCurrentTime(date);
        timeSelector.show();
    }

}
