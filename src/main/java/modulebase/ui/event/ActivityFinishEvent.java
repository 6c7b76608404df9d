/*
 * Event for consultation pages that carries the consult id, the consult type, a team flag, free
 * data and a diagnosis; type tells receivers which case it is.
 */
package modulebase.ui.event;

/**
 * 咨询页面的刷新、关闭等通知
 */
public class ActivityFinishEvent extends MBaseEvent {
    public int type;
    public String consultId;
    public String consultType;
    //团队咨询
    public boolean isTeam;
    public String data;
    //诊断（电子病历）
    public String diagnosis;
}
