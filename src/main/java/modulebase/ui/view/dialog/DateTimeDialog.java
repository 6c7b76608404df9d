/*
 * Puts a date picker and a time picker behind one Listener. Each picker must be created by its
 * init method before its show method is called, because the fields stay null until then. Picker
 * results come back through the OnDateTimeSelectedListener methods, which format or tag them and
 * forward them. With no listener set, results are dropped.
 */
package modulebase.ui.view.dialog;

import android.content.Context;

import com.library.baseui.util.time.DatePickerDialog;
import com.library.baseui.util.time.OnDateTimeSelectedListener;
import com.library.baseui.util.time.TimePickerDialog;

/**
 * 日期、时间选择：先initDateDialog / initTimeDialog，再showDateDialog / showTimeDialog
 */
public class DateTimeDialog implements OnDateTimeSelectedListener {
    private DatePickerDialog dateDialog;
    private TimePickerDialog timeDialog;
    private Listener listener;
    //时间选择的标记，在onTimeSelect中带回
    private String timeTags;

    public void initDateDialog(Context context) {
        dateDialog = new DatePickerDialog(context);
        dateDialog.setCallback(this);
    }

    public void initTimeDialog(Context context) {
        timeDialog = new TimePickerDialog(context);
        timeDialog.setListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTimeTags(String timeTags) {
        this.timeTags = timeTags;
    }

    public void showDateDialog() {
        dateDialog.showDialog();
    }

    public void showTimeDialog() {
        timeDialog.showDialog();
    }

    @Override
    public void onDateSelected(int type, int year, int month, int dayOfMonth) {
        if (listener == null) {
            return;
        }
        // Zero-pads month and day to two digits, so month 3 and day 7 give "-03-07" after the
        // year. The month is used as passed, so it is expected to be 1-12.
        String date = year + "-" + (month < 10 ? "0" : "") + month + "-" + (dayOfMonth < 10 ? "0" : "") + dayOfMonth;
        listener.onDateSelect(year, month, dayOfMonth, date);
    }

    @Override
    public void onTimeSelected(int type, int hour, int minute) {
        if (listener != null) {
            // Passes the tag last set by setTimeTags, or null if none was set.
            listener.onTimeSelect(hour, minute, timeTags);
        }
    }

    public interface Listener {
        /**
         * @param month 1-12
         * @param date  yyyy-MM-dd
         */
        void onDateSelect(int year, int month, int day, String date);

        /**
         * @param timeTags setTimeTags设置的标记
         */
        void onTimeSelect(int hour, int minute, String timeTags);
    }
}
