/*
 * Wraps a row view for BaseRecyclerAdapter and offers chainable setters that fill text or load an
 * image by view id.
 */
package com.torvara.delic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvara.delic.util.GlideUtils;

/**
 * Row holder of BaseRecyclerAdapter; a tap on the row goes to the adapter's item listener.
 */
public class SmartViewHolder extends RecyclerView.ViewHolder {

    public SmartViewHolder(View itemView, final AdapterView.OnItemClickListener listener) {
        super(itemView);
        // A tap reports the holder's current adapter position and skips NO_POSITION, which a row
        // can have while it is removed or the adapter updates. The AdapterView argument is null
        // because no AdapterView is involved.
        if (listener != null) {
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(null, v, position, getItemId());
                }
            });
        }
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }

    /**
     * The id must name a TextView in this row, or the cast fails.
     */
    public SmartViewHolder text(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
        return this;
    }

    public SmartViewHolder image(int id, String url) {
        // Loading the URL is left to GlideUtils.
        GlideUtils.loadImage((ImageView) findViewById(id), url);
        return this;
    }
}
