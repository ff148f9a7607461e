/*
 * Binds the four views of a ReconciliationActivity layout to the activity's fields and releases
 * them again. The constructor looks up each view by id inside the source view. unbind nulls the
 * fields and the stored target, so each binding can be released only once.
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

public class ReconciliationActivity_ViewBinding<T extends ReconciliationActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReconciliationActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the quoted
    // string names the field in that error.
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.recon_amount, "field 'mAmount'", TextView.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.recon_count, "field 'mCount'", TextView.class);
    target.mWeekDisplay = Utils.findRequiredViewAsType(source, R.id.recon_week_display, "field 'mWeekDisplay'", RecyclerView.class);
    target.mMonthDisplay = Utils.findRequiredViewAsType(source, R.id.recon_month_display, "field 'mMonthDisplay'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAmount = null;
    target.mCount = null;
    target.mWeekDisplay = null;
    target.mMonthDisplay = null;

    // Clearing target last means the guard above trips on any later call.
    this.target = null;
  }
}
