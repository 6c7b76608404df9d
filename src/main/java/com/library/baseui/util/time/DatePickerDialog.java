/*
 * Wraps the platform date picker: showDialog opens it on today's date, and onDateSet forwards the
 * chosen date with TYPE_DATE to the callback, which must be set beforehand or the choice is
 * dropped.
 */
package com.library.baseui.util.time;

import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 日期选择，默认今天
 */
public class DatePickerDialog implements android.app.DatePickerDialog.OnDateSetListener {
    public static final int TYPE_DATE = 1;
    private Context context;
    private OnDateTimeSelectedListener callback;

    public DatePickerDialog(Context context) {
        this.context = context;
    }

    public void setCallback(OnDateTimeSelectedListener callback) {
        this.callback = callback;
    }

    public void showDialog() {
        Calendar calendar = Calendar.getInstance();
        new android.app.DatePickerDialog(context, this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (callback != null) {
            // The platform month runs 0-11, so March arrives as 2 and is passed on as 3.
            callback.onDateSelected(TYPE_DATE, year, month + 1, dayOfMonth);
        }
    }
}
