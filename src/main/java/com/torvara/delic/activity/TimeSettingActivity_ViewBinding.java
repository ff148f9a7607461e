/*
 * Binds TimeSettingActivity's RecyclerView field and wires the add button's debounced click to
 * addTime; unbind clears both and may run only once.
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

public class TimeSettingActivity_ViewBinding<T extends TimeSettingActivity> implements Unbinder {
  protected T target;

  private View view7f0903ce;

  @UiThread
  public TimeSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mDisplay = Utils.findRequiredViewAsType(source, R.id.time_setting_display, "field 'mDisplay'", RecyclerView.class);
    View view;
    // The add button has no field on the activity. Only its click is bound, so the view is kept
    // here for unbind to detach.
    view = Utils.findRequiredView(source, R.id.time_setting_add, "method 'addTime'");
    view7f0903ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTime(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDisplay = null;

    view7f0903ce.setOnClickListener(null);
    view7f0903ce = null;

    this.target = null;
  }
}
