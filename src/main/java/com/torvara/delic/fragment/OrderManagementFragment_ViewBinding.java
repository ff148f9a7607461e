/*
 * Binds OrderManagementFragment's tab strip, pager and date label by resource id, each lookup
 * required and type-checked, and clears them in unbind.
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

public class OrderManagementFragment_ViewBinding<T extends OrderManagementFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrderManagementFragment_ViewBinding(T target, View source) {
    this.target = target;

    // These lookups run inside ButterKnife.bind, before the fragment's initView uses the views.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout_order_in_suspense, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_order_in_suspense, "field 'viewPager'", ViewPager.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.order_manager_time, "field 'mTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once: it nulls the three fields and the target, and a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;
    target.mTime = null;

    this.target = null;
  }
}
