/*
 * Lets a doctor pick a video consultation date and then a time in two chained system dialogs,
 * shows the result, and on submit sends its epoch milliseconds through ConsultObtainManager. On a
 * 600 result it posts an ActivityFinishEvent of type 1 to the video detail screen and closes.
 */
package brirolin.ui.activity.video;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.library.baseui.utils.date.DateUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

import brirolin.R;
import brirolin.net.manager.ConsultObtainManager;
import brirolin.ui.activity.details.MDocVideoConsultDetailsActivity;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.event.ActivityFinishEvent;
import modulebase.util.other.ToastUtil;

/**
 * 安排视频问诊时间：arg0 咨询id，arg1 当前安排的时间
 */
public class ArrangeTimeActivity extends MBaseNormalBar {
    private TextView timeTv;
    private String consultId;
    /**
     * Null until both dialogs are completed; submit refuses to send while it is null, and
     * cancelling either dialog keeps any earlier choice.
     */
    private Calendar calendar;
    private ConsultObtainManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brirolin_activity_arrange_time);
        setBarBack();
        setBarColor();
        setBarTvText(1, "安排视频时间");
        consultId = getStringExtra("arg0");
        timeTv = (TextView) findViewById(R.id.arrange_time_tv);
        timeTv.setOnClickListener(this);
        findViewById(R.id.arrange_submit_tv).setOnClickListener(this);
        manager = new ConsultObtainManager(this);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.arrange_time_tv) {
            pickDate();
            return;
        }
        if (id == R.id.arrange_submit_tv) {
            if (calendar == null) {
                ToastUtil.show("请选择视频时间");
                return;
            }
            manager.arrangeTime(consultId, calendar.getTimeInMillis());
            manager.request();
            dialogShow();
        }
    }

    private void pickDate() {
        // Both dialogs open on the current date and time.
        final Calendar now = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // A fresh Calendar is used, so the stored choice changes only once a time has also
                // been picked.
                final Calendar picked = Calendar.getInstance();
                // month comes 0-based from DatePicker, which is the form Calendar.set expects.
                picked.set(year, month, day);
                new TimePickerDialog(ArrangeTimeActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        picked.set(Calendar.HOUR_OF_DAY, hour);
                        picked.set(Calendar.MINUTE, minute);
                        // Example: picking 14:30 on the chosen day sets 14:30 with seconds 0.
                        picked.set(Calendar.SECOND, 0);
                        calendar = picked;
                        timeTv.setText(DateUtil.formatDate(picked.getTime(), DateUtil.DATE_TIME_FORMAT));
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        dialogDismiss();
        if (what == 600) {
            ActivityFinishEvent event = new ActivityFinishEvent();
            // Type 1 goes only to the video detail screen; the video list is not a target of this
            // event.
            event.type = 1;
            event.consultId = consultId;
            event.setTargets(MDocVideoConsultDetailsActivity.class);
            EventBus.getDefault().post(event);
            finish();
        }
        super.onBack(what, obj, msg, other);
    }
}
