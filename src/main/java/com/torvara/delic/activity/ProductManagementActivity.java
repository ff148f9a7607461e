/*
 * ProductPresenter's reply refills the shared categories list that the adapter displays, and
 * selected keeps the chosen row's index so a reload shows the same category again. A tap on a
 * category or a finished reload replaces the content area with a new ProductManagerFragment
 * carrying that category.
 */
package com.torvara.delic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvara.common.eventbus.AnyEventType;
import com.torvara.delic.R;
import com.torvara.delic.adapter.ProductCategoryRecyclerAdapter;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.fragment.ProductManagerFragment;
import com.torvara.delic.model.CategoryEntity;
import com.torvara.delic.mvp.callback.ProductCallback;
import com.torvara.delic.mvp.presenter.ProductPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The shop's products: its categories on the left and, for the chosen one, a ProductManagerFragment
 * with its products. It leads to adding a product and to managing the categories, and reloads when
 * they change ("event_cate").
 */
public class ProductManagementActivity extends BaseActivity {

    private RecyclerView mCateDisplay;
    private ProductCategoryRecyclerAdapter mAdapter;
    /**
     * Every adapter gets this same list, which is cleared and refilled in place, so
     * notifyDataSetChanged is enough to show a reload.
     */
    private final List<CategoryEntity> categories = new ArrayList<>();
    /**
     * The position of the category shown, kept across reloads.
     */
    private int selected;
    /**
     * Created in initPresenter, which onCreate calls after initView; onEvent queries through it.
     */
    private ProductPresenter presenter;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ProductManagementActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_management);
        initView();
        initPresenter();
    }

    @Override
    protected void initView() {
        showBackpressActionBar(R.string.product_management_title, null);
        showRightText(R.string.cate_manager_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CateManagerActivity.startActivity(mActivity, "cate_type_manage");
            }
        });
        findViewById(R.id.product_management_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReleaseActivity.startActivity(mActivity);
            }
        });
        mCateDisplay = findViewById(R.id.product_management_cate);
        mCateDisplay.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set over the still empty list, before any reply arrives.
        setCategoryAdapter();
    }

    private void setCategoryAdapter() {
        mAdapter = new ProductCategoryRecyclerAdapter(categories, this);
        mAdapter.setOnItemclickListener(new ProductCategoryRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemSelect(CategoryEntity category) {
                // indexOf finds the row through CategoryEntity.equals.
                selected = categories.indexOf(category);
                showProducts(category);
            }
        });
        mCateDisplay.setAdapter(mAdapter);
    }

    @Override
    protected void initPresenter() {
        presenter = new ProductPresenter(this, new ProductCallback() {
            @Override
            public void onGetCategoryListSuccess(List<CategoryEntity> categoryEntityList) {
                // Refilled in place so the current adapter keeps its list; a null reply leaves it
                // empty.
                categories.clear();
                if (categoryEntityList != null) {
                    categories.addAll(categoryEntityList);
                }
                // A new adapter starts with its first row chosen.
                if (selected >= categories.size()) {
                    selected = 0;
                    setCategoryAdapter();
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                // Runs even when the selection did not change, so the product list is rebuilt on
                // every reload.
                showProducts(categories.isEmpty() ? null : categories.get(selected));
            }
        });
        presenter.queryCategoryList(this);
    }

    /**
     * Puts a new product list of the category in place (none when category is null).
     */
    private void showProducts(CategoryEntity category) {
        // The fragment in the content area, needed only to clear it when there is no category.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.product_management_content);
        if (category == null) {
            if (current != null) {
                getSupportFragmentManager().beginTransaction().remove(current).commitAllowingStateLoss();
            }
            return;
        }
        Bundle args = new Bundle();
        // Stored under the class's simple name; ProductManagerFragment has to read it under that
        // key.
        args.putParcelable(CategoryEntity.class.getSimpleName(), category);
        ProductManagerFragment fragment = new ProductManagerFragment();
        fragment.setArguments(args);
        // The screen may be behind another one when a change is heard.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.product_management_content, fragment)
                .commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AnyEventType event) {
        // Only category changes trigger a reload; the main-thread delivery keeps the query and its
        // view updates on the UI thread.
        if (AnyEventType.EVENT_CATE.equals(event.getEventType())) {
            presenter.queryCategoryList(this);
        }
    }
}
