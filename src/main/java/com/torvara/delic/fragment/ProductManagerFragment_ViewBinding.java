/*
 * Binds ProductManagerFragment's mProductDisplay to the view with id product_manager_display
 * inside the given root, and clears the field again in unbind. findRequiredViewAsType throws when
 * that view is absent or is not a RecyclerView, and a second unbind throws because target has
 * already been cleared.
 */
package com.torvara.delic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvara.delic.R;

public class ProductManagerFragment_ViewBinding<T extends ProductManagerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ProductManagerFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mProductDisplay = Utils.findRequiredViewAsType(source, R.id.product_manager_display, "field 'mProductDisplay'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProductDisplay = null;

    this.target = null;
  }
}
