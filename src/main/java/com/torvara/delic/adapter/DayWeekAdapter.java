/*
 * Shows each day name in a selectable TextView and keeps the chosen days in a list separate from
 * the adapter's data; getSelect reports them in data order.
 */
package com.torvara.delic.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvara.delic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Days to pick from; a tap selects or unselects a day.
 */
public class DayWeekAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Holds day strings, so equal names in the data share one selection state.
     */
    private final List<String> selected = new ArrayList<>();

    public DayWeekAdapter(List<String> data) {
        super(R.layout.item_day_week, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        final TextView day = helper.getView(R.id.day_week_name);
        day.setText(item);
        day.setSelected(selected.contains(item));
        day.setOnClickListener(v -> {
            // remove returns false when the day was not selected, so one call toggles: a selected
            // day is removed, any other is added.
            if (!selected.remove(item)) {
                selected.add(item);
            }
            day.setSelected(selected.contains(item));
        });
    }

    /**
     * The selected days, in the order they are listed.
     */
    public String[] getSelect() {
        List<String> days = new ArrayList<>();
        for (String day : getData()) {
            if (selected.contains(day)) {
                days.add(day);
            }
        }
        return days.toArray(new String[0]);
    }
}
