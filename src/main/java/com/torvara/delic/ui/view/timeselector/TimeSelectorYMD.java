/*
 * Shows a dialog with a DatePicker limited to a start and end date and, in YMDHM mode, a 24-hour
 * TimePicker below it, then passes the picked moment to the handler when OK is pressed. The bounds
 * are text parsed with DateUtil.PATTERN_PICKER; the picker opens at start unless setCurrentTime
 * was called before show. Cancel closes the dialog without calling the handler.
 */
package com.torvara.delic.ui.view.timeselector;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.torvara.delic.ui.view.timeselector.Utils.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a day, or a day and time, between a start and an end ("yyyy-MM-dd HH:mm").
 */
public class TimeSelectorYMD {

    public interface ResultHandler {
        void handle(Date time);
    }

    public enum MODE {YMD, YMDHM}

    private final Context context;
    private final ResultHandler handler;
    private final Date start;
    private final Date end;
    private MODE mode = MODE.YMDHM;
    private Date currentTime;

    public TimeSelectorYMD(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        // DateUtil.parse falls back to the current time on bad text, so an unreadable bound
        // becomes now rather than an error.
        this.start = DateUtil.parse(startDate, DateUtil.PATTERN_PICKER);
        this.end = DateUtil.parse(endDate, DateUtil.PATTERN_PICKER);
        this.currentTime = start;
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public void setCurrentTime(Date currentTime) {
        this.currentTime = currentTime;
    }

    public void show() {
        Calendar calendar = Calendar.getInstance();
        // currentTime must not be null here; Calendar.setTime reads it directly.
        calendar.setTime(currentTime);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.setMinDate(start.getTime());
        datePicker.setMaxDate(end.getTime());
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        layout.addView(datePicker);
        // Built even in YMD mode, where it stays out of the layout and its values are ignored.
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        if (mode == MODE.YMDHM) {
            layout.addView(timePicker);
        }
        new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Calendar picked = Calendar.getInstance();
                    // Clearing drops the current clock time, so in YMD mode the result is midnight
                    // of the picked day, and seconds and milliseconds are zero in both modes.
                    picked.clear();
                    picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    if (mode == MODE.YMDHM) {
                        picked.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                        picked.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                    }
                    handler.handle(picked.getTime());
                })
                .show();
    }
}
