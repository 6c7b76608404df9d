/*
 * Carries a session change type, plus the billing result for type 4, to the receivers chosen
 * through setClasses.
 */
package mpat.ui.event;

import modulebase.ui.event.MBaseEvent;
import mpat.net.res.examine.ExamineBillingRes;

/**
 * 随访会话变化：-1 需要重新请求，0 本地会话已更新，1 备注名改变，2 星标改变，4 开出检查检验单
 */
public class ChatEvent extends MBaseEvent {
    public int type;
    public ExamineBillingRes billing;

    public void setClasses(Class<?>... classes) {
        setTargets(classes);
    }
}
