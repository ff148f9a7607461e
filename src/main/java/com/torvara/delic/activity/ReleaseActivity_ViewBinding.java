/*
 * Binds ReleaseActivity's annotated fields and click handlers to views in the activity layout. The
 * constructor finds each required view by id, casts it to the field type and assigns it to the
 * target. Views that carry a handler get a debounced click listener that forwards to the matching
 * activity method. Those views are kept so unbind can detach their listeners, clear every field
 * and drop the target; a second unbind throws.
 */
package com.torvara.delic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvara.delic.R;

public class ReleaseActivity_ViewBinding<T extends ReleaseActivity> implements Unbinder {
  /**
   * Nulled by unbind, which uses that null to detect a repeated call.
   */
  protected T target;

  /**
   * Views holding click listeners, kept only so unbind can remove them.
   */
  private View cateView;

  private View addAvatorView;

  private View updateView;

  private View skuAddView;

  private View submitNewView;

  private View submitBackView;

  @UiThread
  public ReleaseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This view is both a field and a click target, so it is looked up once, cast for the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.release_cate, "field 'mCate' and method 'cate'");
    target.mCate = Utils.castView(view, R.id.release_cate, "field 'mCate'", TextView.class);
    cateView = view;
    // Debounced listener, so rapid repeat taps do not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cate(v);
      }
    });
    target.mDisplay = Utils.findRequiredViewAsType(source, R.id.release_avator_display, "field 'mDisplay'", HorizontalScrollView.class);
    view = Utils.findRequiredView(source, R.id.release_avator_add, "field 'mAdd' and method 'addAvator'");
    target.mAdd = Utils.castView(view, R.id.release_avator_add, "field 'mAdd'", ImageView.class);
    addAvatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addAvator(v);
      }
    });
    target.mSkuDisplay = Utils.findRequiredViewAsType(source, R.id.release_sku_display, "field 'mSkuDisplay'", RecyclerView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.release_product_name, "field 'mName'", TextView.class);
    target.mHint = Utils.findRequiredViewAsType(source, R.id.release_product_desc, "field 'mHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.release_submit_update, "field 'mUpdate' and method 'update'");
    target.mUpdate = Utils.castView(view, R.id.release_submit_update, "field 'mUpdate'", TextView.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.update(v);
      }
    });
    target.mBottomParent = Utils.findRequiredViewAsType(source, R.id.release_bottom, "field 'mBottomParent'", ViewGroup.class);
    // This button has a handler but no field, so it is stored only for unbinding.
    view = Utils.findRequiredView(source, R.id.release_sku_add, "method 'skuAdd'");
    skuAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skuAdd(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.release_submit_new, "method 'sumbitNew'");
    submitNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sumbitNew(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.release_submit_back, "method 'submitBack'");
    submitBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCate = null;
    target.mDisplay = null;
    target.mAdd = null;
    target.mSkuDisplay = null;
    target.mName = null;
    target.mHint = null;
    target.mUpdate = null;
    target.mBottomParent = null;

    // Listeners are removed so the views stop referring to the activity after unbinding.
    cateView.setOnClickListener(null);
    cateView = null;
    addAvatorView.setOnClickListener(null);
    addAvatorView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    skuAddView.setOnClickListener(null);
    skuAddView = null;
    submitNewView.setOnClickListener(null);
    submitNewView = null;
    submitBackView.setOnClickListener(null);
    submitBackView = null;

    this.target = null;
  }
}
