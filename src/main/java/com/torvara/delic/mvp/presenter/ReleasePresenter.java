/*
 * Sends a product create or edit to the server and reports each stage to a ReleaseCallback. sumbit
 * first uploads any images that have no server ID, then hands the combined image-ID list to
 * releaseBasic. releaseBasic zeroes box fees on unchecked SKUs, wraps everything with the login
 * token into one JSON request and posts it. An empty product ID selects the release endpoint and a
 * non-empty one selects the update endpoint. query loads one product by ID and passes its data to
 * querySuccess.
 */
package com.torvara.delic.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.torvara.common.util.GsonUtil;
import com.torvara.delic.R;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.http.api.NetRequest;
import com.torvara.delic.http.client.HttpClient;
import com.torvara.delic.model.ProductDetailImage;
import com.torvara.delic.model.ProductSku;
import com.torvara.delic.model.ReleaseProduct;
import com.torvara.delic.model.ReleaseRequest;
import com.torvara.delic.model.UploadResult;
import com.torvara.delic.mvp.callback.ReleaseCallback;
import com.torvara.delic.util.AppUtil;
import com.torvara.delic.util.PreferencesUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.xutils.common.Callback;

public class ReleasePresenter {

    private Activity activity;
    private ReleaseCallback callback;

    public ReleasePresenter(Activity mActivity, ReleaseCallback callback) {
        activity = mActivity;
        this.callback = callback;
    }

    public void query(BaseActivity context, String productId) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("productID", productId);
        // The ID goes out under the key "productID"; querySuccess gets resp.getData() only for
        // responses that come through context.resp_filter(), and subscribe is given no error
        // handler.
        HttpClient.getInstance().showProgressDialog().getApiInterface().queryProduct(queryMap)
                .compose(context.resp_filter()).subscribe(resp -> callback.querySuccess(resp.getData()));
    }

    /**
     * Images that have no image ID are new local files and are uploaded first. Images that already
     * have an ID are reused as they are. An upload that fails in onError reports updateFail with a
     * toast; onCancelled and onFinished get no callback.
     */
    public void sumbit(BaseActivity context, List<ProductDetailImage> productDetailImages, String categoryID, String name, String hint, List<ProductSku> skus, String productId) {
        // Only images with an empty image ID count as local files; their getImage() values become
        // the upload paths.
        ArrayList<String> paths = new ArrayList<>();
        for (ProductDetailImage productImage : productDetailImages) {
            if (TextUtils.isEmpty(productImage.getImageID()))
                paths.add(productImage.getImage());
        }
        // With no paths, every image already has an ID, so the else branch skips the upload; an
        // empty image list also lands there and releases with no picture IDs.
        if (paths.size() > 0) {
            NetRequest.getInstance().uploadImage(paths, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // uploadImageSuccess is reported before the response is parsed, so a parse
                        // failure below can follow it with updateFail.
                        callback.uploadImageSuccess();
                        // The response must be a JSON object with a "list" array; if the array is
                        // missing, optJSONArray returns null and toString throws, which the catch
                        // turns into updateFail and a toast.
                        ArrayList<UploadResult> results = GsonUtil.jsonToArrayList(new JSONObject(result)
                                .optJSONArray("list").toString(), UploadResult.class);
                        ArrayList<String> images = new ArrayList<>();
                        // Existing IDs come first, in list order, then uploaded IDs in response
                        // order; for images [A with id 7, new B, C with id 9] and upload result
                        // [12], the list is 7, 9, 12.
                        for (ProductDetailImage productImage : productDetailImages) {
                            if (!TextUtils.isEmpty(productImage.getImageID()))
                                images.add(productImage.getImageID());
                        }
                        for (UploadResult uploadResult : results) {
                            images.add(uploadResult.getId());
                        }
                        releaseBasic(context, images, categoryID, name, hint, skus, productId);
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
            callback.uploadImageSuccess();
            ArrayList<String> images = new ArrayList<>();
            // Every ID here is non-empty, since an empty one would have produced an upload path,
            // so the original image order is kept.
            for (ProductDetailImage productDetailImage : productDetailImages) {
                images.add(productDetailImage.getImageID());
            }
            releaseBasic(context, images, categoryID, name, hint, skus, productId);
        }
    }

    private void releaseBasic(BaseActivity context, ArrayList<String> images, String categoryID, String name, String hint, List<ProductSku> skus, String productId) {
        try {
            for (ProductSku sku : skus) {
                // Unchecked SKUs are still sent, but with box fee set to 0; this changes the
                // caller's own ProductSku objects.
                if (!sku.isCheck()) {
                    sku.setBoxFee(new BigDecimal("0"));
                }
            }
            ReleaseRequest request = new ReleaseRequest();
            request.setCategoryID(categoryID);
            request.setProductSKUManagerReqDto(skus);
            ReleaseProduct releaseProduct = new ReleaseProduct();
            releaseProduct.setName(name);
            releaseProduct.setHint(hint);
            releaseProduct.setPictureIDs(images);
            request.setProductManagerReqDto(releaseProduct);
            request.setToken(PreferencesUtil.getLoginToken());
            request.setProductID(productId);
            // The request is turned into JSON by Gson and reparsed as a JSONObject before it
            // becomes the body text.
            JSONObject submit = new JSONObject(GsonUtil.toJson(request));
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("application/json"),
                    submit.toString());
            // An empty productId means a new product and goes to productRelease; any other value
            // edits that product through productUpdate, and both report releaseSuccess.
            if (TextUtils.isEmpty(productId)) {
                HttpClient.getInstance().showProgressDialog().getApiInterface().productRelease(requestBody)
                        .compose(context.resp_filter()).subscribe(resp -> callback.releaseSuccess());
            } else {
                HttpClient.getInstance().showProgressDialog().getApiInterface().productUpdate(requestBody)
                        .compose(context.resp_filter()).subscribe(resp -> callback.releaseSuccess());
            }
        } catch (Exception e) {
            // Any exception while building the request is only printed, and no callback method is
            // called in that case.
            e.printStackTrace();
        }
    }
}
