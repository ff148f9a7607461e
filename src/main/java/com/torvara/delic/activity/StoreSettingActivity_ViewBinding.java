/*
 * Binds the store settings screen's views to a StoreSettingActivity using ButterKnife helpers. The
 * constructor looks up each required view in source by id and stores it in the matching target
 * field. For eleven clickable views it also keeps its own reference and installs a debounced
 * listener that forwards the click to a target method. unbind() reverses this: it nulls every
 * target field, detaches each stored listener, then drops the target, so it may run only once
 * after construction.
 */
package com.torvara.delic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvara.delic.R;
import com.torvara.delic.ui.view.MultipleRadioGroup;
import com.facebook.drawee.view.SimpleDraweeView;

public class StoreSettingActivity_ViewBinding<T extends StoreSettingActivity> implements Unbinder {
  /**
   * The activity being filled in. It is null only after unbind, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * Each view field kept here belongs to a clickable element. unbind can still reach it after the
   * target's own fields have been cleared.
   */
  private View view7f090363;

  private View view7f090362;

  private View view7f0903a6;

  private View view7f090341;

  private View view7f090342;

  private View view7f090343;

  private View view7f0903a4;

  private View view7f090127;

  private View view7f090347;

  private View view7f09049a;

  private View view7f090499;

  @UiThread
  public StoreSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mAvator = Utils.findRequiredViewAsType(source, R.id.store_avator, "field 'mAvator'", SimpleDraweeView.class);
    target.mBgAvator = Utils.findRequiredViewAsType(source, R.id.store_bg_avator, "field 'mBgAvator'", SimpleDraweeView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.store_name_conent_tv, "field 'mName'", TextView.class);
    target.mNameContent = Utils.findRequiredViewAsType(source, R.id.store_name_content, "field 'mNameContent'", EditText.class);
    // The local view is reused for each clickable element. findRequiredView locates it first and
    // castView then checks its type, so a widget of the wrong class fails here too.
    View view;
    view = Utils.findRequiredView(source, R.id.store_name_edit_confirm, "field 'mNameConfirm' and method 'nameConfirm'");
    target.mNameConfirm = Utils.castView(view, R.id.store_name_edit_confirm, "field 'mNameConfirm'", Button.class);
    view7f090363 = view;
    // The listener captures the final target parameter and passes the clicked view through. The
    // debounced base class filters rapid repeat taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nameConfirm(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.store_name_edit_cancel, "field 'mNameCancel' and method 'nameCancel'");
    target.mNameCancel = Utils.castView(view, R.id.store_name_edit_cancel, "field 'mNameCancel'", Button.class);
    view7f090362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nameCancel(p0);
      }
    });
    // The id, field and method names differ here (store_add, mNameAdd, addPic), so trace this
    // binding by id rather than by name.
    view = Utils.findRequiredView(source, R.id.store_add, "field 'mNameAdd' and method 'addPic'");
    target.mNameAdd = Utils.castView(view, R.id.store_add, "field 'mNameAdd'", ImageView.class);
    view7f0903a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPic(p0);
      }
    });
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.store_phone_tv, "field 'mPhone'", TextView.class);
    target.mPhoneContent = Utils.findRequiredViewAsType(source, R.id.store_phone_content, "field 'mPhoneContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.store_name_basic_edit, "field 'mNameBasicEdit' and method 'basicEdit'");
    target.mNameBasicEdit = Utils.castView(view, R.id.store_name_basic_edit, "field 'mNameBasicEdit'", ImageView.class);
    view7f090341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.basicEdit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.store_name_basic_confirm, "field 'mNameBasicConfirm' and method 'basicConfirm'");
    target.mNameBasicConfirm = Utils.castView(view, R.id.store_name_basic_confirm, "field 'mNameBasicConfirm'", Button.class);
    view7f090342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.basicConfirm(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.store_name_basic_cancel, "field 'mNameBasicCancel' and method 'basicCancel'");
    target.mNameBasicCancel = Utils.castView(view, R.id.store_name_basic_cancel, "field 'mNameBasicCancel'", Button.class);
    view7f090343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.basicCancel(p0);
      }
    });
    target.mNotice = Utils.findRequiredViewAsType(source, R.id.store_notice_tv, "field 'mNotice'", TextView.class);
    target.mNoticeContent = Utils.findRequiredViewAsType(source, R.id.store_notice_content, "field 'mNoticeContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.store_name_edit, "field 'mNameEdit' and method 'nameEdit'");
    target.mNameEdit = Utils.castView(view, R.id.store_name_edit, "field 'mNameEdit'", ImageView.class);
    view7f0903a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nameEdit(p0);
      }
    });
    // As with store_add, the names differ: memoria_add fills mBasicAdd and clicks call memoriPic.
    view = Utils.findRequiredView(source, R.id.memoria_add, "field 'mBasicAdd' and method 'memoriPic'");
    target.mBasicAdd = Utils.castView(view, R.id.memoria_add, "field 'mBasicAdd'", ImageView.class);
    view7f090127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.memoriPic(p0);
      }
    });
    target.mRangeLimit = Utils.findRequiredViewAsType(source, R.id.store_range_limit, "field 'mRangeLimit'", TextView.class);
    // The radio group and its five buttons get fields only. No click listener is installed for
    // them in this class.
    target.mRangeParent = Utils.findRequiredViewAsType(source, R.id.store_range_parent, "field 'mRangeParent'", MultipleRadioGroup.class);
    target.mRangeFir = Utils.findRequiredViewAsType(source, R.id.store_range_fir, "field 'mRangeFir'", RadioButton.class);
    target.mRangeSec = Utils.findRequiredViewAsType(source, R.id.store_range_sec, "field 'mRangeSec'", RadioButton.class);
    target.mRangeThree = Utils.findRequiredViewAsType(source, R.id.store_range_three, "field 'mRangeThree'", RadioButton.class);
    target.mRangeFour = Utils.findRequiredViewAsType(source, R.id.store_range_four, "field 'mRangeFour'", RadioButton.class);
    target.mRangeFive = Utils.findRequiredViewAsType(source, R.id.store_range_five, "field 'mRangeFive'", RadioButton.class);
    // The range section repeats the edit, confirm and cancel pattern used for the name and basic
    // sections.
    view = Utils.findRequiredView(source, R.id.store_range_edit, "field 'mRangeEdit' and method 'rangeEdit'");
    target.mRangeEdit = Utils.castView(view, R.id.store_range_edit, "field 'mRangeEdit'", ImageView.class);
    view7f090347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rangeEdit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.store_range_confirm, "field 'mRangeConfirm' and method 'rangeConfirm'");
    target.mRangeConfirm = Utils.castView(view, R.id.store_range_confirm, "field 'mRangeConfirm'", Button.class);
    view7f09049a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rangeConfirm(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.store_range_cancel, "field 'mRangeCancel' and method 'rangeCancel'");
    target.mRangeCancel = Utils.castView(view, R.id.store_range_cancel, "field 'mRangeCancel'", Button.class);
    view7f090499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rangeCancel(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local before the check. A repeated unbind then throws
    // IllegalStateException instead of clearing an already-cleared binding.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvator = null;
    target.mBgAvator = null;
    target.mName = null;
    target.mNameContent = null;
    target.mNameConfirm = null;
    target.mNameCancel = null;
    target.mNameAdd = null;
    target.mPhone = null;
    target.mPhoneContent = null;
    target.mNameBasicEdit = null;
    target.mNameBasicConfirm = null;
    target.mNameBasicCancel = null;
    target.mNotice = null;
    target.mNoticeContent = null;
    target.mNameEdit = null;
    target.mBasicAdd = null;
    target.mRangeLimit = null;
    target.mRangeParent = null;
    target.mRangeFir = null;
    target.mRangeSec = null;
    target.mRangeThree = null;
    target.mRangeFour = null;
    target.mRangeFive = null;
    target.mRangeEdit = null;
    target.mRangeConfirm = null;
    target.mRangeCancel = null;

    // Every stored view was assigned in the constructor, which either completes or throws, so none
    // can be null here. Removing each listener stops the view from keeping the anonymous listener,
    // and through it the target, alive.
    view7f090363.setOnClickListener(null);
    view7f090363 = null;
    view7f090362.setOnClickListener(null);
    view7f090362 = null;
    view7f0903a6.setOnClickListener(null);
    view7f0903a6 = null;
    view7f090341.setOnClickListener(null);
    view7f090341 = null;
    view7f090342.setOnClickListener(null);
    view7f090342 = null;
    view7f090343.setOnClickListener(null);
    view7f090343 = null;
    view7f0903a4.setOnClickListener(null);
    view7f0903a4 = null;
    view7f090127.setOnClickListener(null);
    view7f090127 = null;
    view7f090347.setOnClickListener(null);
    view7f090347 = null;
    view7f09049a.setOnClickListener(null);
    view7f09049a = null;
    view7f090499.setOnClickListener(null);
    view7f090499 = null;

    // Cleared last, so the null check above rejects any later call.
    this.target = null;
  }
}
