/*
 * Connects VerifyActivity's views and click handlers when constructed, and releases them in
 * unbind. The constructor finds each view by id in source and stores it in the activity's fields.
 * It attaches debouncing click listeners that call send, login and close. The clickable views are
 * kept here so that unbind can remove their listeners.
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
import com.torvara.delic.ui.view.IdentifyingCodeView;

/**
 * Binds VerifyActivity: the code box, the resend text (send), the confirm button (login) and the
 * close view (close).
 */
public class VerifyActivity_ViewBinding<T extends VerifyActivity> implements Unbinder {
  /**
   * Null once unbind has run; a second unbind then throws.
   */
  protected T target;

  private View sendView;

  private View loginView;

  private View closeView;

  @UiThread
  public VerifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'mCodeView'", IdentifyingCodeView.class);
    // The send view is both the randomcode field and a click target; the description names both in
    // the error raised if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.verify_send, "field 'randomcode' and method 'send'");
    target.randomcode = Utils.castView(view, R.id.verify_send, "field 'randomcode'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.verify_login, "field 'mLogin' and method 'login'");
    target.mLogin = Utils.castView(view, R.id.verify_login, "field 'mLogin'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
    // The close view is only a click target; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.verify_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears the activity's fields and the three listeners, so neither the activity nor its views
    // stay referenced from here; it may run only once.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCodeView = null;
    target.randomcode = null;
    target.mLogin = null;

    sendView.setOnClickListener(null);
    sendView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
