/*
 * Binds a LoginActivity to its views and connects five click targets. Country and area are both
 * fields and triggers for switchCountry; right is both a field and the register trigger; send and
 * close are click-only. unbind nulls the six fields, removes each listener and clears the target,
 * so it can run only once.
 */
package com.torvara.delic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvara.delic.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * The five view fields exist only so unbind can remove the listeners; countryView and areaView
   * both point to switchCountry handlers.
   */
  private View countryView;

  private View areaView;

  private View rightView;

  private View sendView;

  private View closeView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click; castView then checks that the view is a
    // TextView.
    view = Utils.findRequiredView(source, R.id.login_country, "field 'mCountry' and method 'switchCountry'");
    target.mCountry = Utils.castView(view, R.id.login_country, "field 'mCountry'", TextView.class);
    countryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCountry(p0);
      }
    });
    // Tapping the area code also calls switchCountry, so both views open the same dialog.
    view = Utils.findRequiredView(source, R.id.login_area, "field 'mArea' and method 'switchCountry'");
    target.mArea = Utils.castView(view, R.id.login_area, "field 'mArea'", TextView.class);
    areaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCountry(p0);
      }
    });
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'mPhone'", EditText.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'mTitle'", TextView.class);
    target.mAvator = Utils.findRequiredViewAsType(source, R.id.login_register_avator, "field 'mAvator'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.login_right, "field 'mRight' and method 'register'");
    target.mRight = Utils.castView(view, R.id.login_right, "field 'mRight'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register(p0);
      }
    });
    // Send has no field on the activity, so the view is kept only in sendView for unbind.
    view = Utils.findRequiredView(source, R.id.login_send, "method 'send'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_close, "method 'close'");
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
    T target = this.target;
    // Reached on a second unbind, because target is set to null as the last step below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCountry = null;
    target.mArea = null;
    target.mPhone = null;
    target.mTitle = null;
    target.mAvator = null;
    target.mRight = null;

    // Listeners are removed before the references are dropped, so no view keeps the anonymous
    // class that captures the activity.
    countryView.setOnClickListener(null);
    countryView = null;
    areaView.setOnClickListener(null);
    areaView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
