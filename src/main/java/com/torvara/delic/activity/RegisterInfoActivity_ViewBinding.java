/*
 * Wires RegisterInfoActivity's four view fields and its click handlers to views found in the
 * source view. The address field and a second address view both call location, and the confirm
 * button calls register, each through a DebouncingOnClickListener. The three clickable views are
 * kept in fields so that unbind can remove their listeners before it clears the view fields and
 * the target.
 */
package com.torvara.delic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvara.delic.R;

public class RegisterInfoActivity_ViewBinding<T extends RegisterInfoActivity> implements Unbinder {
  protected T target;

  private View view2131296718;

  private View view2131296720;

  private View view2131296719;

  @UiThread
  public RegisterInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.register_info_name, "field 'mName'", TextView.class);
    View view;
    // One lookup serves both the mAddr field and the click listener; the description names both so
    // a lookup failure identifies either use.
    view = Utils.findRequiredView(source, R.id.register_info_addr, "field 'mAddr' and method 'location'");
    target.mAddr = Utils.castView(view, R.id.register_info_addr, "field 'mAddr'", TextView.class);
    view2131296718 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still
    // pending, so a quick double tap does not open the map twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.location(p0);
      }
    });
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.register_info_detail, "field 'mDetail'", TextView.class);
    // The confirm button is found and cast the same way as the address field, so one view fills
    // mConfirm and carries the register handler.
    view = Utils.findRequiredView(source, R.id.register_info_confirm, "field 'mConfirm' and method 'register'");
    target.mConfirm = Utils.castView(view, R.id.register_info_confirm, "field 'mConfirm'", Button.class);
    view2131296720 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register(p0);
      }
    });
    // This view fills no field; it is looked up only so that its clicks also reach location.
    view = Utils.findRequiredView(source, R.id.register_info_addr_re, "method 'location'");
    view2131296719 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.location(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mName = null;
    target.mAddr = null;
    target.mDetail = null;
    target.mConfirm = null;

    // Removing each listener drops the anonymous listener's reference to target before the view
    // references are cleared.
    view2131296718.setOnClickListener(null);
    view2131296718 = null;
    view2131296720.setOnClickListener(null);
    view2131296720 = null;
    view2131296719.setOnClickListener(null);
    view2131296719 = null;

    this.target = null;
  }
}
