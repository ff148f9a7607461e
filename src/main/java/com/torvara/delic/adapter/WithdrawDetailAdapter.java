/*
 * Shows withdrawal records with a 1-based number, id, creation date, amount and remaining balance.
 */
package com.torvara.delic.adapter;

import com.torvara.delic.R;
import com.torvara.delic.model.Withdraw;
import com.torvara.delic.ui.view.timeselector.Utils.DateUtil;
import com.torvara.delic.util.PriceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WithdrawDetailAdapter extends BaseQuickAdapter<Withdraw, BaseViewHolder> {
    public WithdrawDetailAdapter(List<Withdraw> data) {
        super(R.layout.item_withdraw_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Withdraw item) {
        // Row numbers start at one: position 0 shows the withdraw_num label followed by 1.
        helper.setText(R.id.withdraw_num,mContext.getString(R.string.withdraw_num)+(helper.getPosition()+1));
        helper.setText(R.id.withdraw_id,item.getId());
        // Creation time is cut down to year-month-day.
        helper.setText(R.id.withdraw_time, DateUtil.formateTime(item.getCreateTime(),"yyyy-MM-dd"));
        // The amount is shown with a leading minus sign; the balance has none, and neither carries
        // a unit.
        helper.setText(R.id.withdraw_amount,"-"+ PriceUtils.getFormatPriceNoUnit(item.getAmount()));
        helper.setText(R.id.withdraw_balance,PriceUtils.getFormatPriceNoUnit(item.getBalance()));
    }
}
