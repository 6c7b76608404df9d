/*
 * Serializable holder for an examination or lab order sent in chat; every field is a string.
 */
package mpat.net.res.chat;

import java.io.Serializable;

/**
 * 聊天中的检查检验单
 */
public class ChatExamine implements Serializable {
    public String id;
    public String type;
    public String inspectionItemName;
    public String inspectionTypeName;
}
