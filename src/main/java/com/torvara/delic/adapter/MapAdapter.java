/*
 * Lists nearby places, binding each place's name and vicinity text into an item_map row; the
 * autofill options it reports are always empty.
 */
package com.torvara.delic.adapter;

import android.support.annotation.Nullable;

import com.torvara.delic.R;
import com.torvara.delic.location.GoogleLocationDetail;

import java.util.List;

public class MapAdapter extends BaseRecyclerAdapter<GoogleLocationDetail>{

    public MapAdapter(@Nullable List<GoogleLocationDetail> data) {
        super(data, R.layout.item_map);
    }
    @Nullable
    @Override
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, GoogleLocationDetail item, int position) {
        holder.text(R.id.map_name,item.getName());
        holder.text(R.id.map_detail_name,item.getVicinity());
    }
}
