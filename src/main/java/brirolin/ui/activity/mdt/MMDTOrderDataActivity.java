/*
 * First step of booking a team consultation: shows the team and patient, and lets the doctor set
 * the illness name, appointment time, description and photos. The illness name is edited in
 * MMDTMsgActivity, which returns it as a type 6 EditTextEvent. The time comes from a date dialog
 * and then a time dialog, which together build the text in time. option checks time and
 * description, writes them and the images into the MdtConRes passed in as "bean", and hands that
 * object to MMDTOrderDataPrivateActivity for confirmation.
 */
package brirolin.ui.activity.mdt;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.library.baseui.util.time.DatePickerDialog;
import com.library.baseui.utils.date.DateUtil;
import com.library.baseui.util.time.OnDateTimeSelectedListener;
import com.library.baseui.util.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Date;

import brirolin.R;
import brirolin.net.res.consult.ConsultInfo;
import brirolin.net.res.mdt.MdtConRes;

import modulebase.net.manager.upload.UploadingManager;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.mdt.DocTeamRes;
import modulebase.ui.activity.MBasePhotosMoreActivity;
import modulebase.ui.event.EditTextEvent;
import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;
import modulebase.util.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MMDTOrderDataActivity extends MBasePhotosMoreActivity
{
    private MdtConRes mtdConRes;
    private TextView teamNameTv;
    private TextView patMsgTv;
    private TextView illNameTv;
    private TextView orderTimeTv;
    private EditText illMsgEt;
    /**
     * Both dialogs share one callback object, so the date part it stores is kept until the time is
     * picked.
     */
    private DateTimePickCallback pickerDialogBack = new DateTimePickCallback();
    private DatePickerDialog datePicker;
    private TimePickerDialog dateTime;
    /**
     * Appointment time as text; it is null until a time is preset on the consult or picked, and
     * option refuses to continue while it is empty.
     */
    private String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brirolin_activity_mdt_order_data);
        setBarBack();
        setBarColor();
        setBarTvText(1, "团队会诊");
        setBarTvText(2, -16215041, "立即预约");
        teamNameTv = (TextView) findViewById(R.id.team_name_tv);
        patMsgTv = (TextView) findViewById(R.id.pat_msg_tv);
        illNameTv = (TextView) findViewById(R.id.ill_name_tv);
        illNameTv.setOnClickListener(this);
        orderTimeTv = (TextView) findViewById(R.id.order_time_tv);
        orderTimeTv.setOnClickListener(this);
        illMsgEt = (EditText) findViewById(R.id.ill_msg_et);
        initPhotoView4Delete();
        // The screen needs a "bean" extra whose consultInfo and teamInfo are present, since
        // setData reads both directly.
        mtdConRes = (MdtConRes) getObjectExtra("bean");
        setData();
        EventBus.getDefault().register(this);

    }

    private void setData() {
        ConsultInfo consultInfo = mtdConRes.consultInfo;
        DocTeamRes teamRes = mtdConRes.teamInfo;
        teamNameTv.setText(teamRes.teamName);
        patMsgTv.setText(consultInfo.consulterName + "  " + GenderUtil.getGenderText(consultInfo.consulterGender) + "  " + consultInfo.consulterAge);
        String timeText;
        if (consultInfo.consultTime == null) {
            timeText = "请选择";
        } else {
            // A preset consult time is formatted into time, so option can continue without the
            // doctor picking one again.
            time = DateUtil.formatDate(consultInfo.consultTime, DateUtil.FORMAT_DATE_TIME);
            timeText = time;
        }
        orderTimeTv.setText(timeText);
        String ill = consultInfo.illnessName;
        // An empty illness name shows a hint instead; onBack uses the same rule when a new name
        // arrives.
        if (TextUtils.isEmpty(ill)) ill = "未确诊请不要填写";
        illNameTv.setText(ill);
        illMsgEt.setText(consultInfo.consultContent);

        setImageShow(mtdConRes.attaList);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.ill_name_tv) {
            // Mode "1" makes MMDTMsgActivity post the edited name back as a type 6 event instead
            // of calling the server.
            ActivityJumper.startActivity(MMDTMsgActivity.class, "1", mtdConRes.consultInfo.illnessName);
        } else if (id == R.id.order_time_tv) {
            if (datePicker == null) {
                datePicker = new DatePickerDialog(this);
            }
            // Only the date dialog opens here; the time dialog follows from onDateSelected.
            datePicker.setCallback(pickerDialogBack);
            datePicker.showDialog();
        }
    }

    @Override
    protected void option() {
        if (TextUtils.isEmpty(time)) {
            ToastUtil.show("请选择时间");
            return;
        }
        String illMsg = illMsgEt.getText().toString();
        if (TextUtils.isEmpty(illMsg)) {
            ToastUtil.show("请填写病情资料");
            return;
        }
        ArrayList<AttaRes> imagess = getImagess();
        ConsultInfo consultInfo = mtdConRes.consultInfo;
        // Changes are written into the shared MdtConRes only after both checks pass, so a rejected
        // tap leaves it unchanged.
        consultInfo.consultContent = illMsg;
        mtdConRes.attaList = imagess;
        // The text is turned back into a Date so the next screen can format
        // consultInfo.consultTime itself.
        Date date = DateUtil.parse(time, null);
        consultInfo.consultTime = date;
        ActivityJumper.startActivity(MMDTOrderDataPrivateActivity.class, mtdConRes, new String[0]);
    }

    @Override
    protected void uploadingRestRes(UploadingManager ossManager) {
        // Continues the upload through the given manager.
        ossManager.continueUpload();
    }

    @Override
    protected void onInputHide() {
        // Hides the keyboard attached to the description field.
        setInputMethod(false, illMsgEt);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EditTextEvent event) {
        if (!event.isFor(this)) return;
        if (event.type == 6) {
            ConsultInfo consultInfo = mtdConRes.consultInfo;
            // The name is stored on the consult, not only shown, so option passes it on.
            consultInfo.illnessName = event.text;
            String ill = consultInfo.illnessName;
            if (TextUtils.isEmpty(ill)) ill = "未确诊请不要填写";
            illNameTv.setText(ill);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 时间选择接口
     */
    class DateTimePickCallback implements OnDateTimeSelectedListener
    {
        private String dateText = "";

        @Override
        public void onDateSelected(int type, int year, int month, int dayOfMonth) {
            // Each date pick starts a new text, with month and day padded to two digits; month 3
            // and day 12 give the year followed by "-03" and "-12".
            dateText = year + "";
            if (month > 9) {
                dateText += "-" + month;
            } else {
                dateText += "-0" + month;
            }
            if (dayOfMonth > 9) {
                dateText += "-" + dayOfMonth;
            } else {
                dateText += "-0" + dayOfMonth;
            }
            if (dateTime == null) {
                // Created once and pointed at this same callback, so onTimeSelected appends to the
                // dateText just built.
                dateTime = new TimePickerDialog(activity);
                dateTime.setListener(this);
            }
            dateTime.showDialog();
        }

        @Override
        public void onTimeSelected(int type, int hour, int minute) {
            // Hour 7 and minute 5 append " 07" and ":05", giving text in the form year-MM-dd
            // HH:mm.
            if (hour > 9) {
                dateText += " " + hour;
            } else {
                dateText += " 0" + hour;
            }
            if (minute > 9) {
                dateText += ":" + minute;
            } else {
                dateText += ":0" + minute;
            }
            // time is set and shown only now, when both the date and time parts are present.
            time = dateText;
            orderTimeTv.setText(time);
        }
    }
}
