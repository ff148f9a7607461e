/*
 * Screen for creating or editing a product with a name, a description, up to four pictures, a
 * category and a list of SKU rows. A "product_entity" extra puts it in update mode. In that mode
 * it shows the update button, hides the bottom bar and asks the presenter to query the product.
 * querySuccess then fills the fields, rebuilds the picture strip and the SKU list, and runs
 * initView again. Pictures arrive from the multi-image selector in onActivityResult, and any other
 * result is read as a category. submit validates everything before calling presenter.sumbit. The
 * isNew and isUpdate flags set by the three submit buttons pick the success message and whether a
 * blank screen opens after finish.
 */
package com.torvara.delic.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvara.common.eventbus.AnyEventType;
import com.torvara.delic.BuildConfig;
import com.torvara.delic.R;
import com.torvara.delic.adapter.ReleaseSkuAdapter;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.decoration.FullyLinearLayoutManager;
import com.torvara.delic.decoration.TopItemDecoration;
import com.torvara.delic.model.CategoryEntity;
import com.torvara.delic.model.Product;
import com.torvara.delic.model.ProductDetailImage;
import com.torvara.delic.model.ProductEntity;
import com.torvara.delic.model.ProductItem;
import com.torvara.delic.model.ProductSku;
import com.torvara.delic.mvp.callback.ReleaseCallback;
import com.torvara.delic.mvp.presenter.ReleasePresenter;
import com.torvara.delic.ui.view.CommonDialogView;
import com.torvara.delic.ui.view.UploadProgressView;
import com.torvara.delic.util.BitmapUtils;
import com.torvara.delic.util.DisplayUtil;
import com.torvara.delic.util.FileUtils;
import com.torvara.delic.util.PermissionCheckUtil;
import com.torvara.delic.util.PriceUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.EventBus;

public class ReleaseActivity extends BaseActivity {
    @BindView(R.id.release_cate)
    TextView mCate;

    @BindView(R.id.release_avator_display)
    HorizontalScrollView mDisplay;

    @BindView(R.id.release_avator_add)
    ImageView mAdd;

    @BindView(R.id.release_sku_display)
    RecyclerView mSkuDisplay;

    @BindView(R.id.release_product_name)
    TextView mName;

    @BindView(R.id.release_product_desc)
    TextView mHint;

    @BindView(R.id.release_submit_update)
    TextView mUpdate;

    @BindView(R.id.release_bottom)
    ViewGroup mBottomParent;

    /**
     * Pictures shown in the strip and passed to the presenter on submit; addAvator and the add
     * button's visibility hold it to four. querySuccess replaces it with the queried product's
     * list.
     */
    private List<ProductDetailImage> imageUrls = new ArrayList<>();
    /**
     * Backing list shared with mAdapter, so edits here need an adapter notify; onRemove keeps at
     * least one row in it.
     */
    private List<ProductSku> productSkus = new ArrayList<>();
    private CategoryEntity categoryEntity;
    private ProductEntity productEntity;
    private ReleaseSkuAdapter mAdapter;
    private ReleasePresenter presenter;
    /**
     * Set by the submit buttons and read by the success dialog: isNew reopens a blank screen after
     * finishing, and isUpdate picks the update message and passes the product id.
     */
    private boolean isNew = false;
    private boolean isUpdate = false;

    public static final int REQUEST_AVATOR_PICTURE = 1001;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ReleaseActivity.class));
    }

    /**
     * Update-mode entry: the entity goes in as a Parcelable under "product_entity", the key
     * initView checks.
     */
    public static void startActivity(Activity activity, ProductEntity entity) {
        Intent intent = new Intent(activity, ReleaseActivity.class);
        intent.putExtra("product_entity", entity);
        activity.startActivity(intent);
    }
    private UploadProgressView mProcessDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup exceptions are printed and swallowed, so the screen may stay partly initialised
        // rather than crash.
        try {
            setContentView(R.layout.activity_release);
            ButterKnife.bind(this);
            initView();
            initPresenter();

            //for test
            if (BuildConfig.DEBUG) {
                // Debug builds prefill name and description so the first two submit checks pass
                // while testing.
                mName.setText("中国菜");
                mHint.setText("测试菜单");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from onCreate and again after querySuccess. The empty-list and decoration-count guards
     * keep the second run from adding a blank row or stacking a second spacing decoration, while
     * the adapter is rebuilt from productSkus each time.
     */
    @Override
    protected void initView() {
        showBackpressActionBar(R.string.release_title, null);
        if (getIntent().hasExtra("product_entity")) {
            productEntity = getIntent().getParcelableExtra("product_entity");
            mUpdate.setVisibility(View.VISIBLE);
            mBottomParent.setVisibility(View.GONE);
            isUpdate = true;
        }
        mProcessDialog = new UploadProgressView(mContext);

        // A blank row is added only in create mode; in update mode the rows come from
        // querySuccess.
        if (productEntity == null && productSkus.size() == 0) {
            productSkus.add(new ProductSku());
        }
        mAdapter = new ReleaseSkuAdapter(productSkus);
        mSkuDisplay.setAdapter(mAdapter);
        mSkuDisplay.setItemAnimator(new DefaultItemAnimator());
        mSkuDisplay.setLayoutManager(new FullyLinearLayoutManager(mActivity));
        if (mSkuDisplay.getItemDecorationCount() == 0) {
            mSkuDisplay.addItemDecoration(new TopItemDecoration(DisplayUtil.dip2px(12.0)));
        }
        // Nested scrolling is disabled so the SKU list moves with the surrounding page instead of
        // scrolling by itself.
        mSkuDisplay.setNestedScrollingEnabled(false);
        mAdapter.setListener(new ReleaseSkuAdapter.SkuRemoveListener() {
            @Override
            public void onRemove(ProductSku productSku) {
                // Deleting the only row is refused with a toast, so the list never becomes empty.
                if (productSkus.size() > 1) {
                    productSkus.remove(productSku);
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast(R.string.release_child_no_empty);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        // categoryEntity is set only by querySuccess or a category result, so on first creation
        // the label keeps its layout text.
        if (null != categoryEntity && !TextUtils.isEmpty(categoryEntity.getName())) {
            mCate.setText(categoryEntity.getName());
        }
    }

    @Override
    protected void initPresenter() {
        // The callbacks used by submit each dismiss the progress dialog that submit shows.
        presenter = new ReleasePresenter(mActivity, new ReleaseCallback() {
            @Override
            public void uploadImageSuccess() {
                super.uploadImageSuccess();
                mProcessDialog.dismiss();
            }

            @Override
            public void releaseSuccess() {
                super.releaseSuccess();
                mProcessDialog.dismiss();
                CommonDialogView.showMsg(isUpdate ? mContext.getString(R.string.release_update_success) : mContext.getString(R.string.release_success), new CommonDialogView.DialogClickListener() {
                    @Override
                    public void doConfirm() {
                        // On confirm, an EVENT_CATE event is posted on the default EventBus so
                        // subscribers can refresh. "Save and new" finishes and launches a fresh
                        // create screen; other modes only finish.
                        EventBus.getDefault().post(new AnyEventType(AnyEventType.EVENT_CATE));
                        if (isNew) {
                            finish();
                            ReleaseActivity.startActivity(mActivity);
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void doCancel() {

                    }
                });
            }



            @Override
            public void updateFail() {
                super.updateFail();
                mProcessDialog.dismiss();
            }

            @Override
            public void querySuccess(Product products) {
                super.querySuccess(products);
                if (products != null) {
                    mName.setText(products.getProduct().getProductName());
                    mHint.setText(products.getProduct().getProductHint());
                    imageUrls = products.getProduct().getImageList();
                    handleCommentPicList(products.getProduct().getImageList(), false);
                    productSkus.clear();
                    if (products.getProduct() != null && products.getProduct().getProductItemList() != null) {
                        for (ProductItem item : products.getProduct().getProductItemList()) {
                            productSkus.add(new ProductSku(item));
                        }
                    }
                    // The category comes from the outer Product's name and id, not from the inner
                    // product.
                    categoryEntity = new CategoryEntity(products.getName() , products.getId());
                    // Rerunning initView shows the new category and binds a new adapter to the
                    // refilled rows; no blank row is added because productEntity is set.
                    initView();
                }
            }
        });
        // Only update mode loads existing data.
        if (productEntity != null) {
            presenter.query(mActivity, productEntity.getId());
        }
    }

    @OnClick(R.id.release_cate)
    protected void cate(View v) {
        CateManagerActivity.startActivity(mActivity, "cate_type_select");
    }

    @OnClick(R.id.release_avator_add)
    protected void addAvator(View v) {
        if (PermissionCheckUtil.checkCameraAndExternalStoragePermission(this)) {
            // More than three means four are already chosen. Otherwise the selector is capped at
            // the remaining slots: with one picture, count is 4 - 1 = 3.
            if (imageUrls.size() > 3) {
                showToast(R.string.release_max);
            } else {
                MultiImageSelector.create().count(4 - imageUrls.size()).
                        start(ReleaseActivity.this, REQUEST_AVATOR_PICTURE);
            }
        }
    }

    @OnClick(R.id.release_sku_add)
    protected void skuAdd(View v) {
        productSkus.add(new ProductSku());
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.release_submit_new)
    protected void sumbitNew(View view) {
        // "Save and new": creates a product and, after the dialog, opens a blank screen.
        isUpdate = false;
        isNew = true;
        submit();
    }

    @OnClick(R.id.release_submit_back)
    protected void submitBack(View view) {
        // "Save and back": creates a product and just finishes.
        isUpdate = false;
        isNew = false;
        submit();
    }

    @OnClick(R.id.release_submit_update)
    protected void update(View v) {
        // Update: sends the existing product id.
        isUpdate = true;
        isNew = false;
        submit();
    }

    /**
     * Checks category, name, description and pictures in that order and stops at the first failure
     * with its own toast. SKU rows are checked only once at least one picture exists.
     */
    private void submit() {
        if (null == categoryEntity) {
            showToast(R.string.release_basic_cate_empty);
        } else {
            String name = mName.getText().toString();
            String hint = mHint.getText().toString();
            if (TextUtils.isEmpty(name)) {
                showToast(R.string.release_basic_name_empty);
            } else if (TextUtils.isEmpty(hint)) {
                showToast(R.string.release_basic_desc_empty);
            } else if (imageUrls.size() != 0) {
                // Every row needs a price and a total, but a name only when there are several
                // rows. A checked row also needs a nonzero box fee. For example, two rows where
                // the second has no name gives the toast and a return before any dialog.
                List<ProductSku> skus = mAdapter.getData();
                for (ProductSku sku : skus) {
                    if ((skus.size() == 1 || !TextUtils.isEmpty(sku.getName()))
                            && !TextUtils.isEmpty(sku.getPrice())
                            && !TextUtils.isEmpty(sku.getTotal())
                            && !(sku.isCheck() && PriceUtils.isZero(sku.getBoxFee().toString()))) {
                    } else {
                        showToast(R.string.release_child_empty);
                        return;
                    }
                }

                // The dialog stays up until uploadImageSuccess, releaseSuccess or updateFail
                // dismisses it.
                mProcessDialog.show();
                // Update sends the existing product id, while create sends an empty string in that
                // place.
                if (isUpdate) {
                    presenter.sumbit(mActivity, imageUrls, categoryEntity.getId(), name, hint, skus, productEntity.getId());
                } else {
                    presenter.sumbit(mActivity, imageUrls, categoryEntity.getId(), name, hint, skus, "");
                }

            } else {
                showToast(R.string.release_basic_pic_empty);
            }
        }
    }


    /**
     * Rebuilds the whole picture strip, with one inflated item and delete button per entry.
     * Entries containing "http" load straight from their URL. Local files are compressed into the
     * path from FileUtils.getCachePath, and that path replaces the entry at the same index in
     * imageUrls.
     */
    private void handleCommentPicList(final List<ProductDetailImage> paths, final boolean isFromBack) {
        try {
            LinearLayout rootview = new LinearLayout(mContext);
            final int len = paths.size();
            for (int i = 0; i < len; i++) {
                final int index = i;
                View commentView = getLayoutInflater().inflate(R.layout.order_comment_pic_item, null);
                SimpleDraweeView sdv_pic = (SimpleDraweeView) commentView.findViewById(R.id.sdv_pic);
                final ImageView iv_delete = (ImageView) commentView.findViewById(R.id.iv_pic_delete);
                iv_delete.setVisibility(View.VISIBLE);
                if (isFromBack) {
                    sdv_pic.setImageURI(Uri.parse("file://" + String.valueOf(paths.get(i))));
                } else {
                    if (paths.get(i).getImage().contains("http")) {
                        sdv_pic.setImageURI(paths.get(i).getImage());
                    } else {
                        String path = FileUtils.getCachePath(mContext);
                        BitmapUtils.compressImage(paths.get(i).getImage(), path, 95);
                        sdv_pic.setImageURI(Uri.parse("file://" + path));
                        // The entry now points at the compressed copy, so submit passes that copy
                        // to the presenter.
                        imageUrls.set(i, new ProductDetailImage(path));
                    }
                }

                sdv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                rootview.addView(commentView);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index was captured when this strip was built. Each delete rebuilds
                        // the strip with fresh indices, so later deletes still match their
                        // entries.
                        imageUrls.remove(index);
                       handleCommentPicList(imageUrls, false);
                    }
                });
            }

            // Clears the previous strip so items are not duplicated.
            mDisplay.removeAllViews();
            mDisplay.addView(rootview);

            // The add button disappears at four pictures and returns after a delete.
            if (imageUrls.size() >= 4) {
                mAdd.setVisibility(View.GONE);
            } else {
                mAdd.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection changes nothing. Chosen paths from "select_result" are appended,
        // then the strip is rebuilt, which compresses the new local files.
        if (requestCode == REQUEST_AVATOR_PICTURE) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            try {
                List<String> mSelectImage = data.getStringArrayListExtra("select_result");
                List<ProductDetailImage> productDetailImages = new ArrayList<>();
                for (String s : mSelectImage) {
                    productDetailImages.add(new ProductDetailImage(s));
                }
                imageUrls.addAll(productDetailImages);
                handleCommentPicList(imageUrls, false);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            // Any other request code is treated as a category pick read from the "cate" extra; a
            // non-OK result leaves the current category in place.
            try {
                if (resultCode == Activity.RESULT_OK) {
                    categoryEntity = data.getParcelableExtra("cate");
                    mCate.setText(categoryEntity.getName());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
