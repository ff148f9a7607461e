/*
 * Binds a FinanceDetailActivity to its views: the month label, which is both a field and the
 * month-picker trigger, the total text and the expandable list. unbind nulls those fields, removes
 * the click listener, and clears the target so that a second call throws.
 */
package com.torvara.delic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvara.delic.R;

public class FinanceDetailActivity_ViewBinding<T extends FinanceDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the month label.
   */
  private View dayView;

  @UiThread
  public FinanceDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the mDay field and the monthSelect click; castView then checks that
    // the view is a TextView.
    view = Utils.findRequiredView(source, R.id.finance_day, "field 'mDay' and method 'monthSelect'");
    target.mDay = Utils.castView(view, R.id.finance_day, "field 'mDay'", TextView.class);
    dayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monthSelect(p0);
      }
    });
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.finance_total, "field 'mTotal'", TextView.class);
    target.mDisplay = Utils.findRequiredViewAsType(source, R.id.finance_detail_display, "field 'mDisplay'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDay = null;
    target.mTotal = null;
    target.mDisplay = null;

    // Removing the listener frees the anonymous class that holds the target activity.
    dayView.setOnClickListener(null);
    dayView = null;

    this.target = null;
  }
}
