/*
 * Lists daily reconciliation entries, each row showing the entry's date and its amount formatted
 * by PriceUtils, using the item_finance_day layout.
 */
package com.torvara.delic.adapter;

import com.torvara.delic.R;
import com.torvara.delic.model.ReconItem;
import com.torvara.delic.util.PriceUtils;

import java.util.Collection;

public class WeekAdapter extends BaseRecyclerAdapter<ReconItem> {
    public WeekAdapter(Collection<ReconItem> collection) {
        super(collection, R.layout.item_finance_day);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, ReconItem model, int position) {

        holder.text(R.id.finance_day, model.getDate());
        holder.text(R.id.finance_income, PriceUtils.getFormatPrice(model.getAmount()));
    }
}
