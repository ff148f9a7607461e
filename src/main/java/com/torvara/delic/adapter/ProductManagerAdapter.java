/*
 * Binds product rows for the product management screen and turns each button tap into a
 * ProductListener call. The publish flag sets the label of the toggle button and decides whether a
 * tap goes to obtained or to shlef. Stock and delete taps go straight to the listener, and tapping
 * the row opens ReleaseActivity for that product.
 */
package com.torvara.delic.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.torvara.delic.R;
import com.torvara.delic.activity.ReleaseActivity;
import com.torvara.delic.model.ProductEntity;
import com.torvara.delic.util.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 菜品管理界面的adapter
 *
 */

public class ProductManagerAdapter extends BaseQuickAdapter<ProductEntity,BaseViewHolder> {
    /**
     * May be null; each click handler checks it before calling.
     */
    private ProductListener listener;


    public ProductManagerAdapter(List<ProductEntity> data,ProductListener listener) {
        super(R.layout.item_product,data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ProductEntity item) {
        helper.setText(R.id.product_manager_name,item.getName())
                .setText(R.id.product_manager_price,item.getStrPrice())
                .setText(R.id.product_manager_sale,"月售"+item.getMonthlySale());
         GlideUtils.loadImage((ImageView) helper.getView(R.id.product_manager_avator),item.getImage());
        // Only the exact string "Y" counts as published; null or any other value gets the shlef
        // label.
        if("Y".equals(item.getPublish())){
            helper.setText(R.id.product_manager_obtained,mContext.getString(R.string.product_manager_obtained));
        }else {
            helper.setText(R.id.product_manager_obtained,mContext.getString(R.string.product_manager_shlef));
        }
        helper.getView(R.id.product_manager_obtained).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read again at click time, so a change to the product after binding
                // still routes the tap by its current value.
                if("Y".equals(item.getPublish())){
                    if(listener!=null){
                        listener.obtained(item);
                    }
                }else {
                    if(listener!=null){
                        listener.shlef(item);
                    }
                }
            }
        });
        helper.getView(R.id.product_manager_stock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.stock(item);
                }
            }
        });
        helper.getView(R.id.product_manager_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.delete(item);
                }
            }
        });

        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the list's context to be an Activity.
                ReleaseActivity.startActivity((Activity) mContext,item);
            }
        });
    }

    /**
     * obtained is called for published products and shlef for unpublished ones.
     */
    public interface ProductListener{
        void obtained(ProductEntity product);
        void shlef(ProductEntity product);
        void stock(ProductEntity product);
        void delete(ProductEntity product);
    }
}
