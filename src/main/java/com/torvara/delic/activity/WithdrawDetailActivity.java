/*
 * Shows the merchant's withdrawal history. After binding views, it creates a FinancePresenter with
 * an inline callback and asks it for the records right away. A non-empty list replaces the empty
 * text with a RecyclerView backed by WithdrawDetailAdapter. An empty or null list, or a failed
 * query, shows only the empty text.
 */
package com.torvara.delic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvara.delic.R;
import com.torvara.delic.adapter.WithdrawDetailAdapter;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.decoration.TopItemDecoration;
import com.torvara.delic.model.WithdrawParent;
import com.torvara.delic.mvp.callback.FinanceCallback;
import com.torvara.delic.mvp.presenter.FinancePresenter;
import com.torvara.delic.util.DisplayUtil;

public class WithdrawDetailActivity extends BaseActivity {

    @BindView(R.id.withdraw_detail_display)
    RecyclerView mDisplay;
    @BindView(R.id.withdraw_detail_empty)
    TextView mEmpty;
    private FinancePresenter presenter;
    private WithdrawDetailAdapter mAdapter;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, WithdrawDetailActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_detail);
        ButterKnife.bind(this);
        // initView runs after ButterKnife.bind and the query starts in initPresenter, so the bound
        // views exist before the callback can touch them.
        initView();
        initPresenter();
    }

    @Override
    protected void initView() {
        showBackpressActionBar(R.string.withdraw_title, null);
    }

    @Override
    protected void initPresenter() {
        presenter = new FinancePresenter(new FinanceCallback() {
            @Override
            public void queryWithdraw(WithdrawParent withdrawParent) {
                super.queryWithdraw(withdrawParent);
                // getList is checked for null and for size; withdrawParent itself is used without
                // a null check.
                if (withdrawParent.getList() != null && withdrawParent.getList().size() > 0) {
                    mEmpty.setVisibility(View.GONE);
                    mDisplay.setVisibility(View.VISIBLE);
                    // The adapter, layout manager and animator are created new on each result
                    // rather than updating an existing adapter.
                    mAdapter = new WithdrawDetailAdapter(withdrawParent.getList());
                    mDisplay.setLayoutManager(new LinearLayoutManager(mActivity));
                    mDisplay.setItemAnimator(new DefaultItemAnimator());
                    // The decoration takes its spacing from DisplayUtil.dip2px(8.0).
                    mDisplay.addItemDecoration(new TopItemDecoration(DisplayUtil.dip2px(8.0)));
                    mDisplay.setAdapter(mAdapter);
                } else {
                    mEmpty.setVisibility(View.VISIBLE);
                    mDisplay.setVisibility(View.GONE);
                }
            }

            @Override
            public void queryWithdrawFail() {
                super.queryWithdrawFail();
                // A failed query looks the same to the user as an empty history.
                mEmpty.setVisibility(View.VISIBLE);
                mDisplay.setVisibility(View.GONE);
            }
        });
        presenter.queryWithdraw(mActivity);
    }
}
