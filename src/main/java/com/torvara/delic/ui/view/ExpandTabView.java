/*
 * A horizontal bar holding one toggle button that opens a full-screen PopupWindow listing
 * StoreTime entries. setValue must run before the button is used: it rebuilds the toggle, the list
 * and the wrapper that becomes the popup content. Toggling calls startAnimation, which shows or
 * closes the popup according to the button's checked state. Picking an entry reports it to
 * OnButtonClickListener and closes the popup through onPressBack, which a host can also call to
 * close the popup on back.
 */
package com.torvara.delic.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torvara.delic.R;
import com.torvara.delic.adapter.PopTimeAdapter;
import com.torvara.delic.model.StoreTime;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {
    private final int SMALL = 0;

    private Context mContext;

    /**
     * The button that opened the popup; it is unchecked when another button is pressed or the
     * popup closes through onPressBack.
     */
    private ToggleButton selectedButton;
    private RecyclerView mDisplay;
    private View mExpandCate;
    private PopTimeAdapter mTimeAdapter;
    private OnButtonClickListener mOnButtonClickListener;

    /**
     * The toggle list and mViewArray are parallel and indexed alike; setValue empties both and
     * adds exactly one entry to each.
     */
    private ArrayList<ToggleButton> mToggleButton = new ArrayList<ToggleButton>();
    private ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();
    private PopupWindow popupWindow;
    /**
     * Index into mViewArray for the popup content; it keeps its default 0, matching the single
     * entry setValue adds.
     */
    private int selectPosition;
    private int itemWidth;
    private int maxHeight;

    public ExpandTabView(Context context) {
        super(context);
        init(context);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Out-of-range positions are ignored.
     */
    public void setTitle(String valueText, int position) {
        if (position < mToggleButton.size()) {
            mToggleButton.get(position).setText(valueText);
        }
    }

    /**
     * Returns "" for an out-of-range position or a button with no text.
     */
    public String getTitle(int position) {
        if (position< mToggleButton.size() && null != mToggleButton.get(position).getText()) {
            return mToggleButton.get(position).getText().toString();
        }
        return "";
    }

    /**
     * Rebuilds the whole bar on each call: earlier buttons, wrappers and adapter are discarded.
     * Nothing happens when mContext is null, although both constructors set it through init.
     */
    public void setValue(final Context context, String name, final List<StoreTime> storeTimes) {
        if (null != mContext) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mExpandCate = LayoutInflater.from(mContext).inflate(R.layout.view_expand, null);
            mDisplay  = mExpandCate.findViewById(R.id.expand_display);
            mDisplay.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
            mTimeAdapter = new PopTimeAdapter(storeTimes);
            mDisplay.setAdapter(mTimeAdapter);
            mTimeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (null != mOnButtonClickListener) {
                        // The tapped position indexes the caller's storeTimes, the same list given
                        // to the adapter, so that list must not change size while the popup is
                        // open.
                        StoreTime storeTime = storeTimes.get(position);
                        mOnButtonClickListener.onClick(storeTime);
                    }
                    // Closes the popup after every tap, whether or not a listener is set.
                    onPressBack();
                }
            });

            setBackgroundResource(R.drawable.bg_gray_white_rect);
            setGravity(Gravity.CENTER);
            // 准备容器
            mViewArray.clear();
            this.removeAllViews();

            // Inflating with this as parent but not attaching gives the button LinearLayout params
            // from this bar; it is then added explicitly.
            ToggleButton tButton = (ToggleButton) inflater.inflate(R.layout.view_toggle, this,false);
            this.addView(tButton);

            mToggleButton.clear();
            mToggleButton.add(tButton);

            // 初始化tButton
            final ToggleButton toggleButton = mToggleButton.get(0);
            toggleButton.setText(name);
            toggleButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    ToggleButton tButton = (ToggleButton) v;
                    // Only one button stays checked: the previously selected one is unchecked
                    // first.
                    if (null != selectedButton && selectedButton != tButton) {
                        selectedButton.setChecked(false);
                    }
                    selectedButton = tButton;
                    startAnimation();
                }
            });

            RelativeLayout r = new RelativeLayout(mContext);
            // The wrapper fills the popup, so taps outside the list land on it and close the popup
            // through onPressBack.
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            r.addView(mExpandCate, rl);
            mViewArray.add(r);
            r.setTag(0);
            // 添加分隔的线条
            TextView line = new TextView(mContext);
            // The separator is 2 pixels wide and as tall as the bar.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT);
            this.addView(line, lp);
            r.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    onPressBack();
                }
            });
        }
    }

    private void startAnimation() {
        if (null == popupWindow) {
            // The popup is created once and reused afterwards; each opening shows the view that
            // the last setValue built.
            popupWindow = new PopupWindow(mViewArray.get(selectPosition), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.category_pop_window);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
        }
        // ToggleButton flips its checked state before this listener runs, so checked means the
        // user asked to open; a checked button with the popup already showing closes it instead.
        if (selectedButton.isChecked()) {
            if (!popupWindow.isShowing()) {
                popupWindow.setContentView(mViewArray.get(selectPosition));
                popupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
            } else {
                // This bar is registered as dismiss listener only on this path, and onDismiss
                // removes it again.
                popupWindow.setOnDismissListener(this);
                popupWindow.dismiss();
                hideView();
            }
        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                hideView();
            }
        }
    }

    /**
     * Closes the popup, unchecks the selected button and returns true; returns false when nothing
     * was showing, so a host can tell whether a back press was consumed.
     */
    public boolean onPressBack() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            hideView();
            if (null != selectedButton) {
                selectedButton.setChecked(false);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Lets the content react to closing: the wrapper's first child is notified only if it
     * implements ViewBaseAction.
     */
    private void hideView() {
        if (mViewArray.get(selectPosition) != null) {
            View tView = mViewArray.get(selectPosition).getChildAt(0);
            if (tView != null && tView instanceof ViewBaseAction) {
                ViewBaseAction f = (ViewBaseAction) tView;
                f.hide();
            }
        }
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Runs the view's own onMeasure with the parent's width as an AT_MOST bound and an unspecified
     * height, then reads the measured height. getDeclaredMethod searches only v's concrete class,
     * so if that class does not declare onMeasure the lookup throws, the error is swallowed and
     * the earlier measured height is returned.
     */
    private int getTargetHeight(View v) {
        try {
            Method m = v.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
            m.setAccessible(true);
            m.invoke(v, MeasureSpec.makeMeasureSpec(((View) v.getParent()).getMeasuredWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        } catch (Exception e) {
        }
        return v.getMeasuredHeight();
    }

    @Override
    public void onDismiss() {
        popupWindow.dismiss();
        popupWindow.setOnDismissListener(null);
    }

    public void setOnButtonClickListener(OnButtonClickListener l) {
        mOnButtonClickListener = l;
    }

    /**
     * hideView calls hide on popup content that implements this; nothing here calls show.
     */
    public interface ViewBaseAction {
        void show();
        void hide();
    }

    /**
     * Receives the StoreTime the user tapped in the popup list.
     */
    public interface OnButtonClickListener {
        void onClick(StoreTime storeTime);
    }
}
