/*
 * Lists monthly reconciliation entries, each row showing the entry's date text and its amount
 * formatted by PriceUtils.getFormatPrice.
 */
package com.torvara.delic.adapter;

import com.torvara.delic.R;
import com.torvara.delic.model.ReconItem;
import com.torvara.delic.util.PriceUtils;

import java.util.Collection;

public class MonthAdapter extends BaseRecyclerAdapter<ReconItem> {

    public MonthAdapter(Collection<ReconItem> collection) {
        super(collection, R.layout.item_recon_month);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, ReconItem model, int position) {
        holder.text(R.id.recon_month,model.getDate());
        holder.text(R.id.recon_income, PriceUtils.getFormatPrice(model.getAmount()));
    }
}
