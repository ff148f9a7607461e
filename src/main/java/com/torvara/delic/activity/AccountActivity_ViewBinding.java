/*
 * Connects AccountActivity's fields and click handler to its layout: the constructor looks up each
 * required view in source and fails with an exception naming the field if an id is missing, and
 * unbind undoes every assignment.
 */
package com.torvara.delic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvara.delic.R;

/**
 * Binds AccountActivity: the user name and the logout view (logout).
 */
public class AccountActivity_ViewBinding<T extends AccountActivity> implements Unbinder {
  /**
   * Set from construction until unbind; unbind treats null as already cleared.
   */
  protected T target;

  private View logoutView;

  @UiThread
  public AccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.account_value, "field 'name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_logout, "method 'logout'");
    logoutView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a double tap calls logout only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;

    // Removing the listener drops its reference to the activity, so the view no longer keeps the
    // activity reachable.
    logoutView.setOnClickListener(null);
    logoutView = null;

    this.target = null;
  }
}
