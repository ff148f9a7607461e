/*
 * Holds store records without binding anything: convert is empty, and the constructor passes the
 * data with no layout id.
 */
package com.torvara.delic.adapter;

import android.support.annotation.Nullable;

import com.torvara.delic.model.StoreRecord;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TimeAdapter extends BaseQuickAdapter<StoreRecord, BaseViewHolder> {


    public TimeAdapter(@Nullable List<StoreRecord> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreRecord item) {

    }
}
