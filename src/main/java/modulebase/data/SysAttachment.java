/*
 * Serializable attachment record whose id, type and file URL are all strings.
 */
package modulebase.data;

import java.io.Serializable;

/**
 * 附件
 */
public class SysAttachment implements Serializable {
    public String id;
    public String attaType;
    public String attaFileUrl;
}
