/*
 * Connects the three views that PendingOrderFragment marks with @BindView to its fields, and
 * clears them again on unbind.
 */
package com.torvara.delic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvara.delic.R;

public class PendingOrderFragment_ViewBinding<T extends PendingOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PendingOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the view tree or the view
    // has a different type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout_order_in_suspense, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_order_in_suspense, "field 'viewPager'", ViewPager.class);
    target.mTest = Utils.findRequiredViewAsType(source, R.id.main_test, "field 'mTest'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;
    target.mTest = null;

    this.target = null;
  }
}
