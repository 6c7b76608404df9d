/*
 * Wraps the platform time picker: showDialog opens it at the current hour and minute, and
 * onTimeSet forwards the choice with TYPE_TIME to the listener, dropping it when no listener is
 * set.
 */
package com.library.baseui.util.time;

import android.content.Context;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 时间选择（24小时），默认当前时间
 */
public class TimePickerDialog implements android.app.TimePickerDialog.OnTimeSetListener {
    public static final int TYPE_TIME = 2;
    private Context context;
    private OnDateTimeSelectedListener listener;

    public TimePickerDialog(Context context) {
        this.context = context;
    }

    public void setListener(OnDateTimeSelectedListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        Calendar calendar = Calendar.getInstance();
        // true selects the 24-hour clock, so hourOfDay runs 0-23.
        new android.app.TimePickerDialog(context, this, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), true).show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (listener != null) {
            listener.onTimeSelected(TYPE_TIME, hourOfDay, minute);
        }
    }
}
