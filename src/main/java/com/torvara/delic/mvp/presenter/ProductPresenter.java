/*
 * Lists categories and each category's products, and changes a product's state: taking it off
 * sale, putting it on sale, or deleting it. All results go to one ProductCallback. The category
 * list shows no progress dialog and sends a null response or null data to its fail callback, while
 * the product list rejects an empty category id before any request is made. The three update calls
 * post only productID and all report through the same onUpdate, so the callback does not learn
 * which change was made.
 */
package com.torvara.delic.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.http.client.HttpClient;
import com.torvara.delic.http.constants.HttpConstants;
import com.torvara.delic.mvp.callback.ProductCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ProductPresenter {
    private Activity activity;
    private ProductCallback productCallback;

    public ProductPresenter(Activity activity, ProductCallback productCallback) {
        this.activity = activity;
        this.productCallback = productCallback;
    }


    /**
     * 获取品类列表
     *
     * @param context
     */
    public void queryCategoryList(BaseActivity context) {
        HttpClient.getInstance().getApiInterface()
                .queryCategoryList()
                .compose(context.resp_filter())
                .subscribe(resp -> {
                    // A null response or null data both lead to the fail callback, and the list
                    // inside is passed on as it is.
                    if (resp != null && resp.getData() != null) {
                        productCallback.onGetCategoryListSuccess(resp.getData().getList());
                    } else {
                        productCallback.onGetCategoryListFail();
                    }
                });
    }

    /**
     * 获取商品列表
     *
     * @param categoryID
     */
    public void queryProductListByCategory(BaseActivity context, String categoryID, int beginrow) {

        // An id that is null or empty fails at once, with no request and no dialog, so
        // onGetProductListFail runs synchronously inside this call.
        if (TextUtils.isEmpty(categoryID)) {
            productCallback.onGetProductListFail();
        } else {
            Map<String, String> queryMap = new HashMap<>();
            queryMap.put("categoryID", categoryID);
            // beginrow is sent unchanged as the starting row. rowsize uses the max row size
            // constant, not the large one used by the order and comment lists.
            queryMap.put("beginrow",String.valueOf(beginrow));
            queryMap.put("rowsize", String.valueOf(HttpConstants.COMMON_ROW_MAX_SIZE));
            HttpClient.getInstance().showProgressDialog()
                    .getApiInterface().queryProductListByCategory(queryMap)
                    .compose(context.resp_filter())
                    .subscribe(resp -> productCallback.onGetProductListSuccess(resp.getData().getList()));
        }
    }

    /**
     * 执行上架或下架的更新请求
     *
     */
    public void obtainedProduct(BaseActivity context, String productID) {
        // obtainedProduct and shelfProduct post the same productID body; only the endpoint decides
        // which way the product's sale state changes.
        FormBody.Builder builder = new FormBody.Builder()
                .add("productID", productID);
        RequestBody requestBody = builder.build();
        HttpClient.getInstance().showProgressDialog().getApiInterface()
                .obtained(requestBody)
                .compose(context.resp_filter())
                .subscribe(resp -> {
                            productCallback.onUpdate();
                        }
                );
    }

    /**
     * 执行上架或下架的更新请求
     *
     */
    public void shelfProduct(BaseActivity context, String productID) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("productID", productID);
        RequestBody requestBody = builder.build();
        HttpClient.getInstance().showProgressDialog().getApiInterface()
                .shelf(requestBody)
                .compose(context.resp_filter())
                .subscribe(resp -> {
                            productCallback.onUpdate();
                        }
                );
    }

    /**
     * 执行删除商品的请求
     *
     */
    public void deleteProduct(BaseActivity context, String productID) {
        FormBody.Builder builder = new FormBody.Builder().add("productID", productID);
        RequestBody requestBody = builder.build();
        // Delete reports through the same onUpdate as the two sale-state changes.
        HttpClient.getInstance().showProgressDialog().getApiInterface()
                .delete(requestBody)
                .compose(context.resp_filter())
                .subscribe(resp -> {
                            productCallback.onUpdate();
                        }
                );
    }
}
