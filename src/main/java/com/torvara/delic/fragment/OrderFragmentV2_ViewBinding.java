/*
 * Binds and clears the five views of OrderFragmentV2 by resource id; ButterKnife.bind in the
 * fragment finds this class by its name. Each lookup is required and throws if the view is absent
 * or of the wrong type.
 */
package com.torvara.delic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvara.delic.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderFragmentV2_ViewBinding<T extends OrderFragmentV2> implements Unbinder {
  protected T target;

  @UiThread
  public OrderFragmentV2_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field names only label the error message.
    target.layoutNoOrder=Utils.findRequiredView(source, R.id.layout_no_order, "field 'layoutNoOrder'");
    target.layoutOrderList=Utils.findRequiredView(source, R.id.layout_order_list, "field 'layoutOrderList'");
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.srl_order_list, "field 'mRefresh'", SmartRefreshLayout.class);
    target. mViewIndicator =Utils.findRequiredViewAsType(source, R.id.rv_indicator, "field 'mViewIndicator'", RecyclerView.class);
    target. mDisplay = Utils.findRequiredViewAsType(source, R.id.rv_order_list, "field 'mDisplay'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once: it nulls every bound field and the target, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutNoOrder =null;
    target.layoutOrderList =null;
    target.mRefresh = null;
    target. mViewIndicator = null;
    target.mDisplay = null;

    this.target = null;
  }
}
