/*
 * Shows a list of store times in a full-window popup and reports the chosen entry. The constructor
 * builds the list and its adapter once. startAnimation creates the popup on first use and then
 * toggles it, showing it if hidden and dismissing it if shown. A tap on an item passes
 * storeTimes.get(position) to the listener, if one is set, and then closes the popup through
 * onPressBack.
 */
package com.torvara.delic.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.torvara.delic.R;
import com.torvara.delic.adapter.PopTimeAdapter;
import com.torvara.delic.base.Basic;
import com.torvara.delic.model.StoreTime;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class TimePopwindow extends Basic implements
        OnDismissListener {
    private   PopupWindow popupWindow;
    private RecyclerView mDisplay;

    private PopTimeAdapter mTimeAdapter;
    private View viewParent;
    /**
     * Set through setOnButtonClickListener; it stays null until then, and item taps only close the
     * popup.
     */
    private ExpandTabView.OnButtonClickListener mOnButtonClickListener;

    public TimePopwindow(Context context, final List<StoreTime> storeTimes) {
        viewParent = LayoutInflater.from(context).inflate(R.layout.view_expand, null);
        mDisplay = (RecyclerView) viewParent.findViewById(R.id.expand_display);
        mDisplay.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        mTimeAdapter = new PopTimeAdapter(storeTimes);
        mDisplay.setAdapter(mTimeAdapter);
        mTimeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mOnButtonClickListener != null) {
                    // The position indexes the same list handed to the adapter, so item and
                    // StoreTime match.
                    StoreTime storeTime = storeTimes.get(position);
                    mOnButtonClickListener.onClick(storeTime);
                }
                onPressBack();
            }
        });
    }

    public void startAnimation( View showView) {
        if (popupWindow == null) {
            // The popup covers the whole window.
            popupWindow = new PopupWindow(viewParent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体的动画效果
            popupWindow.setAnimationStyle(R.style.category_pop_window);

            // Together with setOutsideTouchable, the background lets touches outside the popup's
            // content dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            // With focus off, key events such as Back go to the host, which can call onPressBack
            // to close the popup.
            popupWindow.setFocusable(false);
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(showView, Gravity.CENTER, 0, 0);
        } else {
            // The dismiss listener is attached only on this toggle-off path; onDismiss detaches it
            // again.
            popupWindow.setOnDismissListener(TimePopwindow.this);
            popupWindow.dismiss();
        }
    }


    /**
     * Returns true only when a visible popup was dismissed, so a host can tell whether the Back
     * press was consumed.
     */
    public boolean onPressBack() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDismiss() {
        popupWindow.dismiss();
        popupWindow.setOnDismissListener(null);
    }

    /**
     * startAnimation must have run at least once, since the popup is created there.
     */
    public boolean isShow() {
        return popupWindow.isShowing();
    }

    /**
     * call back that a button in tab has been clicked.
     */
    public interface OnButtonClickListener {
        void onClick(StoreTime storeTime);
    }

    public void setOnButtonClickListener(ExpandTabView.OnButtonClickListener l) {
        mOnButtonClickListener = l;
    }

    public interface ViewBaseAction {
        void show();

        void hide();
    }
}
