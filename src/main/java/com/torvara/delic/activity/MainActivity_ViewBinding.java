/*
 * Fills MainActivity's three navigation fields once, at construction, and sets them back to null
 * in unbind, after which the activity must not use them. Every lookup is required, so a layout
 * lacking one of the ids fails here at bind time rather than later with a null field.
 */
package com.torvara.delic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvara.delic.R;

/**
 * Binds MainActivity's tab group and the two tabs it checks and clicks in code.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.radioGroupPageNavi = Utils.findRequiredViewAsType(source, R.id.rg_main_navi, "field 'radioGroupPageNavi'", RadioGroup.class);
    // Only these two buttons of the group are bound, picked by id; the field names do not choose
    // them.
    target.radioButtonDefaultCheck = Utils.findRequiredViewAsType(source, R.id.rb_main_navi_one, "field 'radioButtonDefaultCheck'", RadioButton.class);
    target.mOrder = Utils.findRequiredViewAsType(source, R.id.rb_main_navi_two, "field 'mOrder'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radioGroupPageNavi = null;
    target.radioButtonDefaultCheck = null;
    target.mOrder = null;

    this.target = null;
  }
}
