/*
 * Home page data: score and response rate, read and follower counts, ads and news, unread counts
 * per business, and whether each service is open.
 */
package dranodor.net.res.index;

import java.io.Serializable;
import java.util.List;

import modulebase.net.res.InformationNews;

/**
 * 首页数据
 */
public class UserDocIndexVO implements Serializable {
    public String docScore;
    public String consultResponseRate;
    public int followCount;
    public int knowledgeReadCount;
    public int articleReadCount;
    public int serveCount;
    public int albumReadCount;
    public int consultReadCount;
    public List<SysAdSetting> sysAdSettings;
    public List<InformationNews> informationNewsList;
    //未读数
    public int countPicConsultUnread;
    public int noReadOutpatientMessage;
    public int countMessage;
    public int countVideoConsultUnread;
    public int countWaitServe;
    public int countContinuationConsultUnread;
    public int noHandleRecipeCount;
    public int prescriptionUnread;
    //开通状态
    public boolean picConsultStatus;
    public boolean videoConsultStatus;
    public boolean appointmentOutpatientStatus;
    public boolean continuationConsultStatus;

    public String getDocScore() {
        // Returns "" instead of null, so the value can be shown or concatenated without printing
        // "null". getConsultResponseRate below works the same way.
        return docScore == null ? "" : docScore;
    }

    public String getConsultResponseRate() {
        return consultResponseRate == null ? "" : consultResponseRate;
    }
}
