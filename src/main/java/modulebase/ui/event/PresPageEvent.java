/*
 * Carries nothing but type; receivers act on its value alone.
 */
package modulebase.ui.event;

/**
 * 我的处方页面：type 1 更新各状态数量
 */
public class PresPageEvent extends MBaseEvent {
    public int type;
}
