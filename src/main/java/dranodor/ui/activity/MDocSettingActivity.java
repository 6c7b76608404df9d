/*
 * Loads a doctor's service settings, shows them as switches, prices, reply counts and quiet-hour
 * times, and sends each change the user makes. serveManager fetches a SettingDocServe object, and
 * onBack stores it in settings and draws it with initShowState. Turning a switch off opens the
 * shared hint dialog, and onDialogBack acts on it by dialogHintTypt. Turning one on, or editing a
 * value, opens a price, limit, number or time dialog whose listener calls docSettingManager. Each
 * result returns to onBack by task id, patches settings and redraws the screen, and isReview
 * carries the consult-versus-continuation choice from dialog to result.
 */
package dranodor.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.library.baseui.utils.string.MoneyUtil;

import modulebase.db.message.MessageManager;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.helper.KeyboardHelper;
import modulebase.ui.view.dialog.DateTimeDialog;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.utils.other.LogUtil;
import modulebase.util.other.ToastUtil;
import modulebase.net.manager.MBaseManager;

import dranodor.R;
import dranodor.net.manager.setting.DocSettingManager;
import dranodor.net.manager.setting.ServeManager;
import dranodor.net.res.setting.SettingDocServe;
import dranodor.ui.view.dialog.InputDialog;
import dranodor.ui.view.dialog.LimitDialog;
import dranodor.ui.view.dialog.NumberDialog;

public class MDocSettingActivity extends MBaseNormalBar {

    /**
     * Sends single changes; its results come back to onBack with task ids 500 to 507, and the
     * stateCode there is the tag passed to sendRequest.
     */
    private DocSettingManager docSettingManager; //业务设置相关

    /**
     * Loads the full settings; a successful load arrives in onBack as WHAT_DEAL_SUCCEED.
     */
    private ServeManager serveManager;
    /**
     * Null until the first successful load, yet initShowState, setDialogPrice and the reply
     * listeners read it without a null check, so they depend on that load having finished.
     */
    private SettingDocServe settings; //业务设置数据

    private NumberDialog dialogNumber;
    private LimitDialog dialogLimit;
    private DateTimeDialog dateTimeDialog;
    private HintDialog dialogHint;
    private InputDialog inputDialog; //金额输入框
    /**
     * Chooses which of the two reply-limit targets the limit dialog, the number dialog and onBack
     * cases 505 and 506 act on; it is set before a dialog opens and read again when its result
     * returns.
     */
    private boolean isReview;   //是否是复诊操作
    /**
     * Tells onDialogBack which confirmation is open: 1 picture consult off, 2 reply limit off, 3
     * plus off, 4 quiet hours off, 5 video consult off, 6 continuation off.
     */
    private int dialogHintTypt;//用于标识提示dialog的确定操作模式

    /**
     * 控件们
     */
    SwitchButton openPicSb,openVideoPicSb,openPrescribeSb,openConsultNumberSb;//开启图文问诊、视频问诊、复诊续方Sb,开启复诊咨询回复数量
    TextView openPicPriceTv,openVideoPicPriceTv,openPicPrescribeTv,openPicNumberTv;//图文问诊价格、 视频问诊价格编辑,复诊续方价格编辑
    LinearLayout settingOpenPicLl,settingOpenPrescribeRl; //开启图文设置，复诊续方
    RelativeLayout settingVideoOpenPicLl,settintConsultNumRl;//设置视频问诊

    RelativeLayout showOpenPlusRL;//开启加号切换rl
    private SwitchButton openPlusSb;//开启加号
    private TextView showOpenPlusTv;
    private SwitchButton openDisturbSb;// 开启免打扰
    private LinearLayout openDisturbTimeLl; //如果开启，显示时间开启
    private TextView disturbTimeStartTv,disturbTimeEndTv; //免打扰开始、结束时间

    private TextView showOpenTxtTv,showVideoOpenTxtTv;


    /**
     * Last times picked in TimeSetListener; onBack case 503 copies them into settings only when
     * both are non-empty.
     */
    private String timeStart,timeEnd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_setting, true);
        setBarBack();
        setBarColor();//设置状态栏瑟泽
        setBarTvText(1, "\u4e1a\u52a1\u8bbe\u7f6e");


        openPicSb = (SwitchButton) findViewById(R.id.open_pic_sb);
        openVideoPicSb = (SwitchButton) findViewById(R.id.open_video_pic_sb);
        openPrescribeSb = (SwitchButton) findViewById(R.id.open_prescribe_sb);
        openPicPriceTv = (TextView) findViewById(R.id.open_pic_price_tv);
        openVideoPicPriceTv = (TextView) findViewById(R.id.open_video_pic_price_tv);
        openPicPrescribeTv = (TextView) findViewById(R.id.open_pic_prescribe_tv);
        openPicNumberTv = (TextView) findViewById(R.id.open_pic_number_tv);
        openConsultNumberSb = (SwitchButton) findViewById(R.id.open_consult_number_sb);
        settingVideoOpenPicLl = (RelativeLayout) findViewById(R.id.setting_video_open_pic_rl);
        settingOpenPrescribeRl = (LinearLayout) findViewById(R.id.setting_open_prescribe_rl);
        settingOpenPicLl = (LinearLayout) findViewById(R.id.setting_open_pic_ll);

        /*
         * 以下是复诊咨询回复数量相关
         */
        settintConsultNumRl = (RelativeLayout) findViewById(R.id.settint_consult_num_rl);
        showOpenTxtTv = (TextView) findViewById(R.id.show_open_txt_tv);
        showVideoOpenTxtTv = (TextView) findViewById(R.id.show_video_open_txt_tv);


        /*
         * 以下是复诊续方回复数量相关
         */

        openReviewConsultNumberSb = (SwitchButton) findViewById(R.id.open_review_consult_number_sb);//续方
        settintReviewConsultNumRl = (RelativeLayout) findViewById(R.id.settint_review_consult_num_rl);
        openReviewPicNumberTv = (TextView) findViewById(R.id.open_review_pic_number_tv);


        showOpenPlusRL = (RelativeLayout) findViewById(R.id.show_open_plus_rl);
        openPlusSb = (SwitchButton) findViewById(R.id.open_plus_sb);
        showOpenPlusTv = (TextView) findViewById(R.id.show_open_plus_tv);//展示"开启加号文字"
        openDisturbSb = (SwitchButton) findViewById(R.id.open_disturb_sb);
        openDisturbTimeLl = (LinearLayout) findViewById(R.id.open_disturb_time_ll);
        disturbTimeStartTv = (TextView) findViewById(R.id.disturb_time_start_tv);
        disturbTimeEndTv = (TextView) findViewById(R.id.disturb_time_end_tv);





        // Every one of these clicks goes through onClick and is dispatched there by view id.
        openPicPriceTv.setOnClickListener(this);
        openVideoPicPriceTv.setOnClickListener(this);
        openPicPrescribeTv.setOnClickListener(this);
        openPicNumberTv.setOnClickListener(this);
        openReviewPicNumberTv.setOnClickListener(this);//续方数量
        disturbTimeStartTv.setOnClickListener(this);
        disturbTimeEndTv.setOnClickListener(this);
        // The dialogs are built once and reused, and their inner-class listeners share this
        // activity's fields.
        dateTimeDialog = new DateTimeDialog();
        dateTimeDialog.initTimeDialog(this);
        dateTimeDialog.setListener(new TimeSetListener());
        dialogLimit = new LimitDialog(this);
        dialogLimit.setOnLimitListener(new ReplyLimitListener());
        dialogNumber = new NumberDialog(this);
        dialogNumber.setOnNumberListener(new ReplyNumberListener());

        // Each switch gets its own CheckChangeListener, and all of them dispatch by the view id of
        // the switch that changed.
        openPicSb.setOnCheckedChangeListener(new CheckChangeListener());
        openVideoPicSb.setOnCheckedChangeListener(new CheckChangeListener());
        openPrescribeSb.setOnCheckedChangeListener(new CheckChangeListener());
        openConsultNumberSb.setOnCheckedChangeListener(new CheckChangeListener());
        openReviewConsultNumberSb.setOnCheckedChangeListener(new CheckChangeListener());

        openPlusSb.setOnCheckedChangeListener(new CheckChangeListener());
        openDisturbSb.setOnCheckedChangeListener(new CheckChangeListener());

        serveManager = new ServeManager(this);
        docSettingManager = new DocSettingManager(this);

        // The doctor id must be set before doRequest runs the query.
        serveManager.setDocId(application.getUserDoc().id);

        dialogHint = new HintDialog(this);
        // This activity gets the hint dialog's button presses through onDialogBack.
        dialogHint.setOnDialogBackListener(this);
        dialogHint.setGravity(Gravity.CENTER);

        // Starts the settings query; settings is only filled when onBack receives
        // WHAT_DEAL_SUCCEED.
        doRequest();

        // The constant comes first, so a null subDocType is simply treated as not a nurse.
        if ("NURSE".equals(application.getUserDoc().subDocType)){//护士不显示加号和复诊续方
            showOpenPlusRL.setVisibility(View.GONE);
            showOpenPlusTv.setVisibility(View.GONE);
            findViewById(R.id.show_open_prescribe_rl).setVisibility(View.GONE);
            findViewById(R.id.show_prescribe_txt_tv).setVisibility(View.GONE);
        }
    }

    @Override
    protected void doRequest() {
        serveManager.doRequest();//查询医生服务
    }

    /**
     * 根据业务设置的对象展示各个状态
     */
    public void initShowState() {
        // The indices read here are 0 picture consult, 2 video consult, 3 quiet hours, 4 plus and
        // 5 continuation; index 1 is not used on this screen.
        boolean[] states = settings.getOpenState();//初始化后,各个控件的状态
        // setCheckedNoEvent sets a switch without calling CheckChangeListener, so redrawing never
        // reopens dialogs or sends requests. This is why initShowState can also undo a toggle the
        // user cancelled.
        openPicSb.setCheckedNoEvent(states[0]);/**开启图文问诊**/
        openVideoPicSb.setCheckedNoEvent(states[2]);/**开启视频问诊**/
        openPrescribeSb.setCheckedNoEvent(states[5]);/**开启复诊续方**/

        setPrices();//regain price
        setVideoPrices();//regain v price
        setPrescribePrices();//regain c price

        openConsultNumberSb.setCheckedNoEvent(settings.isOpenConsultNum());//open the number switch after back
        openReviewConsultNumberSb.setCheckedNoEvent(settings.isOpenReviewConsultNum());//复诊续方
        setPicReplyNumber();//set the reply number
        setReviewPicReplyNumber();//续方set the reply number
        openPlusSb.setCheckedNoEvent(states[4]);
        openDisturbSb.setCheckedNoEvent(states[3]);
        disturbTimeStartTv.setText(settings.getStartTime());
        disturbTimeEndTv.setText(settings.getEndTime());
        // Each detail row is visible only while its switch is on.
        settingOpenPicLl.setVisibility(states[0] ? View.VISIBLE : View.GONE);
        settingVideoOpenPicLl.setVisibility(states[2] ? View.VISIBLE : View.GONE);//页面两行，图文和视频
        settingOpenPrescribeRl.setVisibility(states[5] ? View.VISIBLE : View.GONE);
        // The explanation text is shown only while plus is off, and is cleared when it is on.
        showOpenPlusTv.setText(states[4] ? "" : "\u5f00\u542f\u540e\u60a3\u8005\u53ef\u4ee5\u5411\u60a8\u7533\u8bf7\u52a0\u53f7\uff0c\u9700\u8981\u60a8\u540c\u610f\u3002");
        openDisturbTimeLl.setVisibility(states[3] ? View.VISIBLE : View.GONE);
    }

    /**
     * 查询后,根据数据，设置价格
     */
    private void setPrices() {
        // Prices are kept in cents, and -1 means no price, in which case the text is left as it
        // is. With double division, 2550 shows as "25.5" and 2500 shows as "25.0", each followed
        // by a unit suffix.
        double price = settings.getPicPrice();
        if (price == -1) return;
        openPicPriceTv.setText(price / 100 + "\u5143");
    }

    private void setVideoPrices() {
        double price = settings.getVideoPicPrice();
        if (price == -1) return;
        openVideoPicPriceTv.setText(price / 100 + "\u5143");
    }

    private void setPrescribePrices() {
        double price = settings.getPrescribePrice();
        if (price == -1) return;
        openPicPrescribeTv.setText(price / 100 + "\u5143");
    }

    /**
     * 根据数据，设置复诊咨询回复数量，显示状态
     */
    private void setPicReplyNumber() {
        // -1 means no limit, so the row is hidden; otherwise a count such as 3 is shown with a
        // suffix and the row is made visible.
        int number = settings.getConsultPatCanReplyNumber();
        if (number == -1) {
            settintConsultNumRl.setVisibility(View.GONE);
            return;
        }
        openPicNumberTv.setText(number + "\u6761");
        settintConsultNumRl.setVisibility(View.VISIBLE);
    }

    /**
     * 根据复诊数据，设置复诊咨询回复数量，显示状态
     */
    private void setReviewPicReplyNumber() {
        // Same rule as setPicReplyNumber, applied to the continuation count and its own row.
        int number = settings.getContinuationCanReplyNumber();
        if (number == -1) {
            settintReviewConsultNumRl.setVisibility(View.GONE);
            return;
        }
        openReviewPicNumberTv.setText(number + "\u6761");
        settintReviewConsultNumRl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDialogBack(int type, int index, String... txts) {
        // Any button other than index 1 counts as a cancel, so the view is redrawn from settings
        // to undo the switch the user flipped.
        if (index!=1){
            initShowState();
            return;
        }
        switch (dialogHintTypt){
        case 1:// 1.关闭图文问诊开启
            dialogShow();
            // Turning the service off sends no price; the tag "false" has no "-" part, so onBack
            // leaves the stored price unchanged.
            docSettingManager.setPicConsult(null, false);
            docSettingManager.sendRequest(String.valueOf(false));
            break;
        case 2: //2.关闭限制回复
            dialogShow();
            // onBack resets the matching count to -1 using the same isReview value, so that flag
            // must not change while this request is running.
            if (!isReview){//复诊咨询
                docSettingManager.closePicReplyLimit();
            }else {//复诊续方
                docSettingManager.closeReviewReplyLimit();
            }
            docSettingManager.doRequest();
            break;
        case 3://3.取消加号
            dialogShow();
            docSettingManager.setPlus(false);
            docSettingManager.sendRequest(String.valueOf(false));
            break;
        case 4:
            // The current quiet-hour window is read from the screen, so turning it off keeps the
            // times. These locals hide the fields of the same name and do not update them.
            String timeStart = disturbTimeStartTv.getText().toString();
            String timeEnd = disturbTimeEndTv.getText().toString();
            dialogShow();
            docSettingManager.setDisturb(false, timeStart, timeEnd);//关闭
            docSettingManager.sendRequest(String.valueOf(false));
            break;
        case 5://关闭视频问诊开启
            dialogShow();
            docSettingManager.setVideoConsult(null, false);
            docSettingManager.sendRequest(String.valueOf(false));
            break;

        case 6://关闭复诊续方
            dialogShow();
            docSettingManager.setContinuationConsult(null, false);
            docSettingManager.sendRequest(String.valueOf(false));
            break;
        // Other dialogHintTypt values are treated like a cancel.
        default: //操作取消，都回滚视图
            initShowState();
            break;
    }
    }

    /**
     * Turning it on goes through the price dialog, which sends the request when a price is
     * submitted and redraws when it is cancelled. Turning it off asks for confirmation first.
     */
    private void onPicOpen(boolean isChecked) {
        if (isChecked) {
            setDialogPrice(R.id.open_pic_price_tv);
        } else {
            isReview = false;
            dialogHintTypt=1;
            dialogHint.setTxt("\u5173\u95ed\u56fe\u6587\u95ee\u8bca\uff1f", "\u5173\u95ed\u540e\u60a3\u8005\u5c06\u65e0\u6cd5\u5411\u60a8\u53d1\u8d77\u65b0\u7684\u56fe\u6587\u95ee\u8bca\u3002\uff08\u4e0d\u5f71\u54cd\u5df2\u53d1\u751f\u7684\u4e1a\u52a1\uff09",
                    "\u786e\u5b9a", "\u6211\u518d\u60f3\u60f3");
            dialogHint.show();
        }
    }
    private void onVideoPicOpen(boolean isChecked) {
        if (!isChecked) {
            dialogHintTypt=5;
            dialogHint.setTxt("\u5173\u95ed\u89c6\u9891\u54a8\u8be2\uff1f", "\u5173\u95ed\u540e\u60a3\u8005\u5c06\u65e0\u6cd5\u5411\u60a8\u53d1\u8d77\u65b0\u7684\u89c6\u9891\u54a8\u8be2\u3002\uff08\u4e0d\u5f71\u54cd\u5df2\u53d1\u751f\u7684\u4e1a\u52a1\uff09",
                    "\u786e\u5b9a", "\u6211\u518d\u60f3\u60f3");
            dialogHint.show();
        } else {
            setDialogPrice(R.id.open_video_pic_price_tv);
        }
    }

    /**
     * 复诊续方
     * @param isChecked
     */
    private void onPrescribeOpen(boolean isChecked) {
        // isReview is set here so that a later reply-limit close hits the continuation count.
        if (!isChecked) {
            isReview = true;
            dialogHintTypt=6;
            dialogHint.setTxt("\u5173\u95ed\u590d\u8bca\u7eed\u65b9\uff1f", "\u5173\u95ed\u540e\u60a3\u8005\u5c06\u65e0\u6cd5\u5411\u60a8\u53d1\u8d77\u65b0\u7684\u590d\u8bca\u7eed\u65b9\u54a8\u8be2\u3002\uff08\u4e0d\u5f71\u54cd\u5df2\u53d1\u751f\u7684\u4e1a\u52a1\uff09",
                    "\u786e\u5b9a", "\u6211\u518d\u60f3\u60f3");
            dialogHint.show();
        } else {
            setDialogPrice(R.id.open_pic_prescribe_tv);
        }
    }

    /**
     * The caller sets isReview first, so the limit dialog and its results act on the right count.
     */
    private void onAstrict(boolean isChecked) {
        if (isChecked) dialogLimit.show();
        else{
            dialogHintTypt=2;
            dialogHint.setTxt("\u5173\u95ed\u9650\u5236\u56de\u590d","\u786e\u5b9a\u5173\u95ed\u60a3\u8005\u7684\u9650\u5236\u6761\u6570\uff1f","\u786e\u5b9a", "\u6211\u518d\u60f3\u60f3");
            dialogHint.show();
        }
    }

    private void onPlus(boolean isChecked) {
        if (!isChecked){
            dialogHintTypt=3;
            dialogHint.setTxt("\u5173\u95ed\u52a0\u53f7"," \u786e\u5b9a\u5173\u95ed\u60a3\u8005\u52a0\u53f7\uff1f","\u786e\u5b9a", "\u6211\u518d\u60f3\u60f3");
            dialogHint.show();
            return;
        }
        // Only turning plus off needs confirmation; turning it on is sent at once with the tag
        // "true".
        docSettingManager.setPlus(isChecked);
        dialogShow();
        docSettingManager.sendRequest(String.valueOf(isChecked));
    }

    private void onDisturbOpne(boolean isChecked) {
        if (!isChecked){
            dialogHintTypt=4;
            dialogHint.setTxt("\u5173\u95ed\u514d\u6253\u6270","\u786e\u5b9a\u5173\u95ed\u514d\u6253\u6270\uff1f","\u786e\u5b9a", "\u6211\u518d\u60f3\u60f3");
            dialogHint.show();
            return;
        }
        // Turning quiet hours on sends the window currently shown on screen.
        String timeStart = disturbTimeStartTv.getText().toString();
        String timeEnd = disturbTimeEndTv.getText().toString();
        docSettingManager.setDisturb(isChecked, timeStart, timeEnd);
        dialogShow();
        docSettingManager.sendRequest(String.valueOf(isChecked));
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this method checks the view ids.
        super.onClick(v);
        if (v.getId() == R.id.disturb_time_start_tv) {
            // The tag "1" or "2" comes back in onTimeSelect and chooses which end of the window is
            // updated.
            dateTimeDialog.setTimeTags("1");
            dateTimeDialog.showTimeDialog();
        } else if (v.getId() == R.id.disturb_time_end_tv) {
            dateTimeDialog.setTimeTags("2");
            dateTimeDialog.showTimeDialog();
        } else if (v.getId() == R.id.open_pic_price_tv ||
                v.getId() == R.id.open_video_pic_price_tv
                || v.getId() == R.id.open_pic_prescribe_tv) {
            setDialogPrice(v.getId());
        } else if (v.getId() == R.id.open_pic_number_tv){//复诊咨询回复条数
            dialogLimit = dialogLimit==null?new LimitDialog(this):dialogLimit;
            // The flag is set before the dialog is shown, so ReplyLimitListener writes the consult
            // count and not the continuation count.
            isReview = false;
            dialogLimit.show();
        }else if (v.getId() == R.id.open_review_pic_number_tv){//复诊续方回复条数
            dialogLimit = dialogLimit==null?new LimitDialog(this):dialogLimit;
            isReview = true;
            dialogLimit.show();
        }
    }

    class TimeSetListener implements DateTimeDialog.Listener {
        /**
         * Left empty because only the time picker is used.
         */
        @Override
        public void onDateSelect(int year, int month, int day, String date) {

        }

        @Override
        public void onTimeSelect(int hourOfDay, int minute, String timeTags) {
            LogUtil.log("--------" ,"h:"+hourOfDay+" m:"+minute+" timeType:"+timeTags);
            String h = hourOfDay+"";
            String m = minute+"";
            // Pads hour and minute to two digits: hour 9 and minute 5 give "09:05", and hour 14
            // and minute 30 give "14:30".
            String time = (hourOfDay <= 9 ? "0" + h :h) + ":" + (minute <=9 ? "0" + m : m);

            if ("1".equals(timeTags)) {
                disturbTimeStartTv.setText(time);
            }

            if ("2".equals(timeTags)) {
                disturbTimeEndTv.setText(time);
            }

            // Both ends are read after one is changed, so the request always carries the whole
            // window; the fields keep it for onBack case 503.
            timeStart = disturbTimeStartTv.getText().toString();
            timeEnd = disturbTimeEndTv.getText().toString();

            // Choosing either time also turns quiet hours on and sends the request right away.
            docSettingManager.setDisturb(true, timeStart, timeEnd);
            dialogShow();
            docSettingManager.sendRequest(String.valueOf(true));
        }
    }

    /**
     * 金额设置的对话框
     */
    class PriceInputListener implements InputDialog.Listener {
        //用于标识弹框
        int viewId;

        PriceInputListener(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void onPriceInput(String price) {
            // Input that cannot be parsed falls back to 0.0 and is accepted as a free price; only
            // negative amounts are rejected, and the dialog stays open for another try.
            double p = MoneyUtil.parseDouble(price, 0.0);
            if (p < 0) {
                ToastUtil.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u91d1\u989d");
                return;
            }
            // The dialog is closed and the keyboard hidden only after the amount is valid.
            inputDialog.dismiss();
            KeyboardHelper.hideKeyboard(activity);
            // Yuan are converted to cents and rounded, so 12.5 becomes 1250 and 19.99 becomes 1999.
            p = p * 100;
            // Rounding before the cast keeps floating error from losing a cent: 0.29 * 100 gives
            // about 28.9999, which rounds to 29 but would truncate to 28.
            int priceCent = (int) Math.round(p);
            if (viewId == R.id.open_pic_price_tv) {
                docSettingManager.setPicConsult(String.valueOf(priceCent), true);
            } else if (viewId == R.id.open_video_pic_price_tv) {
                docSettingManager.setVideoConsult(String.valueOf(priceCent), true);
            } else if (viewId == R.id.open_pic_prescribe_tv) {
                docSettingManager.setContinuationConsult(String.valueOf(priceCent), true);
            }
            dialogShow();
            // The tag looks like "true-1250", and onBack splits it on "-" to get back both the
            // open flag and the price in cents.
            docSettingManager.sendRequest(String.valueOf(true) + "-" + String.valueOf(priceCent));

        }

        @Override
        public void onPriceCancel() {
            // Cancelling redraws from settings, which turns the switch back off if it was just
            // switched on.
            initShowState();
        }
    }

    class ReplyLimitListener implements LimitDialog.Listener {
        @Override
        public void onNumberSelected(int number) {
            // The number is also the request tag, and onBack case 505 parses it back with
            // MoneyUtil.toInt, using 0 as the default.
            if (!isReview) docSettingManager.setConsultReplyNumber(String.valueOf(number));
            else docSettingManager.setReviewReplyNumber(String.valueOf(number));
            docSettingManager.sendRequest(String.valueOf(number));
            dialogShow();
        }

        @Override
        public void onLimitCancel() {
            // Cancelling redraws from settings and so undoes the toggle on the limit switch.
            initShowState();
        }

        @Override
        public void showReplyNumberDialog() {
            // -1, meaning no limit, is raised to 0 so the number dialog starts at 0.
            int num = !isReview ? settings.getConsultPatCanReplyNumber() : settings.getContinuationCanReplyNumber();//复诊
            if (num < 0) num = 0;
            dialogNumber.setData("\u60a3\u8005\u5728\u54a8\u8be2\u65f6\u6700\u591a\u80fd\u56de\u590d", num + "", "\u6761\u6d88\u606f");
            dialogNumber.show();
        }
    }

    class ReplyNumberListener implements NumberDialog.Listener {
        @Override
        public void onReplyNumberInput(String numberStr, int numberInt) {
            // The typed string is sent as it is; onBack case 505 turns it into an int, and
            // non-numeric text becomes 0.
            if (!isReview) docSettingManager.setConsultReplyNumber(numberStr);
                else docSettingManager.setReviewReplyNumber(numberStr);
            docSettingManager.sendRequest(String.valueOf(numberStr));
            dialogShow();
        }

        @Override
        public void onReplyNumberCancel() {
            // Only the switch that matches isReview is put back from settings, without firing its
            // listener.
            if (!isReview) openConsultNumberSb.setCheckedNoEvent(settings.isOpenConsultNum());
            else openReviewConsultNumberSb.setCheckedNoEvent(settings.isOpenReviewConsultNum());//关闭开关取消时点击
        }
    }
    /**
     * Assigned in onCreate like the other views, even though they are declared further down.
     */
    private SwitchButton openReviewConsultNumberSb;
    private RelativeLayout settintReviewConsultNumRl;

    /**
     * 发现是sb选中时的操作
     */
    class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Dispatches by view id; the two reply-limit switches set isReview here before
            // onAstrict uses it.
            int id = buttonView.getId();
            if (id == R.id.open_pic_sb) {
                onPicOpen(isChecked);
            } else if (id == R.id.open_video_pic_sb) {
                onVideoPicOpen(isChecked);
            }else if (id == R.id.open_prescribe_sb) {
                onPrescribeOpen(isChecked);
            }else if (id == R.id.open_consult_number_sb) {
                isReview = false;
                onAstrict(isChecked);
            }else if (id == R.id.open_review_consult_number_sb) {//续方
                isReview = true;
                onAstrict(isChecked);
            }else if (id == R.id.open_plus_sb) {
                onPlus(isChecked);
            }else if (id == R.id.open_disturb_sb) {
                onDisturbOpne(isChecked);
            }
        }
    }
    private TextView openReviewPicNumberTv;
    @Override
    public void onBack(int taskId, Object entityObj, String note, String stateCode) {
        // The case chosen depends on the task id, and stateCode holds the tag passed to
        // sendRequest.
        switch (taskId){
            //开始/关闭 图文问诊
            case 500:
                // "true-1250" splits into open and price "1250", while "false" gives a single
                // element and the price is left unchanged.
                String[] split = stateCode.split("-");

                boolean picOpen = "true".equals(split[0]);//是否开启了服务
                if (split.length>1){//开启时携带 -金额
                    settings.picConsultServe.servePrice = split[1];
                }
                // Turning the service off also closes its reply limit and sends that request.
                if (!picOpen){
                    docSettingManager.closePicReplyLimit();
                    docSettingManager.doRequest();
                }
                MessageManager.setPicConsultOpen(picOpen);

                // The cached settings are patched in place and the screen is redrawn from them,
                // without fetching everything again.
                settings.picConsultServe.isUsed=picOpen;
                initShowState();
                break;
            case 501:
                initShowState();
                break;
            //开始/关闭 视频问诊
            case 504:
                String[] videoSplit = stateCode.split("-");
                boolean videoOpen = "true".equals(videoSplit[0]);
                if (videoSplit.length>1){//开启时携带 -金额
                    settings.videoConsultServe.servePrice = videoSplit[1];
                }
                MessageManager.setVideoConsultOpen(videoOpen);

                settings.videoConsultServe.isUsed=videoOpen;
                initShowState();
                break;

            //是否开启加号
            case 502:
                // For plus, the tag is just "true" or "false", with no price part.
                boolean plusOpen = "true".equals(stateCode);
                MessageManager.setPlusOpen(plusOpen);

                settings.appointmentOutpatientConsultServe.isUsed=plusOpen;
                initShowState();
                break;
            //开启/关闭免打扰模式
            case 503:
                boolean silentOpen = "true".equals(stateCode);
                settings.docPri.isSilentUsed=silentOpen;
                // If the window has never been picked in TimeSetListener, the fields are empty and
                // settings keeps its previous times.
                if (!TextUtils.isEmpty(timeEnd) && !TextUtils.isEmpty(timeStart)){
                    settings.silentStarttime = timeStart;
                    settings.silentEndtime = timeEnd;
                }
                initShowState();

                break;
            //复诊咨询消息回复数量
            case 505:

                if (!isReview){
                    // Which count is updated depends on isReview as it was set when the dialog
                    // opened.
                    settings.setConsultPatCanReplyNumber(MoneyUtil.toInt(stateCode, 0));
                }else {//复诊续方
                    settings.setContinuationCanReplyNumber(MoneyUtil.toInt(stateCode, 0));
                }
                initShowState();
                break;
            //关闭限制回复
            case 506:
                if (!isReview){
                    // -1 is the no-limit value that setPicReplyNumber and setReviewPicReplyNumber
                    // use to hide a row.
                    settings.setConsultPatCanReplyNumber(-1);
                }else {//复诊续方
                    settings.setContinuationCanReplyNumber(-1);
                }
                initShowState();
                break;

            //开启/关闭复诊续方
            case 507:
                String[] continuationSplit = stateCode.split("-");
                boolean continuationOpen = "true".equals(continuationSplit[0]);
                if (continuationSplit.length>1){//开启时携带 -金额
                    settings.continuationConsultServe.servePrice = continuationSplit[1];
                }
                // Like case 500, turning continuation off also closes its reply limit.
                if (!continuationOpen){
                    docSettingManager.closeReviewReplyLimit();
                    docSettingManager.doRequest();
                }
                MessageManager.setContinuationConsultOpen(continuationOpen);

                settings.continuationConsultServe.isUsed=continuationOpen;
                initShowState();
                break;

            case MBaseManager.WHAT_DEAL_SUCCEED:
                // A full load replaces the settings object, so any earlier local patches are
                // dropped.
                settings = (SettingDocServe) entityObj;
                initShowState();//通过settings初始化工作状态
                loadingSucceed();
                break;
            case MBaseManager.WHAT_DEAL_FAILED:
                loadingFailed();
                break;
        }
        // Every task ends by closing the progress dialog and passing the result on to the base
        // class with an empty state code.
        dialogDismiss();
        super.onBack(taskId,entityObj,note,"");
    }



    /**
     * 设置价格
     *
     * @param viewId
     */
    private void setDialogPrice(int viewId) {
        // The input dialog is made lazily and only once; its listener is replaced on each call, so
        // the viewId always matches the price being edited.
        if (inputDialog == null) {
            inputDialog = new InputDialog(this);
            inputDialog.setDialogTitle("\u8bbe\u7f6e\u4ef7\u683c");
        }
        inputDialog.setOnInputListener(new PriceInputListener(viewId));

        // An unknown viewId keeps 0 and shows "0.0" in the field.
        double price = 0;
        if (viewId == R.id.open_pic_price_tv) price = settings.getPicPrice();
        else if (viewId == R.id.open_video_pic_price_tv) price = settings.getVideoPicPrice();
        else if (viewId == R.id.open_pic_prescribe_tv) price = settings.getPrescribePrice();

        // A stored price of -1 shows a hint instead of text; otherwise cents are turned into the
        // amount shown, so 2550 becomes "25.5".
        if (price >= 0) {
            price = price / 100;
            String priceTxt = String.valueOf(price);
            inputDialog.setInputText(priceTxt);
        } else inputDialog.setInputHint("\u8bf7\u8f93\u5165\u4ef7\u683c");

        inputDialog.show();
    }
}
