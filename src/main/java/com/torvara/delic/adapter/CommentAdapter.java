/*
 * Renders one customer comment per row: author, avatar, text, star rating and time, followed by
 * three optional sections. A merchant reply block is shown when the reply has content; otherwise
 * an edit control appears in its place, and a tap on it goes to the OnCommentListener. Below that,
 * one praise row per commented product and a horizontally scrolling strip of photo thumbnails are
 * rebuilt on every bind.
 */
package com.torvara.delic.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torvara.delic.R;
import com.torvara.delic.model.Comment;
import com.torvara.delic.model.CommentProduct;
import com.torvara.delic.model.ProductImage;
import com.torvara.delic.util.DisplayUtil;
import com.torvara.delic.util.GlideUtils;

import java.util.Collection;

public class CommentAdapter extends BaseRecyclerAdapter<Comment>{

    public CommentAdapter(Collection<Comment> collection) {
        super(collection, R.layout.item_my_comment);
    }


    @Override
    protected void onBindViewHolder(SmartViewHolder holder, final Comment model, int position) {
        holder.text(R.id.comment_name,model.getUser().getName());
        holder.image(R.id.comment_user_head,model.getUser().getImage());
        holder.text(R.id.comment_content,model.getContent());
        RatingBar ratingBar = (RatingBar) holder.findViewById(R.id.comment_rating);
        ratingBar.setRating(model.getScore());
        holder.text(R.id.comment_time,model.getCreateTime());
        final TextView edit = (TextView) holder.findViewById(R.id.comment_edit);
        ViewGroup replyParent = (ViewGroup) holder.findViewById(R.id.comment_reply_parent);
        ViewGroup mPriseParent = (ViewGroup) holder.findViewById(R.id.comment_prise_parent);
        HorizontalScrollView mDisplay = (HorizontalScrollView)holder.findViewById(R.id.comment_display);
        // A missing reply object and a reply with empty or null content are treated alike, so for
        // every row exactly one of the reply block and the edit control is visible.
        if (model.getMerchantReply()==null||TextUtils.isEmpty(model.getMerchantReply().getContent())){
            replyParent.setVisibility(View.GONE);
            edit.setVisibility(View.VISIBLE);

        }else {
            replyParent.setVisibility(View.VISIBLE);
            holder.text(R.id.comment_reply,model.getMerchantReply().getContent());
            holder.text(R.id.comment_reply_time,model.getMerchantReply().getCreateTime());
            edit.setVisibility(View.GONE);
        }
        // The listener is attached on every bind, but the edit control is visible only for
        // comments without a reply; with a null listener the tap does nothing.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null)
                    listener.onCommentReply(model);
            }
        });


        // Rows are recycled, so the product views added for a previous comment are cleared first;
        // without this they would pile up across binds.
        mPriseParent.removeAllViews();
        if (model.getProducts()!=null&&model.getProducts().size()>0){
            mPriseParent.setVisibility(View.VISIBLE);
            for (CommentProduct o:model.getProducts()) {
                View v = mInflater.inflate(R.layout.item_comment_prise,null);
                TextView name = (TextView) v.findViewById(R.id.comment_food_name);
                name.setText(o.getName());
                mPriseParent.addView(v);
                // A product whose praise is "Y" gets the good icon to the right of its name; any
                // other value gets the bad icon.
                if (o.getPraise().equals("Y")){
                    Drawable dra = mContext.getResources().getDrawable(R.mipmap.comment_good_no_select);
                    // setCompoundDrawables draws with the drawable's current bounds, so the bounds
                    // are set to its minimum size first.
                    dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                    name.setCompoundDrawables(null,null, dra,null);
                }else {
                    Drawable dra = mContext.getResources().getDrawable(R.mipmap.comment_bad_no_select);
                    dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                    name.setCompoundDrawables(null,null, dra,null);
                }
            }
        }else {
            mPriseParent.setVisibility(View.GONE);
        }
        if (model.getImages()!=null&&model.getImages().size()>0){
            mDisplay.setVisibility(View.VISIBLE);
            // A fresh horizontal container is built per bind; at 80 dp per thumbnail plus a 10 dp
            // right margin, three photos take 270 dp of width, which the scroll view lets the user
            // pan.
            LinearLayout rootview = new LinearLayout(mContext);
            for (ProductImage o:model.getImages()) {
                ImageView commentView= (ImageView) mInflater.inflate(R.layout.view_mycomment_pic, null);
                GlideUtils.loadImage(commentView,o.getImage());
                LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(DisplayUtil.dip2px(80),DisplayUtil.dip2px(80));
                pp.setMargins(0,DisplayUtil.dip2px(5),DisplayUtil.dip2px(10),0);
                rootview.addView(commentView,pp);
            }
            // A HorizontalScrollView accepts only one direct child, so the previous container is
            // removed before the new one is added.
            mDisplay.removeAllViews();
            mDisplay.addView(rootview);
        }else {
            mDisplay.setVisibility(View.GONE);
            // Clearing here also drops thumbnails left over from a recycled row.
            mDisplay.removeAllViews();
        }

    }
    @Nullable
    @Override
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }

    private OnCommentListener listener;

    public OnCommentListener getListener() {
        return listener;
    }

    public void setListener(OnCommentListener listener) {
        this.listener = listener;
    }

    public interface OnCommentListener{
        void onCommentReply(Comment item);
    }

}
