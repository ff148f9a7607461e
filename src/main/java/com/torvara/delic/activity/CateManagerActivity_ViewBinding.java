/*
 * ButterKnife binding for CateManagerActivity: the constructor assigns the RecyclerView to the
 * activity's field and routes clicks on the add button to addCate through a debouncing listener,
 * and unbind reverses both and may run only once.
 */
package com.torvara.delic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvara.delic.R;

public class CateManagerActivity_ViewBinding<T extends CateManagerActivity> implements Unbinder {
  protected T target;

  private View addCateView;

  @UiThread
  public CateManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Writes the field directly, which is why the activity's bound fields are not private; a
    // missing view throws here.
    target.mDisplay = Utils.findRequiredViewAsType(source, R.id.cate_manager_display, "field 'mDisplay'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cate_manager_add, "method 'addCate'");
    addCateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCate(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDisplay = null;

    addCateView.setOnClickListener(null);
    addCateView = null;

    this.target = null;
  }
}
