/*
 * Builds a row view from custom XML attributes: a name, a value, an optional left icon and a right
 * icon that defaults to an arrow. The constructor reads the attributes and passes them to
 * initView, which inflates the row layout, fills it and adds it as this view's only child. The
 * setters and the getter later look up children of that inflated layout, which the constructor has
 * always created by then.
 */
package com.torvara.delic.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvara.delic.R;

public class LineRowview extends LinearLayout {
    private View view;

    public LineRowview(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.rowview);
        String name = typedArray.getString(R.styleable.rowview_rowName);
        String value = typedArray.getString(R.styleable.rowview_rowValue);
        // A -1 result means no icon was given, and initView then hides the left icon.
        int resId = typedArray.getResourceId(R.styleable.rowview_rowRowicon, -1);
        // Without the attribute the arrow image is used, so the right icon shows unless a resource
        // is set.
        int rightIconResId = typedArray.getResourceId(R.styleable.rowview_rowRightIcon, R.mipmap.common_icon_arrwo_right);
        typedArray.recycle();

        initView(name, value, resId,rightIconResId);
    }

    private void initView(String name, String value, int rowiconResId,int rightIconResId) {

        // The layout is inflated with no parent, so its root layout params are not applied;
        // addView below attaches it with this layout's defaults.
        view = LayoutInflater.from(getContext()).inflate(R.layout.view_lineview, null);
        TextView nameTv = view.findViewById(R.id.name);
        TextView valueTv = view.findViewById(R.id.value);
        ImageView rowicon = view.findViewById(R.id.rowicon);
        ImageView ivRightIcon  = view.findViewById(R.id.iv_right_icon);

        nameTv.setText(name);
        valueTv.setText(value);

        if (rowiconResId == -1){
            rowicon.setVisibility(GONE);
        }else {
            rowicon.setVisibility(VISIBLE);
            rowicon.setImageDrawable(getResources().getDrawable(rowiconResId));
        }

        if (rightIconResId == -1){
            ivRightIcon.setVisibility(GONE);
        }else {
            ivRightIcon.setVisibility(VISIBLE);
            ivRightIcon.setImageDrawable(getResources().getDrawable(rightIconResId));
        }


        addView(view);
    }

    /**
     * The lookup runs on every call; the view field was set in the constructor, so it is never
     * null here.
     */
    public void setName(String name){
        TextView nameTv = view.findViewById(R.id.name);
        nameTv.setText(name);
    }

    public ImageView getRightIconImageView(){
       return  view.findViewById(R.id.iv_right_icon);

    }

    public void setValue(String value){
        TextView valueTv = view.findViewById(R.id.value);
        valueTv.setText(value);
    }
}
