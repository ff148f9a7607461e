/*
 * Binds ShopManagementFragment to its inflated view. The constructor fills the two text fields and
 * attaches a click listener to each of ten menu views, forwarding each tap to the matching
 * @OnClick method. unbind undoes all of this. Each clickable view is kept in a field here only so
 * unbind can remove its listener; the fragment holds none of them.
 */
package com.torvara.delic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvara.delic.R;

public class ShopManagementFragment_ViewBinding<T extends ShopManagementFragment> implements Unbinder {
  /**
   * The constructor sets this and unbind nulls it; null means the bindings are already cleared.
   */
  protected T target;

  /**
   * Each of these ten fields keeps one clickable view from the constructor until unbind detaches
   * its listener.
   */
  private View view2131296783;

  private View view2131296785;

  private View view2131296790;

  private View view2131296786;

  private View view2131296787;

  private View view2131296784;

  private View view2131296788;

  private View view2131296789;

  private View view2131296791;

  private View view2131296792;

  /**
   * target is final so the anonymous listeners below can call it.
   */
  @UiThread
  public ShopManagementFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for every lookup; each result is copied into its field before the next
    // lookup overwrites it.
    View view;
    // Both text views are required: a missing id, or a view that is not a TextView, throws with
    // the field named in the message.
    target.salesToday = Utils.findRequiredViewAsType(source, R.id.tv_sales_today, "field 'salesToday'", TextView.class);
    target.saldesCount = Utils.findRequiredViewAsType(source, R.id.tv_sales_count, "field 'saldesCount'", TextView.class);
    // For click targets the message names the handler method, and the view may be of any type,
    // since only setOnClickListener is used.
    view = Utils.findRequiredView(source, R.id.shop_evaluation, "method 'evalution'");
    view2131296783 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.evalution(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_management, "method 'manager'");
    view2131296785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manager(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_management_rule, "method 'rule'");
    view2131296790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rule(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_management_law, "method 'law'");
    view2131296786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.law(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_management_price, "method 'price'");
    view2131296787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.price(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_finance, "method 'finance'");
    view2131296784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finance(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_management_privacy, "method 'privacy'");
    view2131296788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_management_protocol, "method 'protocal'");
    view2131296789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.protocal(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_management_service, "method 'service'");
    view2131296791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.service(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_operating, "method 'operating'");
    view2131296792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operating(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.salesToday = null;
    target.saldesCount = null;

    // Listeners are removed before the fields are dropped, so the views stop holding listener
    // objects that capture the fragment.
    view2131296783.setOnClickListener(null);
    view2131296783 = null;
    view2131296785.setOnClickListener(null);
    view2131296785 = null;
    view2131296790.setOnClickListener(null);
    view2131296790 = null;
    view2131296786.setOnClickListener(null);
    view2131296786 = null;
    view2131296787.setOnClickListener(null);
    view2131296787 = null;
    view2131296784.setOnClickListener(null);
    view2131296784 = null;
    view2131296788.setOnClickListener(null);
    view2131296788 = null;
    view2131296789.setOnClickListener(null);
    view2131296789 = null;
    view2131296791.setOnClickListener(null);
    view2131296791 = null;
    view2131296792.setOnClickListener(null);
    view2131296792 = null;

    // This is nulled last, so if an earlier step fails, target stays set and the guard above does
    // not yet report the bindings as cleared.
    this.target = null;
  }
}
