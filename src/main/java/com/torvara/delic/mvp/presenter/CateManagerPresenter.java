/*
 * Runs the list, delete, modify and add requests for categories and reports each result to one
 * CateCallback. Every call shows a progress dialog, builds a form body where the endpoint needs
 * one, and passes the response through the calling activity's resp_filter before the callback
 * runs. No error handler is given to subscribe, so the callback is reached only from the success
 * path.
 */
package com.torvara.delic.mvp.presenter;

import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.http.client.HttpClient;
import com.torvara.delic.model.CategoryEntity;
import com.torvara.delic.mvp.callback.CateCallback;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class CateManagerPresenter {

    private CateCallback cateCallback;

    public CateManagerPresenter(CateCallback cateCallback) {
        this.cateCallback = cateCallback;
    }

    public void queryCate(BaseActivity context) {
        HttpClient.getInstance().showProgressDialog()
                .getApiInterface().queryCate()
                .compose(context.resp_filter())
                .subscribe(resp -> cateCallback.querySuccess(resp.getData().getList()));
    }

    public void delete(BaseActivity context, CategoryEntity entity){
        // The category is identified by its id alone.
        FormBody.Builder builder = new FormBody.Builder().add("categoryID",entity.getId());
        RequestBody requestBody = builder.build();
        HttpClient.getInstance().showProgressDialog()
                .getApiInterface().deleteCate(requestBody)
                .compose(context.resp_filter())
                .subscribe(resp->cateCallback.deleteSuccess());
    }

    public void modify(BaseActivity context, CategoryEntity entity,String name){
        // Only the name changes here; the id and the entity's current sort value are sent back
        // unchanged. The sort is turned into text by string concatenation, so sort 3 goes out as
        // "3".
        FormBody.Builder builder = new FormBody.Builder()
                .add("categoryID",entity.getId())
                .add("name",name)
                .add("sort",entity.getSort()+"");
        RequestBody requestBody = builder.build();
        HttpClient.getInstance().showProgressDialog()
                .getApiInterface().modifyCate(requestBody)
                .compose(context.resp_filter())
                .subscribe(resp->cateCallback.modifySuccess());
    }

    public void add(BaseActivity context,String name){
        FormBody.Builder builder = new FormBody.Builder()
                .add("name",name);
        RequestBody requestBody = builder.build();
        // A new category is sent with just its name. Success is reported through modifySuccess,
        // the same callback an edit uses, so one callback covers both.
        HttpClient.getInstance().showProgressDialog()
                .getApiInterface().addCate(requestBody)
                .compose(context.resp_filter())
                .subscribe(resp->cateCallback.modifySuccess());
    }
}
