/*
 * Lists store time options, one row per StoreTime, showing only its name in the item_pop_time
 * layout.
 */
package com.torvara.delic.adapter;

import android.support.annotation.Nullable;

import com.torvara.delic.R;
import com.torvara.delic.model.StoreTime;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PopTimeAdapter extends BaseQuickAdapter<StoreTime, BaseViewHolder> {
    public PopTimeAdapter(@Nullable List<StoreTime> data) {
        super(R.layout.item_pop_time, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, StoreTime item) {

        // The name is the only field bound; no other StoreTime data is shown.
        helper.setText(R.id.store_day, item.getName());
    }
}
