/*
 * Connects MapGoogleActivity's annotated fields and click methods to the inflated layout. The
 * constructor looks up each required view by id, casts it to the field's type, stores it in the
 * activity and attaches debounced click listeners for searchCancel and mapSearch. The three
 * clickable views are kept in fields so that unbind can detach their listeners and clear every
 * reference it set.
 */
package com.torvara.delic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvara.delic.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MapGoogleActivity_ViewBinding<T extends MapGoogleActivity> implements Unbinder {
  protected T target;

  private View viewMapSearchCancel;

  private View viewMapSearch;

  private View viewMapSearchContentParent;

  @UiThread
  public MapGoogleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mDisplay = Utils.findRequiredViewAsType(source, R.id.map_display, "field 'mDisplay'", RecyclerView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.map_loading, "field 'mLoading'", ViewGroup.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.map_refre, "field 'mRefresh'", RefreshLayout.class);
    target.mMarker = Utils.findRequiredViewAsType(source, R.id.map_marker, "field 'mMarker'", ImageView.class);
    target.mShadow = Utils.findRequiredViewAsType(source, R.id.map_shadow, "field 'mShadow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.map_search_cancel, "field 'mSearchCancel' and method 'searchCancel'");
    target.mSearchCancel = Utils.castView(view, R.id.map_search_cancel, "field 'mSearchCancel'", TextView.class);
    viewMapSearchCancel = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_search, "field 'mSearchContent' and method 'mapSearch'");
    target.mSearchContent = Utils.castView(view, R.id.map_search, "field 'mSearchContent'", EditText.class);
    viewMapSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mapSearch(p0);
      }
    });
    // The results panel is wired to searchCancel as well, so tapping the panel closes the search
    // just as the cancel label does.
    view = Utils.findRequiredView(source, R.id.map_search_content_parent, "field 'mSearchContentParent' and method 'searchCancel'");
    target.mSearchContentParent = Utils.castView(view, R.id.map_search_content_parent, "field 'mSearchContentParent'", ViewGroup.class);
    viewMapSearchContentParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchCancel(p0);
      }
    });
    target.mSearchLoading = Utils.findRequiredViewAsType(source, R.id.map_search_loading, "field 'mSearchLoading'", ViewGroup.class);
    target.mSearchDisplay = Utils.findRequiredViewAsType(source, R.id.map_search_display, "field 'mSearchDisplay'", RecyclerView.class);
    target.mMapNow = Utils.findRequiredViewAsType(source, R.id.map_current, "field 'mMapNow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mDisplay = null;
    target.mLoading = null;
    target.mRefresh = null;
    target.mMarker = null;
    target.mShadow = null;
    target.mSearchCancel = null;
    target.mSearchContent = null;
    target.mSearchContentParent = null;
    target.mSearchLoading = null;
    target.mSearchDisplay = null;
    target.mMapNow = null;

    // Only these three views got click listeners, so only they need them removed.
    viewMapSearchCancel.setOnClickListener(null);
    viewMapSearchCancel = null;
    viewMapSearch.setOnClickListener(null);
    viewMapSearch = null;
    viewMapSearchContentParent.setOnClickListener(null);
    viewMapSearchContentParent = null;

    this.target = null;
  }
}
