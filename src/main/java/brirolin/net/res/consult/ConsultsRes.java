/*
 * Holds one consultation entry: the consultation record, the doctor and patient, praise, follow
 * and attachment data, plus unread counters. The read-state helpers combine noReadReplyCount with
 * ConsultInfo.isRead, and setReadAll updates both. Attachment URLs are derived lazily from
 * attaList. Several helpers dereference consultInfo directly, so it must be present before they
 * are called.
 */
package brirolin.net.res.consult;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utils.string.MoneyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import brirolin.net.res.FollowDocpat;
import brirolin.net.res.Pat;

import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.user.Doc;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultsRes implements Serializable {
    public ConsultInfo consultInfo;
    public Doc userDocVo;
    public ConsultPraiseRecord praiseRecord;
    public List<UserCommonPatRecord> userCommonPatRecordList;
    public String waitCount;//等待回复

    public String consultTimeFormat;//咨询时间

    public String betweenConsultTime;//咨询开始到结束时间  betweenMinute 分钟

    public String consultStatusDescription;//consultStatusDescription None    状态

    public String noReadReplyCount;
    public Pat userPat;
    public FollowDocpat followDocpat;
    private ArrayList<String> imageUrls;
    public List<AttaRes> attaList;


    public boolean isRead() {
        // Counts as read only when the unread count parses to 0 and consultInfo.isRead is the
        // string "true"; consultInfo must be non-null.
        return MoneyUtil.toInt(noReadReplyCount, 0) == 0 && "true".equals(consultInfo.isRead);
    }

    public void setReadAll() {
        // Setting both fields makes isRead return true.
        noReadReplyCount = "0";//更新状态
        consultInfo.isRead = "true";
    }

    public ArrayList<String> getImageUrls() {
        // The list is built once from attaList and then cached, so attachments added afterwards do
        // not appear in it.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
            attaList = getAttaList();
            for (int i = 0; i < attaList.size(); i++) {
                AttaRes attaRes = attaList.get(i);
                imageUrls.add(attaRes.getUrl());
            }
        }
        return imageUrls;
    }

    public List<AttaRes> getAttaList() {
        if (attaList == null)
            attaList = new ArrayList<>();
        return attaList;
    }


    public String getConsultId() {
        return consultInfo.id;
    }

    public boolean isReplyHistory() {
        // True whenever lastReplyTime is set; consultInfo must be non-null.
        return consultInfo.lastReplyTime != null;
    }

    public String getFollowDocpatId() {
        return followDocpat != null ? followDocpat.id : "";
    }

    public String getCompatRecord() {
        UserCommonPatRecord record = null;
        // Only the first common-patient record is used; a missing or empty list gives an empty
        // string.
        if (userCommonPatRecordList != null && userCommonPatRecordList.size() > 0) {
            record = userCommonPatRecordList.get(0);
        }
        return record != null ? record.compatRecord : "";
    }

    public boolean isZan() {
        return praiseRecord != null;
    }

    public boolean isVideoConsult() {
        // Integer.valueOf throws NumberFormatException for non-numeric text. A value of 15 or
        // less, such as "15", gives true, while "16" gives false.
        if (TextUtils.isEmpty(betweenConsultTime)) {
            return false;
        }
        int time = Integer.valueOf(betweenConsultTime);
        return time <= 15;
    }

    @JsonIgnore
    public boolean hasNoRead() {
        // Returns true when the unread count parses to 0, the same count test that isRead uses but
        // without checking the isRead flag.
        return MoneyUtil.toInt(noReadReplyCount, 0) == 0;
    }


}
