/*
 * Ties CommentActivity's tabLayout and viewPager fields to the layout views: the constructor
 * throws if either id is missing or holds a view of another type, and unbind nulls them again.
 */
package com.torvara.delic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvara.delic.R;

/**
 * Binds and clears the tab strip and the pager of CommentActivity.
 */
public class CommentActivity_ViewBinding<T extends CommentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CommentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.comment_tab, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.comment_display, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a null target means it already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;

    // Clearing target is what lets a second unbind be detected.
    this.target = null;
  }
}
