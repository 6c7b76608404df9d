/*
 * Holds one locally stored patient as a plain row object: string identity and display fields, one
 * boolean flag, and three List<String> fields for group data, each with a getter and setter.
 */
package modulebase.db.entity;

import java.util.List;

/**
 * 本地患者（表 pats）
 */
public class TablePatDetails {
    public Long id;
    public String patId;
    public String patName;
    //备注名
    public String patNickname;
    public String patAvatar;
    public String patGender;
    public String patAge;
    //星标
    public boolean isVip;
    public String followDocpatId;
    //拼音首字母
    public String nameLetter;
    /**
     * The three lists are separate references, and nothing in this class keeps their sizes or
     * order aligned; callers that read them by position must keep them in step themselves.
     */
    public List<String> groupIndexs;
    /**
     * StringListConverter in this package turns such a list into JSON array text and back, keeping
     * null as null.
     */
    public List<String> groupNames;
    public List<String> groupIds;

    /**
     * Assigns all thirteen fields as given; the lists are stored by reference, so later changes to
     * a caller's list show through this object.
     */
    public TablePatDetails(Long id, String patId, String patName, String patNickname, String patAvatar,
                       String patGender, String patAge, boolean isVip, String followDocpatId,
                       String nameLetter, List<String> groupIndexs, List<String> groupNames,
                       List<String> groupIds) {
        this.id = id;
        this.patId = patId;
        this.patName = patName;
        this.patNickname = patNickname;
        this.patAvatar = patAvatar;
        this.patGender = patGender;
        this.patAge = patAge;
        this.isVip = isVip;
        this.followDocpatId = followDocpatId;
        this.nameLetter = nameLetter;
        this.groupIndexs = groupIndexs;
        this.groupNames = groupNames;
        this.groupIds = groupIds;
    }

    /**
     * Leaves every reference field null, lists included, and isVip false, so readers of the lists
     * must handle null rather than an empty list.
     */
    public TablePatDetails() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPatId() {
        return patId;
    }

    public void setPatId(String patId) {
        this.patId = patId;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getPatNickname() {
        return patNickname;
    }

    public void setPatNickname(String patNickname) {
        this.patNickname = patNickname;
    }

    public String getPatAvatar() {
        return patAvatar;
    }

    public void setPatAvatar(String patAvatar) {
        this.patAvatar = patAvatar;
    }

    public String getPatGender() {
        return patGender;
    }

    public void setPatGender(String patGender) {
        this.patGender = patGender;
    }

    public String getPatAge() {
        return patAge;
    }

    public void setPatAge(String patAge) {
        this.patAge = patAge;
    }

    /**
     * Named getIsVip and setIsVip after the field isVip rather than with a plain is prefix.
     */
    public boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public String getFollowDocpatId() {
        return followDocpatId;
    }

    public void setFollowDocpatId(String followDocpatId) {
        this.followDocpatId = followDocpatId;
    }

    public String getNameLetter() {
        return nameLetter;
    }

    public void setNameLetter(String nameLetter) {
        this.nameLetter = nameLetter;
    }

    /**
     * Returns the stored list itself, not a copy, so changing it changes this object's data.
     */
    public List<String> getGroupIndexs() {
        return groupIndexs;
    }

    public void setGroupIndexs(List<String> groupIndexs) {
        this.groupIndexs = groupIndexs;
    }

    public List<String> getGroupNames() {
        return groupNames;
    }

    public void setGroupNames(List<String> groupNames) {
        this.groupNames = groupNames;
    }

    public List<String> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(List<String> groupIds) {
        this.groupIds = groupIds;
    }
}
