/*
 * Doctor notice with a type, its text, and a validity range that getTimeValid formats.
 */
package dranodor.net.res.doc;

import java.io.Serializable;

/**
 * 医生公告：noticeType DOC_NOT 出诊公告，REST_NOT 停诊公告
 */
public class DocNoticeDetails implements Serializable {
    public String noticeType;
    public String content;
    public String startTime;
    public String endTime;

    /**
     * 有效时间
     */
    public String getTimeValid() {
        // A null start or end appears as "null" in the result, because string concatenation does
        // not skip nulls.
        return startTime + " 至 " + endTime;
    }
}
