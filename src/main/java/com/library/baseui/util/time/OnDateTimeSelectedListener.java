package com.library.baseui.util.time;

/**
 * 日期、时间选择回调
 */
public interface OnDateTimeSelectedListener {
    /**
     * @param type  DatePickerDialog.TYPE_DATE
     * @param month 1-12
     */
    void onDateSelected(int type, int year, int month, int dayOfMonth);

    /**
     * @param type TimePickerDialog.TYPE_TIME
     */
    void onTimeSelected(int type, int hour, int minute);
}
