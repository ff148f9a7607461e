/*
 * Reads and edits a store's settings on the server and reports results to a StoreCallback. Most
 * edits post a form body to updateStore carrying only the fields involved, such as name and logo,
 * phone and intro with a background picture, delivery scope, location, or cook and delivery times
 * with prices. Business hours go as JSON to saveManager, and open status goes to
 * updateStoreStatus. updateName and uploadBasic both route through uploadImage, which uploads the
 * picture first when a path is given, then picks the name or basic-info request by which arguments
 * are non-empty. Each edit's subscriber toasts the server message and calls updateFail itself when
 * resp.isSuccess() is false.
 */
package com.torvara.delic.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.torvara.common.util.GsonUtil;
import com.torvara.delic.R;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.http.api.NetRequest;
import com.torvara.delic.http.client.HttpClient;
import com.torvara.delic.model.BusinessHoursDto;
import com.torvara.delic.model.UploadResult;
import com.torvara.delic.mvp.callback.StoreCallback;
import com.torvara.delic.util.AppUtil;
import com.torvara.delic.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class StoreSettingPresenter {

    private Activity activity;

    private StoreCallback callback;

    public StoreSettingPresenter(Activity activity, StoreCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void queryStore(BaseActivity context) {
        HttpClient.getInstance().showProgressDialog().getApiInterface().queryStore()
                .compose(context.resp_filter()).subscribe(resp -> callback.querySuccess(resp.getData()));
    }

    public void queryTime(BaseActivity context) {
        // The config query posts an empty form body and passes the returned data to
        // callback.queryTime.
        FormBody.Builder builder = new FormBody.Builder();
        RequestBody requestBody = builder.build();
        HttpClient.getInstance().showProgressDialog().getApiInterface().queryConfig(requestBody)
                .compose(context.resp_filter()).subscribe(resp -> callback.queryTime(resp.getData()));
    }

    /**
     * The logo is either an uploaded picture ID or empty; when empty, logoPicId is left out of the
     * form entirely.
     */
    private void updateNameToServer(BaseActivity context, String name, String logo) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("name", name);
        if (!TextUtils.isEmpty(logo))
            builder.add("logoPicId", logo);
        RequestBody requestBody = builder.build();
        HttpClient.getInstance().showProgressDialog().getApiInterface().updateStore(requestBody)
                .compose(context.resp_filter_without_tips()).subscribe(resp -> {
            // Under resp_filter_without_tips this subscriber handles an unsuccessful response
            // itself, toasting resp.getMessage() and calling updateFail; the update methods below
            // repeat this pattern.
            if (resp.isSuccess()) {
                callback.updateSuccess();
            } else {
                AppUtil.showToast(resp.getMessage());
                callback.updateFail();
            }
        });
    }

    public void uploadBasic(BaseActivity context, String phone, String intro, String bgPath) {
        // The empty name makes uploadImage take the basic-info branch; if phone is also empty, the
        // image may upload but no store update is sent.
        uploadImage(context, "", bgPath, phone, intro);
    }

    public void updateStoreStatus(BaseActivity context, String status, String endDate) {
        // Status and end date are sent as given strings to the separate updateStoreStatus
        // endpoint.
        RequestBody requestBody = new FormBody.Builder()
                .add("status", status)
                .add("endDate", endDate)
                .build();
        HttpClient.getInstance().showProgressDialog().getApiInterface().updateStoreStatus(requestBody)
                .compose(context.resp_filter_without_tips()).subscribe(resp -> {
            if (resp.isSuccess()) {
                callback.updateSuccess();
            } else {
                AppUtil.showToast(resp.getMessage());
                callback.updateFail();
            }
        });
    }

    public void updateName(BaseActivity context, String name, String path) {
        // Empty phone and intro keep uploadImage on the name branch; an empty name sends nothing
        // after the upload step.
        uploadImage(context, name, path, "", "");
    }

    public void updateTime(BaseActivity context, List<BusinessHoursDto> businessHoursDtoList) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The list is serialized with Gson and reparsed, so it nests as a real JSON array, not
            // a quoted string, beside the login token.
            JSONArray jsonArray1 = new JSONArray(GsonUtil.toJson(businessHoursDtoList));
            jsonObject.put("token", PreferencesUtil.getLoginToken());
            jsonObject.put("businessHoursDtoList", jsonArray1);
        } catch (JSONException e) {
            // On JSONException the error is only printed, and the body is still sent with whatever
            // keys were added before the failure.
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString());
        HttpClient.getInstance().showProgressDialog().getApiInterface().saveManager(body)
                .compose(context.resp_filter_without_tips()).subscribe(resp -> {
            if (resp.isSuccess()) {
                callback.updateSuccess();
            } else {
                AppUtil.showToast(resp.getMessage());
                callback.updateFail();
            }
        });
    }

    public void updateRange(BaseActivity context, String range) {
        // The form carries only deliveryScope; updateTrans sends the same field together with the
        // location fields.
        RequestBody requestBody = new FormBody.Builder()
                .add("deliveryScope", range)
                .build();
        HttpClient.getInstance().showProgressDialog().getApiInterface().updateStore(requestBody)
                .compose(context.resp_filter_without_tips()).subscribe(resp -> {
            if (resp.isSuccess()) {
                callback.updateSuccess();
            } else {
                AppUtil.showToast(resp.getMessage());
                callback.updateFail();
            }
        });
    }

    public void uploadImage(BaseActivity context, String name, String path, String phone, String intro) {
        // A non-empty path is uploaded first; an empty path skips the upload, and the follow-up
        // request gets an empty picture ID.
        if (!TextUtils.isEmpty(path)) {
            NetRequest.getInstance().uploadImage(path, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // uploadImageSuccess is reported before parsing, so a parse failure below
                        // can follow it with updateFail.
                        callback.uploadImageSuccess();
                        ArrayList<UploadResult> results = GsonUtil.jsonToArrayList(new JSONObject(result)
                                .optJSONArray("list").toString(), UploadResult.class);
                        if (!TextUtils.isEmpty(name)) {
                            // Only the first upload result's ID is used, and name wins over phone
                            // when both are set; an empty result list makes get(0) throw, which
                            // the catch reports as updateFail and an upload_fail toast.
                            updateNameToServer(context, name, results.get(0).getId());
                        } else if (!TextUtils.isEmpty(phone)) {
                            updateBasicToServer(context, phone, intro, results.get(0).getId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.updateFail();
                        AppUtil.showToast(R.string.upload_fail);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    callback.updateFail();
                    AppUtil.showToast(R.string.upload_fail);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            // Without a path, uploadImageSuccess is still called, so callers receive it on both
            // branches before the store update.
            callback.uploadImageSuccess();
            if (!TextUtils.isEmpty(name)) {
                updateNameToServer(context, name, "");
            } else if (!TextUtils.isEmpty(phone)) {
                updateBasicToServer(context, phone, intro, "");
            }
        }
    }

    private void updateBasicToServer(BaseActivity context, String phone, String intro, String bgPicId) {
        RequestBody requestBody = new FormBody.Builder()
                .add("orderTel", phone) // 客服电话
                .add("intro", intro) // 商户介绍
                .add("bgPicId", bgPicId)
                .build();
        HttpClient.getInstance().showProgressDialog().getApiInterface().updateStore(requestBody)
                .compose(context.resp_filter_without_tips()).subscribe(resp -> {
            if (resp.isSuccess()) {
                callback.updateSuccess();
            } else {
                AppUtil.showToast(resp.getMessage());
                callback.updateFail();
            }
        });
    }

    public void setupStore(BaseActivity context, String cookTime, String deliveryTime, String shippingPrice, String startingPrice) {
        // All four values are passed through as strings, with no parsing or range check here.
        RequestBody requestBody = new FormBody.Builder()
                .add("cookTime", cookTime)
                .add("deliveryTime", deliveryTime)
                .add("shippingPrice", shippingPrice)
                .add("startingPrice", startingPrice)
                .build();
        HttpClient.getInstance().showProgressDialog().getApiInterface().updateStore(requestBody)
                .compose(context.resp_filter_without_tips()).subscribe(resp -> {
            if (resp.isSuccess()) {
                callback.updateSuccess();
            } else {
                AppUtil.showToast(resp.getMessage());
                callback.updateFail();
            }
        });
    }

    public void updateTrans(BaseActivity context, String deliveryScope, String latitude, String longitude, String locationNameDesc, String addressDetail) {
        // Delivery scope, coordinates and both address texts go together in one updateStore form.
        RequestBody requestBody = new FormBody.Builder()
                .add("deliveryScope", deliveryScope)
                .add("latitude", latitude)
                .add("longitude", longitude)
                .add("locationNameDesc", locationNameDesc)
                .add("addressDetail", addressDetail)
                .build();
        HttpClient.getInstance().showProgressDialog().getApiInterface().updateStore(requestBody)
                .compose(context.resp_filter_without_tips()).subscribe(resp -> {
            if (resp.isSuccess()) {
                callback.updateSuccess();
            } else {
                AppUtil.showToast(resp.getMessage());
                callback.updateFail();
            }
        });
    }
}
