/*
 * Serializable patient detail bundle that joins the patient record, the follow-up link, private
 * contact data, area and group membership. Its getters turn a missing area or group-name list into
 * an empty string and create the private part and the group-id list when they are absent.
 */
package mpat.net.res.pat.details;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mpat.net.res.pat.FollowDocpat;
import mpat.net.res.pat.Pat;
import mpat.net.res.pat.UserPatPrivate;

/**
 * 患者详情
 */
public class PatDetails implements Serializable {
    public Pat userPat;
    public FollowDocpat followDocpat;
    public UserPatPrivate userPatPrivate;
    //所在地区
    public String patArea;
    public List<String> groupIds;
    public List<String> groupNames;

    public Pat getUserPat() {
        return userPat;
    }

    public FollowDocpat getFollowDocpat() {
        return followDocpat;
    }

    /**
     * Creates the private part on first access, so getPhone and setPhone always have an object to
     * read or write; the new object stays attached to this instance.
     */
    public UserPatPrivate getUserPatPrivate() {
        if (userPatPrivate == null) {
            userPatPrivate = new UserPatPrivate();
        }
        return userPatPrivate;
    }

    public String getAge() {
        return userPat.patAge == null ? "" : userPat.patAge;
    }

    public String getPatArea() {
        return patArea == null ? "" : patArea;
    }

    public String getPhone() {
        return getUserPatPrivate().patMobile;
    }

    public void setPhone(String phone) {
        getUserPatPrivate().patMobile = phone;
    }

    /**
     * 所在分组的名称，逗号隔开
     */
    public String getGroupNameValue() {
        // Groups ["A","B"] give "A,B"; a null list gives an empty string.
        if (groupNames == null) {
            return "";
        }
        return TextUtils.join(",", groupNames);
    }

    public boolean isVip() {
        // False when the follow-up link is absent.
        return followDocpat != null && followDocpat.vipStatus;
    }

    public List<String> getGroupIds() {
        if (groupIds == null) {
            groupIds = new ArrayList<>();
        }
        return groupIds;
    }
}
