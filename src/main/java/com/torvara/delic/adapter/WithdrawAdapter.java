/*
 * Holds withdrawal records and inflates item_withdraw rows, but convert binds no data, so rows
 * show only the layout's own content.
 */
package com.torvara.delic.adapter;

import com.torvara.delic.R;
import com.torvara.delic.model.Withdraw;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WithdrawAdapter extends BaseQuickAdapter<Withdraw, BaseViewHolder> {
    public WithdrawAdapter(List<Withdraw> data) {
        super(R.layout.item_withdraw, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Withdraw item) {

    }
}
