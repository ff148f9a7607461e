/*
 * Lists withdrawal history rows, each showing a numbered settlement day and the withdrawn amount
 * formatted by PriceUtils.
 */
package com.torvara.delic.adapter;

import android.view.View;
import android.widget.TextView;

import com.torvara.delic.R;
import com.torvara.delic.model.History;
import com.torvara.delic.util.PriceUtils;

import java.util.Collection;

public class HistoryAdapter extends BaseRecyclerAdapter<History> {

    public HistoryAdapter(Collection<History> collection) {
        super(collection, R.layout.item_history);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, History model, int position) {
        // Numbering starts at 1: position 0 shows "#1", two spaces, then the settle day.
        holder.text(R.id.history_day,"#"+(position+1)+"  "+model.getActualSettleDay());
        holder.text(R.id.history_total, PriceUtils.getFormatPrice(model.getWithdrawAmount()));
        TextView nearby = (TextView) holder.findViewById(R.id.history_nearby);
        // Only the first row shows the nearby label; both branches set visibility because rows are
        // recycled.
        if (position==0){
            nearby.setVisibility(View.VISIBLE);
        }else {
            nearby.setVisibility(View.GONE);
        }
    }
}
