/*
 * Binds RegisterResultActivity's three view groups and its login text, and routes clicks on the
 * login view to target.login through a DebouncingOnClickListener. The login view is kept in a
 * field so that unbind can clear its listener. unbind nulls all four view fields and the target,
 * and a second call throws IllegalStateException.
 */
package com.torvara.delic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvara.delic.R;

public class RegisterResultActivity_ViewBinding<T extends RegisterResultActivity> implements Unbinder {
  protected T target;

  private View view2131296724;

  @UiThread
  public RegisterResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws if the id is missing or the view has the wrong type.
    target.mSuccess = Utils.findRequiredViewAsType(source, R.id.register_result_succcess, "field 'mSuccess'", ViewGroup.class);
    target.mWait = Utils.findRequiredViewAsType(source, R.id.register_result_wait, "field 'mWait'", ViewGroup.class);
    target.mFail = Utils.findRequiredViewAsType(source, R.id.register_result_fail, "field 'mFail'", ViewGroup.class);
    View view;
    // One lookup fills mLogin and also receives the click listener.
    view = Utils.findRequiredView(source, R.id.register_result_login, "field 'mLogin' and method 'login'");
    target.mLogin = Utils.castView(view, R.id.register_result_login, "field 'mLogin'", TextView.class);
    view2131296724 = view;
    // Quick repeated taps are debounced, so login runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSuccess = null;
    target.mWait = null;
    target.mFail = null;
    target.mLogin = null;

    // The listener is removed before the view reference is dropped, so the view no longer holds
    // target through it.
    view2131296724.setOnClickListener(null);
    view2131296724 = null;

    this.target = null;
  }
}
