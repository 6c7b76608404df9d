/*
 * Collects an outpatient medical record for one consultation and submits it. onCreate reads a
 * MedicalRecordBean from the "bean" extra, shows the patient and visit details, and prepares
 * MedicalRecordEditManager with the consult id and visit time. The diagnosis is chosen on a
 * separate screen; its name and code return as an OrderChangeEvent of type 2 over EventBus. The
 * activity registers for these events in onCreate and unregisters in onDestroy. Saving validates
 * the diagnosis and five text fields, fills the manager and sends the request. On code 3 it posts
 * an ActivityFinishEvent to the consult detail screens and closes.
 */
package mpat.ui.activity.pats.record.consultaion;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.library.baseui.util.text.SpanUtil;
import com.library.baseui.utils.date.DateUtil;

import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;
import modulebase.util.other.ToastUtil;
import modulebase.ui.event.ActivityFinishEvent;
import modulebase.ui.event.OrderChangeEvent;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.bean.MedicalRecordBean;
import modulebase.ui.view.edit.EditTextFly;

import mpat.R;
import mpat.net.manager.record.consult.MedicalRecordEditManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 门诊病历编辑
 */
public class MedicalRecordEditActivity extends MBaseNormalBar{

    private TextView patNameTv;
    private TextView patSexTv;
    private TextView patAgeTv;
    private TextView patPhoneTv;
    private TextView illTimeTv;
    private TextView illDiagnoseTv;
    private EditTextFly illIrritabilityEt;
    private EditTextFly illActionEt;
    private EditTextFly illHistoryEt;
    private EditTextFly illPastEt;
    private EditTextFly illAttentionEt;

    private MedicalRecordEditManager manager;
    /**
     * Consult id taken from the bean; it is also needed after saving, to tell the detail screens
     * which consultation got a record.
     */
    private String conId;

    /**
     * Both stay null until a type-2 OrderChangeEvent arrives; an empty code blocks saving.
     */
    private String diseaseCode;
    private String diseaseName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_medical_record_edit);
        setBarTvText(1, "门诊病历");
        setBarBack();
        setBarColor();
        patNameTv=(TextView)findViewById(R.id.pat_name_tv);
        patSexTv=(TextView)findViewById(R.id.pat_sex_tv);
        patAgeTv=(TextView)findViewById(R.id.pat_age_tv);
        patPhoneTv=(TextView)findViewById(R.id.pat_phone_tv);
        illTimeTv=(TextView)findViewById(R.id.ill_time_tv);
        illDiagnoseTv=(TextView)findViewById(R.id.ill_diagnose_tv);
        illIrritabilityEt=(EditTextFly)findViewById(R.id.ill_irritability_et);//过敏史
        illActionEt=(EditTextFly)findViewById(R.id.ill_action_et);//主述
        illHistoryEt=(EditTextFly)findViewById(R.id.ill_history_et);//现病史
        illPastEt=(EditTextFly)findViewById(R.id.ill_past_et);//既往史
        illAttentionEt=(EditTextFly)findViewById(R.id.ill_attention_et);//注意事项
        // Both views are dispatched by id in onClick(int): the save button submits and the
        // diagnosis row opens the disease picker.
        findViewById(R.id.ill_save_tv).setOnClickListener(this);
        findViewById(R.id.ill_diagnose_ll).setOnClickListener(this);



        setData();

        // The subscription must stay live while the picker screen is open, because the chosen
        // diagnosis arrives as an event; it is removed in onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    private void setData(){
        // The "bean" extra must be present; without it, reading conId fails.
        MedicalRecordBean object=(MedicalRecordBean) getObjectExtra("bean");
        conId=object.conId;
        manager=new MedicalRecordEditManager(this);
        manager.setConsult(conId,object.illTime);
        // Each span pairs a grey label with a darker value, for example "姓名：" in #999999 followed
        // by the name in #333333.
        Spanned nameS= SpanUtil.getColorSpanned(new String[]{"#999999","#333333"},new String[]{"姓名：",object.patName});
        patNameTv.setText(nameS);
        Spanned sexS= SpanUtil.getColorSpanned(new String[]{"#999999","#333333"},new String[]{"性别：",GenderUtil.getGenderText(object.patSex)});
        patSexTv.setText(sexS);
        Spanned ageS= SpanUtil.getColorSpanned(new String[]{"#999999","#333333"},new String[]{"年龄：",object.patAge});
        patAgeTv.setText(ageS);
        Spanned phoneS= SpanUtil.getColorSpanned(new String[]{"#999999","#333333"},new String[]{"电话：",object.patPhone});
        patPhoneTv.setText(phoneS);

        // The raw visit time goes to the manager; only this formatted copy is shown.
        String time= DateUtil.formatDate(object.illTime, DateUtil.DATE_FORMAT);
        Spanned timeS= SpanUtil.getColorSpanned(new String[]{"#999999","#333333"},new String[]{"就诊时间：",time});
        illTimeTv.setText(timeS);
    }

    @Override
    protected void onClick(int vId) {
        if(vId==R.id.ill_save_tv){
            onSave();
        }else if(vId==R.id.ill_diagnose_ll){
            ActivityJumper.startActivity(application.resolveClass("RadicIllActivity"));
        }
    }

    private void onSave() {
        String illIrritabilityStr=illIrritabilityEt.getText().toString().trim();
        // The diagnosis is checked before any text field, so a missing diagnosis is reported first
        // even when fields are also empty.
        if(TextUtils.isEmpty(diseaseCode)){
            ToastUtil.show("请选择初步诊断");
            return;
        }
        String illActionStr=illActionEt.getText().toString().trim();
        String illHistoryStr=illHistoryEt.getText().toString().trim();
        String illPastStr=illPastEt.getText().toString().trim();

        String illAttentionStr=illAttentionEt.getText().toString().trim();

        // Fields are checked in the order allergy history, chief complaint, present illness, past
        // history, notes; only the first empty one is reported. Values are trimmed first, so
        // whitespace-only input counts as empty.
        if(TextUtils.isEmpty(illIrritabilityStr)){
            ToastUtil.show("请输入过敏史");return; }
        if(TextUtils.isEmpty(illActionStr)){
            ToastUtil.show("请输入主诉");return; }
        if(TextUtils.isEmpty(illHistoryStr)){
            ToastUtil.show("请输入现病史");return; }
        if(TextUtils.isEmpty(illPastStr)){
            ToastUtil.show("请输入既往史");return; }
        if(TextUtils.isEmpty(illAttentionStr)){
            ToastUtil.show("请输入注意事项");return; }

        manager.setDisease(diseaseName,diseaseCode);
        manager.setIllness(illActionStr, illIrritabilityStr, illHistoryStr, illPastStr);
        manager.setAttention(illAttentionStr);
        // The progress dialog shown here is dismissed in onBack, whatever request code comes back.
        dialogShow();
        manager.request();
    }

    @Override
    public void onBack(int requestCode, Object result, String showMessage, String error) {
        // Code 3 is the save success; other codes only dismiss the dialog and go on to the base
        // class.
        if(requestCode==3){
            ActivityFinishEvent event=new ActivityFinishEvent();
            event.setTargets("MDocConsultDetailsActivity","MDocVideoConsultDetailsActivity");
            // The event carries type 6, the consult id and the chosen diagnosis name, so the two
            // named detail screens can update that consultation.
            event.type=6;
            event.consultId=conId;
            event.diagnosis=diseaseName;
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
            finish();
        }
        dialogDismiss();
        super.onBack(requestCode, result, showMessage, error);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderChangeEvent event){
        // Events for other receivers are ignored.
        if(!event.isFor(this)){
            return;
        }
        switch (event.type){
            // Type 2 delivers the picked diagnosis name and code, which onSave later sends; other
            // types are ignored.
            case 2:
                diseaseName=event.name;
                diseaseCode=event.code;
                illDiagnoseTv.setText(diseaseName);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown so no event reaches a destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
