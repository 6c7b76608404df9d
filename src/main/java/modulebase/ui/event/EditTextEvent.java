/*
 * Event carrying entered text, a recommended doctor or an MDT service; type lets receivers tell
 * the cases apart.
 */
package modulebase.ui.event;

import modulebase.net.res.mdt.TeamServiceRes;
import modulebase.net.res.user.Doc;

/**
 * 输入内容、推荐医生、MDT 服务等回传给聊天或详情页面
 */
public class EditTextEvent extends MBaseEvent {
    public int type;
    public String text;
    //推荐的医生
    public Doc doc;
    //MDT 服务
    public TeamServiceRes teamService;
}
