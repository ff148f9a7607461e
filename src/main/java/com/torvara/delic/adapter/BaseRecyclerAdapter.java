/*
 * Base for lists whose rows all come from one layout. Subclasses bind one model to a
 * SmartViewHolder, and the same code serves RecyclerView and, through getView, ListView-style
 * AdapterViews. Items live in a private list copied from the constructor's collection; refresh
 * replaces the items and loadMore appends to them. The item click listener is handed to each
 * holder when the holder is created.
 */
package com.torvara.delic.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a copy of its items, each inflated from one layout; it also serves
 * as a ListAdapter.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> implements ListAdapter {

    private final int layoutId;
    private final List<T> list;
    /**
     * Read only when a holder is created, so it should be set before rows appear; holders made
     * earlier keep the listener they got, or none.
     */
    private AdapterView.OnItemClickListener listener;
    protected Context mContext;
    protected LayoutInflater mInflater;

    public BaseRecyclerAdapter(Collection<T> collection, @LayoutRes int layoutId) {
        this.list = new ArrayList<>(collection);
        this.layoutId = layoutId;
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context and inflater come from the parent and are kept for subclasses; both are null
        // until the first holder is created.
        mContext = parent.getContext();
        mInflater = LayoutInflater.from(mContext);
        return new SmartViewHolder(mInflater.inflate(layoutId, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        onBindViewHolder(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both return the adapter for chaining and redraw every row through notifyDataSetChanged.
     */
    public BaseRecyclerAdapter<T> refresh(Collection<T> collection) {
        list.clear();
        list.addAll(collection);
        notifyDataSetChanged();
        return this;
    }

    public BaseRecyclerAdapter<T> loadMore(Collection<T> collection) {
        list.addAll(collection);
        notifyDataSetChanged();
        return this;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SmartViewHolder holder = convertView == null
                ? onCreateViewHolder(parent, getItemViewType(position)) : (SmartViewHolder) convertView.getTag();
        holder.itemView.setTag(holder);
        onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Override
    public int getViewTypeCount() {
        // One layout for every row, so one view type.
        return 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
