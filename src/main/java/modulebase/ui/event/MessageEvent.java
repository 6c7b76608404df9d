package modulebase.ui.event;

/**
 * 人脸认证等结果：type 区分业务，result 为 "succeed" 或 "failed"
 */
public class MessageEvent extends MBaseEvent {
    public int type;
    public String result;
}
