/*
 * Lets the user edit store opening records in a swipeable list. Each row shows the day choice and
 * the first time range. Tapping start or end opens a picker that writes into the first TimeConfig.
 * Tapping the day field opens a popup of StoreTime options supplied by setStoreTimes, and the
 * swipe menu's delete removes the record. Opening either picker or the popup sets the update flag,
 * which the caller reads with isUpdate and clears with setUpdate. isShow and dimiss let the host
 * check and close the popup.
 */
package com.torvara.delic.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvara.delic.R;
import com.torvara.delic.model.StoreRecord;
import com.torvara.delic.model.StoreTime;
import com.torvara.delic.model.TimeConfig;
import com.torvara.delic.ui.view.CommonDialogView;
import com.torvara.delic.ui.view.ExpandTabView;
import com.torvara.delic.ui.view.TimePopwindow;
import com.torvara.delic.ui.view.timeselector.TimeSelector;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TimeSettingAdapter extends BaseQuickAdapter<StoreRecord, BaseViewHolder> {
    private Context context;
    private TimePopwindow popwindow;
    private List<StoreTime> storeTimes;
    private List<StoreRecord> records;
    /**
     * Set when an editor is opened, not when a value is confirmed, so it can be true even if
     * nothing was picked.
     */
    private boolean update = false;

    public TimeSettingAdapter(Context context, @Nullable List<StoreRecord> data) {
        super(R.layout.item_time_setting, data);
        this.context = context;
        // Keeps the list passed in; delete removes records from it.
        this.records = data;
    }


    @Override
    protected void convert(BaseViewHolder helper, final StoreRecord item) {

        try {

            final SwipeMenuLayout swip = helper.getView(R.id.time_setting_swipe);
            TextView startTv = helper.getView(R.id.time_setting_start);
            TextView endTv = helper.getView(R.id.time_setting_end);
            TextView selectTv = helper.getView(R.id.time_setting_select);
            Button delete = helper.getView(R.id.time_setting_delete);

            if (!TextUtils.isEmpty(item.getDesc())) {
                String name = item.getDesc();
                if (item.isUserDefined()) {
                    List<String> days = item.getWeekDay();
                    // An empty weekday list leaves the select field's text unchanged.
                    if (days.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (String time : days) {
                            sb.append(time + ",");
                        }
                        // Trailing comma removed: days Mon and Wed give "Mon,Wed".
                        String currentWeek = sb.toString().substring(0, sb.length() - 1);
                        helper.setText(R.id.time_setting_select, currentWeek);
                    }
                } else {
                    helper.setText(R.id.time_setting_select, name);

                }
                // Only the first time range is shown or edited; a record without one shows no times.
                TimeConfig config = item.getFirstTime();
                startTv.setText(config.getBeginTime());
                endTv.setText(config.getEndTime());
            }
            startTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TimeSelector timeSelector = new TimeSelector(mContext, new TimeSelector.ResultHandler() {
                        @Override
                        public void handle(String time) {
                            startTv.setText(time);
                            // Ensures an entry exists at index 0 before writing: a record with no
                            // times gets one new TimeConfig whose begin time is then set, while
                            // its end time keeps the TimeConfig default.
                            if (item.getTimeList() == null || item.getTimeList().size() == 0) {
                                ArrayList<TimeConfig> configs = new ArrayList<>();
                                configs.add(new TimeConfig());
                                item.setTimeList(configs);
                            }
                            item.getTimeList().get(0).setBeginTime(time);
                        }
                    });
                    timeSelector.setMode(TimeSelector.MODE.YMD);
                    // The picker opens at the time currently shown in the row.
                    timeSelector.setTime(startTv.getText().toString().trim());
                    timeSelector.show();
                    update = true;

                }
            });

            endTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TimeSelector timeSelector = new TimeSelector(mContext, new TimeSelector.ResultHandler() {
                        @Override
                        public void handle(String time) {
                            endTv.setText(time);

                            if (item.getTimeList() == null || item.getTimeList().size() == 0) {
                                ArrayList<TimeConfig> configs = new ArrayList<>();
                                configs.add(new TimeConfig());
                                item.setTimeList(configs);
                            }
                            item.getTimeList().get(0).setEndTime(time);
                        }
                    });
                    timeSelector.setMode(TimeSelector.MODE.YMD);
                    timeSelector.setTime(endTv.getText().toString().trim());
                    timeSelector.show();
                    update = true;
                }
            });


            selectTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update = true;


                    // storeTimes is the list last given to setStoreTimes, so that call must come
                    // before the first tap.
                    popwindow = new TimePopwindow(context, storeTimes);
                    popwindow.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {
                        @Override
                        public void onClick(final StoreTime storeTime) {

                            // A StoreTime without weekdays is applied directly as a fixed choice.
                            // One with weekdays first asks the user to pick days, and only the
                            // confirmed days are stored, with userDefined set to true.
                            if (storeTime.getWeekDay() == null || storeTime.getWeekDay().size() <= 0) {
                                item.setDesc(storeTime.getName());
                                item.setUserDefined(false);
                                item.setWeekDay(storeTime.getWeekDay());
                                item.setBusinessHoursTypeId(storeTime.getId());
                                // Full rebind so the select field shows the new description.
                                notifyDataSetChanged();
                            } else {

                                CommonDialogView.showWeekSelect(context, storeTime.getWeekDay(), new CommonDialogView.WeekTimeClickListener() {
                                    @Override
                                    public void timeConfirm(String[] time) {
                                        item.setDesc(storeTime.getName());
                                        item.setUserDefined(true);
                                        // The picked days replace any earlier selection; the
                                        // dialog is given the StoreTime's weekday list.
                                        item.setWeekDay(Arrays.asList(time));
                                        item.setBusinessHoursTypeId(storeTime.getId());
                                        notifyDataSetChanged();
                                    }
                                });
                            }


                        }
                    });
                    popwindow.startAnimation(selectTv);
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Closes the swipe menu before the row is removed and the list rebinds.
                    swip.smoothCloseRightMenu();

                    // Removes the record from the list given to the constructor; a delete does not
                    // set update.
                    records.remove(item);
                    notifyDataSetChanged();

                }
            });


        } catch (Exception e) {
        }
    }

    public void setStoreTimes(List<StoreTime> storeTimes) {
        this.storeTimes = storeTimes;

    }

    public boolean isShow() {
        // popwindow exists only after a day field has been tapped; before that, the popup counts
        // as not shown.
        if (popwindow != null) {
            return popwindow.isShow();
        }
        return false;
    }

    /**
     * Requires an earlier day field tap, since popwindow is created there; check isShow first.
     */
    public void dimiss() {
        popwindow.onDismiss();
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
