/*
 * Lists categories and lets the user add one; when opened with the "cate_type_select" type it also
 * acts as a picker that returns the tapped category to the caller. The presenter is built after
 * the adapter and is shared with it, and its callback keeps the list in step: a query replaces the
 * list's data, while a successful delete or modify triggers a fresh query and posts an EVENT_CATE
 * event on the default EventBus for subscribers elsewhere.
 */
package com.torvara.delic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvara.common.eventbus.AnyEventType;
import com.torvara.delic.R;
import com.torvara.delic.adapter.CateAdapter;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.model.CategoryEntity;
import com.torvara.delic.mvp.callback.CateCallback;
import com.torvara.delic.mvp.presenter.CateManagerPresenter;
import com.torvara.delic.ui.view.CommonDialogView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CateManagerActivity extends BaseActivity {
    @BindView(R.id.cate_manager_display)
    RecyclerView mDisplay;
    private CateAdapter mAdapter;
    private CateManagerPresenter presenter;

    /**
     * Always opens for a result with request code 1; the "cate_type" extra decides whether taps
     * return a selection.
     */
    public static void startActivity(Activity context, String type) {
        Intent intent = new Intent(context, CateManagerActivity.class);
        intent.putExtra("cate_type", type);
        context.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cate_manager);
        ButterKnife.bind(this);
        // initView must run before initPresenter, because the presenter's callbacks and the
        // initial query both use mAdapter.
        initView();
        initPresenter();
    }

    @Override
    protected void initView() {
        showBackpressActionBar(R.string.cate_manager_title, null);
        mAdapter = new CateAdapter(mActivity, new ArrayList<>());
        mDisplay.setAdapter(mAdapter);
        mDisplay.setItemAnimator(new DefaultItemAnimator());
        mDisplay.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter.setListener(new CateAdapter.CateSelectListener() {
            @Override
            public void onSelect(CategoryEntity cate) {
                // In any other mode a tap is ignored here; in select mode the result intent
                // carries the entity under the "cate" key with RESULT_OK.
                if ("cate_type_select".equals(getIntent().getStringExtra("cate_type"))) {
                    Intent intent = new Intent();
                    intent.putExtra("cate", cate);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        presenter = new CateManagerPresenter(new CateCallback() {

            @Override
            public void querySuccess(List<CategoryEntity> categories) {
                super.querySuccess(categories);
                // Clearing before adding makes each query a full replacement, so repeated queries
                // never duplicate rows.
                mAdapter.getData().clear();
                mAdapter.addData(categories);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void deleteSuccess() {
                super.deleteSuccess();
                presenter.queryCate(mActivity);
                EventBus.getDefault().post(new AnyEventType(AnyEventType.EVENT_CATE));

            }

            @Override
            public void modifySuccess() {
                super.modifySuccess();
                presenter.queryCate(mActivity);
                EventBus.getDefault().post(new AnyEventType(AnyEventType.EVENT_CATE));
            }
        });
        // Any call the adapter makes on this presenter reports back through the callback above.
        mAdapter.setPresenter(presenter);
        presenter.queryCate(mActivity);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @OnClick(R.id.cate_manager_add)
    protected void addCate(View view) {
        CommonDialogView.showEnter("", new CommonDialogView.DialogEditListener() {

            @Override
            public void onResult(String name) {
                // Whatever name the dialog returns is passed to the presenter as is.
                presenter.add(mActivity, name);
            }
        });

    }
}
