/*
 * When constructed, it binds the list and empty-text fields of WithdrawDetailActivity by view id.
 * Utils.findRequiredViewAsType fails if a view is missing or has the wrong type. unbind nulls both
 * fields and drops the target, so a second call to unbind throws IllegalStateException.
 */
package com.torvara.delic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvara.delic.R;

public class WithdrawDetailActivity_ViewBinding<T extends WithdrawDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WithdrawDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mDisplay = Utils.findRequiredViewAsType(source, R.id.withdraw_detail_display, "field 'mDisplay'", RecyclerView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.withdraw_detail_empty, "field 'mEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDisplay = null;
    target.mEmpty = null;

    this.target = null;
  }
}
