package com.torvara.delic.ui.view.timeselector;

import android.app.TimePickerDialog;
import android.content.Context;

import com.torvara.delic.ui.view.timeselector.Utils.DateUtil;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a time of day, as "HH:mm" text, for the opening and closing times of business hours.
 */
public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    public enum MODE {YMD}

    private static final String PATTERN_TIME = "HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private MODE mode = MODE.YMD;
    private String time = "";

    public TimeSelector(Context context, ResultHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    /**
     * The time the picker starts at; an empty text starts it at the present time.
     */
    public void setTime(String time) {
        // Must not be null: show calls isEmpty on it.
        this.time = time;
    }

    public void show() {
        Calendar calendar = Calendar.getInstance();
        if (!time.isEmpty()) {
            // Only the hour and minute are read back, so the parsed date does not matter.
            // Unparseable text falls back to the present time.
            calendar.setTime(DateUtil.parse(time, PATTERN_TIME));
        }
        // Always two-digit 24-hour text, e.g. 9 h 5 min gives "09:05". Locale.US keeps the digits
        // ASCII.
        new TimePickerDialog(context, (view, hourOfDay, minute) ->
                handler.handle(String.format(Locale.US, "%02d:%02d", hourOfDay, minute)),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }
}
