/*
 * Connects MapBaiduActivity's package-visible view fields and click handlers to the views of an
 * inflated layout. The constructor looks up each id in source, failing with a message naming the
 * field if a view is missing or of the wrong type, and stores the result in the activity. Both
 * map_search_cancel and map_search_content_parent call searchCancel, while map_search calls
 * mapSearch, all through debouncing listeners. unbind reverses this: it nulls the fields, detaches
 * the three listeners and may be called only once.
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
import com.baidu.mapapi.map.MapView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MapBaiduActivity_ViewBinding<T extends MapBaiduActivity> implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings were already released.
   */
  protected T target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View searchCancelView;
  private View mapSearchView;
  private View searchContentParentView;

  @UiThread
  public MapBaiduActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mDisplay = Utils.findRequiredViewAsType(source, R.id.map_display, "field 'mDisplay'", RecyclerView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.map_loading, "field 'mLoading'", ViewGroup.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.map_refre, "field 'mRefresh'", RefreshLayout.class);
    target.mMarker = Utils.findRequiredViewAsType(source, R.id.map_marker, "field 'mMarker'", ImageView.class);
    target.mShadow = Utils.findRequiredViewAsType(source, R.id.map_shadow, "field 'mShadow'", ImageView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_baidu, "field 'mMapView'", MapView.class);
    View view;
    // One lookup serves both as the mSearchCancel field and as the source of searchCancel clicks.
    view = Utils.findRequiredView(source, R.id.map_search_cancel, "field 'mSearchCancel' and method 'searchCancel'");
    target.mSearchCancel = Utils.castView(view, R.id.map_search_cancel, "field 'mSearchCancel'", TextView.class);
    searchCancelView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_search, "field 'mSearchContent' and method 'mapSearch'");
    target.mSearchContent = Utils.castView(view, R.id.map_search, "field 'mSearchContent'", EditText.class);
    mapSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mapSearch(p0);
      }
    });
    // Tapping the search panel itself also closes it, through the same searchCancel handler as the
    // cancel button.
    view = Utils.findRequiredView(source, R.id.map_search_content_parent, "field 'mSearchContentParent' and method 'searchCancel'");
    target.mSearchContentParent = Utils.castView(view, R.id.map_search_content_parent, "field 'mSearchContentParent'", ViewGroup.class);
    searchContentParentView = view;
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
    // A second unbind call fails here instead of reaching the already-null listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDisplay = null;
    target.mLoading = null;
    target.mRefresh = null;
    target.mMarker = null;
    target.mShadow = null;
    target.mMapView = null;
    target.mSearchCancel = null;
    target.mSearchContent = null;
    target.mSearchContentParent = null;
    target.mSearchLoading = null;
    target.mSearchDisplay = null;
    target.mMapNow = null;

    // Removing the listeners drops their references to target, so the activity can be collected
    // once unbound.
    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
    mapSearchView.setOnClickListener(null);
    mapSearchView = null;
    searchContentParentView.setOnClickListener(null);
    searchContentParentView = null;

    this.target = null;
  }
}
