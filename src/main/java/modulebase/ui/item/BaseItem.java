package modulebase.ui.item;

import modulebase.ui.event.MBaseEvent;

/**
 * 列表项事件的基类（接收页面与判断见 MBaseEvent）
 */
public class BaseItem extends MBaseEvent {
}
