/*
 * Binds a FinanceActivity to the views found under a source view and connects four click targets
 * to its methods. The constructor fills eight fields with required views and sets a debouncing
 * click listener on four more views, keeping those four so they can be detached later. unbind
 * undoes the work in reverse: it nulls the activity's fields, removes each listener, then drops
 * the target. The target reference is both the bound state and a one-shot guard, so unbind may run
 * only once per binding.
 */
package com.torvara.delic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvara.delic.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FinanceActivity_ViewBinding<T extends FinanceActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove its click listener; reconciliationView, withdrawView and
   * confirmView below serve the same purpose for their handlers.
   */
  private View detailView;

  private View reconciliationView;

  private View withdrawView;

  private View confirmView;

  @UiThread
  public FinanceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each click-only lookup, because the clickable views are not stored on the
    // activity itself.
    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted text names the field in that error, so a layout change fails here rather than
    // later as a null.
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.finance_balance, "field 'mBalance'", TextView.class);
    target.mAvailable = Utils.findRequiredViewAsType(source, R.id.finance_available, "field 'mAvailable'", TextView.class);
    target.mRefre = Utils.findRequiredViewAsType(source, R.id.finance_refe, "field 'mRefre'", SmartRefreshLayout.class);
    target.mDisplay = Utils.findRequiredViewAsType(source, R.id.finance_withdraw, "field 'mDisplay'", RecyclerView.class);
    target.mWithdrawEmpty = Utils.findRequiredViewAsType(source, R.id.finance_withdraw_empty, "field 'mWithdrawEmpty'", TextView.class);
    target.mLastParent = Utils.findRequiredViewAsType(source, R.id.finance_last_parent, "field 'mLastParent'", ViewGroup.class);
    target.mSettleParent = Utils.findRequiredViewAsType(source, R.id.finance_settle_parent, "field 'mSettleParent'", ViewGroup.class);
    target.mSettleTime = Utils.findRequiredViewAsType(source, R.id.fiannce_history_next, "field 'mSettleTime'", TextView.class);
    // This view is needed only for its click handler, so it is looked up without a type cast and
    // is not assigned to any activity field.
    view = Utils.findRequiredView(source, R.id.finance_detail, "method 'detail'");
    detailView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so detail is not opened twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.detail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finance_reconciliation, "method 'reconciliation'");
    reconciliationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reconciliation(p0);
      }
    });
    // The listener sits on the history parent container, not on the mDisplay list, so a tap
    // anywhere in that area calls withdraw.
    view = Utils.findRequiredView(source, R.id.finance_withdraw_history_parent, "method 'withdraw'");
    withdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withdraw(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fiannce_history_confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, because the last step below clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBalance = null;
    target.mAvailable = null;
    target.mRefre = null;
    target.mDisplay = null;
    target.mWithdrawEmpty = null;
    target.mLastParent = null;
    target.mSettleParent = null;
    target.mSettleTime = null;

    // Each listener is removed before the reference is dropped, so the view no longer holds the
    // anonymous listener that captures the activity.
    detailView.setOnClickListener(null);
    detailView = null;
    reconciliationView.setOnClickListener(null);
    reconciliationView = null;
    withdrawView.setOnClickListener(null);
    withdrawView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
