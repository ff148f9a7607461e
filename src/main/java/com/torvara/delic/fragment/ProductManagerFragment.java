/*
 * Shows the products of one category in a list and lets the user act on each row. The category
 * arrives as a Parcelable in getArgumentData. initPresenter then asks ProductPresenter for that
 * category's products, and productCallback builds the list adapter when they arrive. Row actions
 * call into the presenter, and its onUpdate callback repeats the same query, so each change
 * reloads the list.
 */
package com.torvara.delic.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvara.delic.R;
import com.torvara.delic.adapter.ProductManagerAdapter;
import com.torvara.delic.model.CategoryEntity;
import com.torvara.delic.model.ProductEntity;
import com.torvara.delic.mvp.callback.ProductCallback;
import com.torvara.delic.mvp.presenter.ProductPresenter;

import java.util.List;

public class ProductManagerFragment extends BaseFragment {

    @BindView(R.id.product_manager_display)
    RecyclerView mProductDisplay;
    private ProductManagerAdapter mAdapter;
    private String categoryId;
    private CategoryEntity categoryEntity;
    private ProductPresenter productPresenter;
    @Override
    protected android.view.View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_product_manager,null);
        ButterKnife.bind(this,rootView);
        initView();
        initEvent();
        initPresenter();
        return rootView;
    }

    @Override
    protected void getArgumentData(Bundle savedBundle) {
        // categoryId stays null when the bundle, or the entry under the class's simple name, is
        // absent; the query in initPresenter then runs with null.
        if(savedBundle != null){
            categoryEntity = savedBundle.getParcelable(CategoryEntity.class.getSimpleName());
            if(categoryEntity != null){
                categoryId = categoryEntity.getId();
            }
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initPresenter() {
        // rootView calls this after ButterKnife.bind, so mProductDisplay is bound before any
        // callback can touch it.
        productPresenter = new ProductPresenter(activity,productCallback);
        productPresenter.queryProductListByCategory(mActivity,categoryId,0);
    }

    /**
     * This is a field initialised when the fragment is constructed, so it already exists when
     * initPresenter passes it to the presenter.
     */
    ProductCallback productCallback = new ProductCallback(){
        @Override
        public void onGetProductListSuccess(List<ProductEntity> data) {
            super.onGetProductListSuccess(data);
            // Every successful load, including each reload from onUpdate, makes a new adapter and
            // layout manager, replacing the previous ones.
            mAdapter = new ProductManagerAdapter(data, new ProductManagerAdapter.ProductListener() {
                @Override
                public void obtained(ProductEntity productEntity) {
                    productPresenter.obtainedProduct(mActivity,productEntity.getId());
                }

                @Override
                public void delete(ProductEntity productEntity) {
                    productPresenter.deleteProduct(mActivity,productEntity.getId());
                }

                @Override
                public void shlef(ProductEntity productEntity) {
                    productPresenter.shelfProduct(mActivity,productEntity.getId());
                }

                @Override
                public void stock(ProductEntity productEntity) {
                    // Stock changes are never sent to the presenter; this row action only shows a
                    // message.
                    showToast(R.string.product_manager_stock_unable);
                }
            });
            mProductDisplay.setLayoutManager(new LinearLayoutManager(getActivity()));
            mProductDisplay.setAdapter(mAdapter);
        }

        @Override
        public void onGetProductListFail() {
            super.onGetProductListFail();
        }

        @Override
        public void onUpdate() {
            super.onUpdate();
            productPresenter.queryProductListByCategory(mActivity,categoryId,0);
        }
    };
}
