/*
 * Plain row object for one patient group: a nullable Long id, string groupId and groupName, and
 * int sortOrder and memberCount, with getters and setters.
 */
package modulebase.db.entity;

/**
 * 患者分组（表 pat_group），id 为 "-100" 的是未分组
 */
public class PatGroup {
    public Long id;
    public String groupId;
    public String groupName;
    public int sortOrder;
    public int memberCount;

    /**
     * Assigns all five fields as given; nothing here keeps memberCount in step with any patient
     * list or checks sortOrder.
     */
    public PatGroup(Long id, String groupId, String groupName, int sortOrder, int memberCount) {
        this.id = id;
        this.groupId = groupId;
        this.groupName = groupName;
        this.sortOrder = sortOrder;
        this.memberCount = memberCount;
    }

    /**
     * Leaves id and both strings null and both ints at 0.
     */
    public PatGroup() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }
}
