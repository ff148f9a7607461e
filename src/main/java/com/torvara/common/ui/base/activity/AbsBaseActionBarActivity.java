/*
 * Base activity layer that installs a custom centred-title action bar with an optional back view
 * and right-side image or text button. onCreate caches the support ActionBar, and all four title
 * methods route through showCustomActionBar. That call must come before showRightImage or
 * showRightText, because those find their views inside the custom view it sets. Each helper
 * returns silently when there is no action bar. onCreateOptionsMenu also turns off the bar's
 * show/hide animation through reflection.
 */
package com.torvara.common.ui.base.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvara.common.R;

import java.lang.reflect.Field;

abstract class AbsBaseActionBarActivity extends AbsBaseConfigActivity {

    protected ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme has no action bar, which is why each
        // helper checks this field first.
        actionBar = getSupportActionBar();
    }

    /**
     * 设置工具栏，不显示向后导航键
     *
     * @param title 标题
     */
    protected void showNoBackpressActionBar(String title) {
        showCustomActionBar(title, false, null);
    }

    /**
     * 设置工具栏，不显示向后导航键
     *
     * @param titleStrRes 标题资源id
     */
    protected void showNoBackpressActionBar(int titleStrRes) {
        showCustomActionBar(getString(titleStrRes), false, null);
    }

    /**
     * 设置工具栏，显示向后导航键
     *
     * @param title 标题
     */
    protected void showBackpressActionBar(String title, View.OnClickListener backPressListener) {
        showCustomActionBar(title, true, backPressListener);
    }

    /**
     * 设置工具栏，显示向后导航键
     *
     * @param titleStrRes 标题资源id
     */
    protected void showBackpressActionBar(int titleStrRes, View.OnClickListener backPressListener) {
        showCustomActionBar(getString(titleStrRes), true, backPressListener);
    }

    /**
     * 设置校制工具栏
     *
     * @param title 标题
     * @param backPressShow 是否显示向后导航键
     */
    private void showCustomActionBar(String title, boolean backPressShow, View.OnClickListener backpressListener) {
        if (actionBar == null) return;

        actionBar.setCustomView(R.layout.common_action_bar_title_center);

        // setDisplayOptions replaces all flags, so only the custom view shows and the default
        // title and home button are hidden.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View customView = actionBar.getCustomView();
        View vBackPress = customView.findViewById(R.id.vg_back_press);
        TextView tvTitle = (TextView) customView.findViewById(R.id.tv_action_bar_title);

        tvTitle.setText(title);

        if (backPressShow) {
            // Without a listener the back view simply finishes the activity.
            if (backpressListener == null) {
                vBackPress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } else {
                vBackPress.setOnClickListener(backpressListener);
            }
        } else {
            vBackPress.setVisibility(View.GONE);
        }
    }


    /**
     * 显示右侧按钮（图片）
     *
     * @param drawablRes 图片
     * @param onClickListener 点击事件
     */
    protected void showRightImage(int drawablRes, View.OnClickListener onClickListener) {
        // Must follow a showNoBackpressActionBar or showBackpressActionBar call, since the right
        // image is looked up in the custom view those install.
        if (actionBar == null) return;

        View customView = actionBar.getCustomView();

        ImageView ivRightImage = (ImageView) customView.findViewById(R.id.iv_action_bar_right_image);

        ivRightImage.setVisibility(View.VISIBLE);

        ivRightImage.setImageResource(drawablRes);
        ivRightImage.setOnClickListener(onClickListener);
    }

    /**
     * 显示右侧按钮（文字）
     *
     * @param stringRes 文字
     * @param onClickListener 点击事件
     */
    protected void showRightText(int stringRes, View.OnClickListener onClickListener) {
        // Same precondition as showRightImage: the custom title bar has to be installed first.
        if (actionBar == null) return;

        View customView = actionBar.getCustomView();

        TextView tvRightText = (TextView) customView.findViewById(R.id.tv_action_bar_right_text);
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(stringRes);
        tvRightText.setOnClickListener(onClickListener);
    }


    protected void hideActionBar() {
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs each time the options menu is created, before the superclass handles the menu.
        disableABCShowHideAnimation(actionBar);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 隐藏/显示动画，ActionBar的hide和show的时候就不会执行默认的动画效果。
     * @param actionBar
     */
    public static void disableABCShowHideAnimation(ActionBar actionBar) {
        // getDeclaredMethod only finds a method declared on the runtime class itself, not one it
        // inherits, so such a class falls through to the field-based path.
        try { // 反射调用不一定在所有版本可用，需要捕获异常
            actionBar.getClass().getDeclaredMethod("setShowHideAnimationEnabled", boolean.class).invoke(actionBar, false);
        } catch (Exception e) {
            // The fallback reads the superclass field mActionBar as the real bar, clears its
            // animation flag and any current show animation; every failure here is swallowed,
            // including a null actionBar, leaving animations as they were.
            try {
                Field mActionBarField = actionBar.getClass().getSuperclass().getDeclaredField("mActionBar");
                mActionBarField.setAccessible(true);
                Object icsActionBar = mActionBarField.get(actionBar);
                Field mShowHideAnimationEnabledField = icsActionBar.getClass().getDeclaredField("mShowHideAnimationEnabled");
                mShowHideAnimationEnabledField.setAccessible(true);
                mShowHideAnimationEnabledField.set(icsActionBar, false);
                Field mCurrentShowAnimField = icsActionBar.getClass().getDeclaredField("mCurrentShowAnim");
                mCurrentShowAnimField.setAccessible(true);
                mCurrentShowAnimField.set(icsActionBar, null);
            } catch (Exception e1) {
                //ignore
            }
        }
    }
}
