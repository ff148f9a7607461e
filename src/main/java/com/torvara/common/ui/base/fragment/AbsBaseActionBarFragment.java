/*
 * Base fragment that drives the host activity's support ActionBar through one custom layout with a
 * centered title, an optional back control and optional right-hand image or text. onCreate picks
 * up the ActionBar only when the host is an AppCompatActivity; every method does nothing while it
 * is null. The show methods install the custom layout and set the title and back behaviour, and
 * showRightImage and showRightText then look up views inside that same layout, so they must be
 * called after a show method. hideActionBar turns off the show/hide animation through reflection
 * before hiding the bar.
 */
package com.torvara.common.ui.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvara.common.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * desc:配置ActionBar属性
 */
public abstract class AbsBaseActionBarFragment extends AbsBaseConfigFragment {

    /**
     * Stays null when the host is not an AppCompatActivity or has no support action bar.
     */
    protected ActionBar actionBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run first: the parent onCreate fills the activity field that the check below reads.
        super.onCreate(savedInstanceState);
        if (activity instanceof AppCompatActivity) {
            actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        }
    }

    /**
     * 没有返回键的actionBar
     */
    protected void showNoBackpressActionBar(String title) {
        // With showBackpress false the back control is hidden, so the listener argument is not
        // used.
        showCustomActionBar(title, false, null);
    }

    protected void showNoBackpressActionBar(int titleRes) {
        showCustomActionBar(getString(titleRes), false, null);
    }

    /**
     * 自定义返回键点击事件
     */
    protected void showBackpressActionBar(String title, View.OnClickListener backPressListener) {
        showCustomActionBar(title, true, backPressListener);
    }

    protected void showBackpressActionBar(int titleRes, View.OnClickListener backPressListener) {
        showCustomActionBar(getString(titleRes), true, backPressListener);
    }

    /**
     * 自定ActionBar
     */
    private void showCustomActionBar(String title, boolean showBackpress,
                                     View.OnClickListener backpressListener) {
        if (actionBar != null) {
            actionBar.show();
            // 设置自定义标题
            actionBar.setCustomView(R.layout.common_action_bar_title_center);
            // Passing DISPLAY_SHOW_CUSTOM alone clears every other display flag, so the default
            // title and home icon disappear and only the custom layout shows.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            //actionBar 的自定义view指定的view的容器
            View customView = actionBar.getCustomView();

            // These ids must exist in common_action_bar_title_center, or the lookups return null
            // and the calls below fail.
            View vBackPress = customView.findViewById(R.id.vg_back_press);
            TextView tvTitle = (TextView) customView.findViewById(R.id.tv_action_bar_title);
            tvTitle.setText(title);
            if (showBackpress) {
                if (backpressListener != null) {
                    vBackPress.setOnClickListener(backpressListener);
                } else {
                    // With no listener given, back simply finishes the host activity.
                    vBackPress.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            activity.finish();
                        }
                    });
                }
            } else {
                vBackPress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * actionBar右方图片
     */
    protected void showRightImage(int drawablRes, View.OnClickListener onClickListener) {
        // Reads the layout installed by showCustomActionBar, so a show method has to run before
        // this one.
        if (actionBar != null) {
            View customView = actionBar.getCustomView();

            ImageView ivRightImage = (ImageView) customView.findViewById(R.id.iv_action_bar_right_image);
            ivRightImage.setVisibility(View.VISIBLE);
            ivRightImage.setImageResource(drawablRes);
            ivRightImage.setOnClickListener(onClickListener);
        }
    }

    protected void showRightText(int stringRes, View.OnClickListener onClickListener) {
        if (actionBar != null) {
            View customView = actionBar.getCustomView();

            TextView tvRightText = (TextView) customView.findViewById(R.id.tv_action_bar_right_text);
            tvRightText.setVisibility(View.VISIBLE);
            tvRightText.setText(stringRes);
            tvRightText.setOnClickListener(onClickListener);
        }
    }

    /**
     * 隐藏actionBar
     */
    protected void hideActionBar() {
        if (actionBar != null) {
            // The animation is turned off first so that hide takes effect at once.
            disableABCShowHideAnimation(actionBar);
            actionBar.hide();
        }
    }

    /**
     * Disables the action bar's show/hide animation via reflection,
     * falling back to the internal fields if the method is not available.
     */
    public static void disableABCShowHideAnimation(ActionBar actionBar) {
        try {
            // getDeclaredMethod searches only the concrete runtime class, not its parents; any
            // failure here leads to the field-based route below.
            Method method = actionBar.getClass().getDeclaredMethod("setShowHideAnimationEnabled", boolean.class);
            method.invoke(actionBar, false);
        } catch (Exception e) {
            try {
                // Fallback: reads the wrapped bar held in the parent class field mActionBar and
                // switches off its animation flag there.
                Field mActionBarField = actionBar.getClass().getSuperclass().getDeclaredField("mActionBar");
                mActionBarField.setAccessible(true);
                Object icsActionBar = mActionBarField.get(actionBar);
                Field mShowHideAnimationEnabledField = icsActionBar.getClass().getDeclaredField("mShowHideAnimationEnabled");
                mShowHideAnimationEnabledField.setAccessible(true);
                mShowHideAnimationEnabledField.set(icsActionBar, false);
                Field mCurrentShowAnimField = icsActionBar.getClass().getDeclaredField("mCurrentShowAnim");
                mCurrentShowAnimField.setAccessible(true);
                // Dropping the running show animation keeps it from bringing the bar back after
                // hide; if this route fails too the error is swallowed and the bar hides with
                // animation.
                mCurrentShowAnimField.set(icsActionBar, null);
            } catch (Exception e1) {
            }
        }
    }

}
