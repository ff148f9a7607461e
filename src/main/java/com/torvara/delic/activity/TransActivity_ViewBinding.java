/*
 * Connects TransActivity's view fields and click handlers to its layout. The constructor looks up
 * each of the 23 fields in the source view and checks it against the declared widget type. For the
 * 11 clickable views it also keeps the view in a field of its own and attaches a debouncing
 * listener that forwards to the matching handler. unbind reverses this: it clears the target's
 * fields, removes each listener and drops the target, so a second call throws.
 */
package com.torvara.delic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvara.delic.R;

/**
 * Writes the activity's package-private fields directly, which needs this class in the same
 * package and T bounded by TransActivity.
 */
public class TransActivity_ViewBinding<T extends TransActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it as the sign that the binding is still
   * live.
   */
  protected T target;

  /**
   * Each of the following view fields keeps one clickable view so unbind can remove its listener
   * after the target's own field has been cleared.
   */
  private View view2131296917;

  private View view2131296915;

  private View view2131296916;

  private View view2131296905;

  private View view2131296920;

  private View view2131296922;

  private View view2131296921;

  private View view2131296902;

  private View view2131296904;

  private View view2131296903;

  private View view2131296900;

  @UiThread
  public TransActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the source; the description names the
    // field and handler, so the error points at the binding that broke, and castView then checks
    // that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.trans_time_edit, "field 'mTimeEdit' and method 'timeEdit'");
    target.mTimeEdit = Utils.castView(view, R.id.trans_time_edit, "field 'mTimeEdit'", ImageView.class);
    view2131296915 = view;
    // The debouncing listener ignores further clicks until its re-enable, posted to the main
    // thread, has run, so a quick double tap calls timeEdit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeEdit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trans_time_edit_confirm, "field 'mTimeConfirm' and method 'timeConfirm'");
    target.mTimeConfirm = Utils.castView(view, R.id.trans_time_edit_confirm, "field 'mTimeConfirm'", Button.class);
    view2131296917 = view;
    // Confirm buttons get the same debounce, which keeps a double tap from sending two setupStore
    // calls through timeConfirm.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeConfirm(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trans_time_edit_cancel, "field 'mTimeCancel' and method 'timeCancel'");
    target.mTimeCancel = Utils.castView(view, R.id.trans_time_edit_cancel, "field 'mTimeCancel'", Button.class);
    view2131296916 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trans_deliver_conent_tv, "field 'mDeliverContentTv' and method 'deliverCancel'");
    target.mDeliverContentTv = Utils.castView(view, R.id.trans_deliver_conent_tv, "field 'mDeliverContentTv'", TextView.class);
    view2131296905 = view;
    // The delivery text view is both a bound field and a click target; its clicks go to
    // deliverCancel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deliverCancel(p0);
      }
    });
    // Views without a handler use findRequiredViewAsType, which does the lookup and the type check
    // in one call and keeps no view reference here.
    target.mDeliverContent = Utils.findRequiredViewAsType(source, R.id.trans_deliver_content, "field 'mDeliverContent'", EditText.class);
    target.mMakeContentTv = Utils.findRequiredViewAsType(source, R.id.trans_make_content_tv, "field 'mMakeContentTv'", TextView.class);
    target.mMakeContent = Utils.findRequiredViewAsType(source, R.id.trans_make_content, "field 'mMakeContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.trans_traffic_edit, "field 'mTarffiEdit' and method 'traffiEdit'");
    target.mTarffiEdit = Utils.castView(view, R.id.trans_traffic_edit, "field 'mTarffiEdit'", ImageView.class);
    view2131296920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.traffiEdit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trans_traffic_edit_confirm, "field 'mTarffiConfirm' and method 'traffiConfirm'");
    target.mTarffiConfirm = Utils.castView(view, R.id.trans_traffic_edit_confirm, "field 'mTarffiConfirm'", Button.class);
    view2131296922 = view;
    // Forwards to traffiConfirm, which reads and parses both price inputs again on each tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.traffiConfirm(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trans_traffic_edit_cancel, "field 'mTarffiCancel' and method 'traffiCancel'");
    target.mTarffiCancel = Utils.castView(view, R.id.trans_traffic_edit_cancel, "field 'mTarffiCancel'", Button.class);
    view2131296921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.traffiCancel(p0);
      }
    });
    target.mStartContentTv = Utils.findRequiredViewAsType(source, R.id.trans_start_conent_tv, "field 'mStartContentTv'", TextView.class);
    target.mStartContent = Utils.findRequiredViewAsType(source, R.id.trans_start_content, "field 'mStartContent'", EditText.class);
    target.mTraffiContentTv = Utils.findRequiredViewAsType(source, R.id.trans_traffic_content_tv, "field 'mTraffiContentTv'", TextView.class);
    target.mTraffiContent = Utils.findRequiredViewAsType(source, R.id.trans_traffic_content, "field 'mTraffiContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.trans_addr_edit, "field 'mAddrEdit' and method 'addrEdit'");
    target.mAddrEdit = Utils.castView(view, R.id.trans_addr_edit, "field 'mAddrEdit'", ImageView.class);
    view2131296902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addrEdit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trans_addr_edit_confirm, "field 'mAddrConfirm' and method 'addrConfirm'");
    target.mAddrConfirm = Utils.castView(view, R.id.trans_addr_edit_confirm, "field 'mAddrConfirm'", Button.class);
    view2131296904 = view;
    // Forwards to addrConfirm, which reads the activity's location field at click time rather than
    // any value captured here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addrConfirm(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trans_addr_edit_cancel, "field 'mAddrCancel' and method 'addrCancel'");
    target.mAddrCancel = Utils.castView(view, R.id.trans_addr_edit_cancel, "field 'mAddrCancel'", Button.class);
    view2131296903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addrCancel(p0);
      }
    });
    target.mAddrContent = Utils.findRequiredViewAsType(source, R.id.trans_addr_content_tv, "field 'mAddrContent'", TextView.class);
    target.mAddrDetailTv = Utils.findRequiredViewAsType(source, R.id.trans_detail_content_tv, "field 'mAddrDetailTv'", TextView.class);
    target.mAddrDetail = Utils.findRequiredViewAsType(source, R.id.trans_detail_content, "field 'mAddrDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.trans_addr_content_modify, "field 'mAddrSelect' and method 'addrSelect'");
    target.mAddrSelect = Utils.castView(view, R.id.trans_addr_content_modify, "field 'mAddrSelect'", TextView.class);
    view2131296900 = view;
    // The picker link's listener calls addrSelect, which opens a map screen whose result comes
    // back to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addrSelect(p0);
      }
    });
    target.mAddrLimitTv = Utils.findRequiredViewAsType(source, R.id.trans_range_limit_tv, "field 'mAddrLimitTv'", TextView.class);
    target.mAddrLimitContent = Utils.findRequiredViewAsType(source, R.id.trans_range_limit, "field 'mAddrLimitContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local gives the check and the clearing one reference; after a first unbind this
    // is null, so a second call throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears all 23 bound fields; a handler that ran after this would find null views.
    target.mTimeEdit = null;
    target.mTimeConfirm = null;
    target.mTimeCancel = null;
    target.mDeliverContentTv = null;
    target.mDeliverContent = null;
    target.mMakeContentTv = null;
    target.mMakeContent = null;
    target.mTarffiEdit = null;
    target.mTarffiConfirm = null;
    target.mTarffiCancel = null;
    target.mStartContentTv = null;
    target.mStartContent = null;
    target.mTraffiContentTv = null;
    target.mTraffiContent = null;
    target.mAddrEdit = null;
    target.mAddrConfirm = null;
    target.mAddrCancel = null;
    target.mAddrContent = null;
    target.mAddrDetailTv = null;
    target.mAddrDetail = null;
    target.mAddrSelect = null;
    target.mAddrLimitTv = null;
    target.mAddrLimitContent = null;

    // Removing each listener drops the listener, which holds the target, from its view; the field
    // is then cleared so this binding holds no views either.
    view2131296915.setOnClickListener(null);
    view2131296915 = null;
    view2131296917.setOnClickListener(null);
    view2131296917 = null;
    view2131296916.setOnClickListener(null);
    view2131296916 = null;
    view2131296905.setOnClickListener(null);
    view2131296905 = null;
    view2131296920.setOnClickListener(null);
    view2131296920 = null;
    view2131296922.setOnClickListener(null);
    view2131296922 = null;
    view2131296921.setOnClickListener(null);
    view2131296921 = null;
    view2131296902.setOnClickListener(null);
    view2131296902 = null;
    view2131296904.setOnClickListener(null);
    view2131296904 = null;
    view2131296903.setOnClickListener(null);
    view2131296903 = null;
    view2131296900.setOnClickListener(null);
    view2131296900 = null;

    // Marks the binding as cleared, the state the check at the top of unbind tests for.
    this.target = null;
  }
}
