/*
 * Shows each store record's day selection and its first opening time range as read-only rows.
 * Records with an empty description get no text bound at all.
 */
package com.torvara.delic.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.torvara.delic.R;
import com.torvara.delic.model.StoreRecord;
import com.torvara.delic.model.TimeConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StoreTimeAdapter extends BaseQuickAdapter<StoreRecord, BaseViewHolder> {
    public StoreTimeAdapter(@Nullable List<StoreRecord> data) {
        super(R.layout.item_store_time, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, StoreRecord item) {

        // Any exception is swallowed, which leaves the row partly filled.
        try {
            TextView startTv = helper.getView(R.id.store_time_start);
            TextView endTv = helper.getView(R.id.store_time_end);

            if (!TextUtils.isEmpty(item.getDesc())) {
                String name = item.getDesc();
                // User-defined records list their chosen weekdays; others show the description
                // itself.
                if (item.isUserDefined()) {
                    List<String> days = item.getWeekDay();
                    // With no weekdays, nothing is written to the select field.
                    if (days.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (String time : days) {
                            sb.append(time + ",");
                        }
                        // Drops the trailing comma: days Mon and Tue build "Mon,Tue," and become
                        // "Mon,Tue".
                        String currentWeek = sb.toString().substring(0, sb.length() - 1);
                        helper.setText(R.id.store_time_select, currentWeek);
                    }
                } else {
                    helper.setText(R.id.store_time_select, name);

                }
                // Only the first time range is shown; a record without one shows no times.
                TimeConfig config = item.getFirstTime();
                // Begin and end both come from the same first TimeConfig.
                startTv.setText(config.getBeginTime());
                endTv.setText(config.getEndTime());
            }
        } catch (Exception e) {
        }
    }
}
