/*
 * Event bundling the patient's identity and the consultation ids, plus consultType and source to
 * say where the request came from.
 */
package modulebase.ui.event;

/**
 * 开检查单：把就诊人信息带给检查页面（粘性事件）
 */
public class ExaminationEvent extends MBaseEvent {
    public int type;
    //咨询类型，如 VIDEO
    public String consultType;
    public String idCard;
    public String patName;
    public String patMobile;
    public String docpatId;
    public String consultId;
    public String patId;
    //来源，如 CONSULT_INFO
    public String source;
}
