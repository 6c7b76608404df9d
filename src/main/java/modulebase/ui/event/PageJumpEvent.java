package modulebase.ui.event;

/**
 * 首页刷新：type 0 消息数，1 服务开通状态，2、3 医生信息
 */
public class PageJumpEvent extends MBaseEvent {
    public int type;
}
