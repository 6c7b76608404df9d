/*
 * Holds the home page counters and service open flags as one row object, which MessageManager
 * keeps at id 1: it loads or creates the row, changes fields and saves the whole row back.
 * Counters are plain ints and flags plain booleans, so a new object starts with zeros and false.
 * MessageManager never writes countThree, recipeAllCount, recipeAuditCount, recipeRefuseCount or
 * recipeRecallCount, so those keep whatever value the stored row already had.
 */
package modulebase.db.entity;

/**
 * 首页各类消息数与服务开通状态（表 new_msg，只存一行）
 */
public class NewMsg {
    /**
     * Set to 1 by MessageManager.getLatest when it creates the row, and loaded by that same key.
     */
    public Long id;
    //图文咨询未读
    public int picConsultUnread;
    //加号（门诊预约）未读
    public int teamUnread;
    //随访消息未读
    public int chatUnread;
    //视频咨询未读
    public int videoConsultUnread;
    //平台图文咨询未读
    public int platformConsultUnread;
    //待服务工单
    public int orderCount;
    //处方未读
    public int prescriptionUnread;
    //续方咨询：新咨询
    public int countOne;
    //续方咨询：进行中
    public int countTwo;
    //续方咨询：已完成
    public int countThree;
    //处方：全部
    public int recipeAllCount;
    //处方：待签名（未处理）
    public int recipeSignCount;
    //处方：审核中
    public int recipeAuditCount;
    //处方：审核拒绝
    public int recipeRefuseCount;
    //处方：已召回
    public int recipeRecallCount;
    //图文咨询已开通
    public boolean picConsultOpen;
    //视频咨询已开通
    public boolean videoConsultOpen;
    //加号已开通
    public boolean plusOpen;
    //续方咨询已开通
    public boolean continuationConsultOpen;

    /**
     * Assigns all twenty fields in declaration order with no checks, so callers must pass
     * arguments in exactly that order; with so many adjacent ints, a swapped pair still compiles.
     */
    public NewMsg(Long id, int picConsultUnread, int teamUnread, int chatUnread, int videoConsultUnread, int platformConsultUnread, int orderCount, int prescriptionUnread, int countOne, int countTwo, int countThree, int recipeAllCount, int recipeSignCount, int recipeAuditCount, int recipeRefuseCount, int recipeRecallCount, boolean picConsultOpen, boolean videoConsultOpen, boolean plusOpen, boolean continuationConsultOpen) {
        this.id = id;
        this.picConsultUnread = picConsultUnread;
        this.teamUnread = teamUnread;
        this.chatUnread = chatUnread;
        this.videoConsultUnread = videoConsultUnread;
        this.platformConsultUnread = platformConsultUnread;
        this.orderCount = orderCount;
        this.prescriptionUnread = prescriptionUnread;
        this.countOne = countOne;
        this.countTwo = countTwo;
        this.countThree = countThree;
        this.recipeAllCount = recipeAllCount;
        this.recipeSignCount = recipeSignCount;
        this.recipeAuditCount = recipeAuditCount;
        this.recipeRefuseCount = recipeRefuseCount;
        this.recipeRecallCount = recipeRecallCount;
        this.picConsultOpen = picConsultOpen;
        this.videoConsultOpen = videoConsultOpen;
        this.plusOpen = plusOpen;
        this.continuationConsultOpen = continuationConsultOpen;
    }

    /**
     * Starts every counter at 0 and every flag at false; getLatest uses it for a missing row and
     * sets the id afterwards.
     */
    public NewMsg() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPicConsultUnread() {
        return picConsultUnread;
    }

    public void setPicConsultUnread(int picConsultUnread) {
        this.picConsultUnread = picConsultUnread;
    }

    public int getTeamUnread() {
        return teamUnread;
    }

    public void setTeamUnread(int teamUnread) {
        this.teamUnread = teamUnread;
    }

    public int getChatUnread() {
        return chatUnread;
    }

    public void setChatUnread(int chatUnread) {
        this.chatUnread = chatUnread;
    }

    public int getVideoConsultUnread() {
        return videoConsultUnread;
    }

    public void setVideoConsultUnread(int videoConsultUnread) {
        this.videoConsultUnread = videoConsultUnread;
    }

    public int getPlatformConsultUnread() {
        return platformConsultUnread;
    }

    public void setPlatformConsultUnread(int platformConsultUnread) {
        this.platformConsultUnread = platformConsultUnread;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public int getPrescriptionUnread() {
        return prescriptionUnread;
    }

    public void setPrescriptionUnread(int prescriptionUnread) {
        this.prescriptionUnread = prescriptionUnread;
    }

    public int getCountOne() {
        return countOne;
    }

    public void setCountOne(int countOne) {
        this.countOne = countOne;
    }

    public int getCountTwo() {
        return countTwo;
    }

    public void setCountTwo(int countTwo) {
        this.countTwo = countTwo;
    }

    public int getCountThree() {
        return countThree;
    }

    public void setCountThree(int countThree) {
        this.countThree = countThree;
    }

    public int getRecipeAllCount() {
        return recipeAllCount;
    }

    public void setRecipeAllCount(int recipeAllCount) {
        this.recipeAllCount = recipeAllCount;
    }

    public int getRecipeSignCount() {
        return recipeSignCount;
    }

    public void setRecipeSignCount(int recipeSignCount) {
        this.recipeSignCount = recipeSignCount;
    }

    public int getRecipeAuditCount() {
        return recipeAuditCount;
    }

    public void setRecipeAuditCount(int recipeAuditCount) {
        this.recipeAuditCount = recipeAuditCount;
    }

    public int getRecipeRefuseCount() {
        return recipeRefuseCount;
    }

    public void setRecipeRefuseCount(int recipeRefuseCount) {
        this.recipeRefuseCount = recipeRefuseCount;
    }

    public int getRecipeRecallCount() {
        return recipeRecallCount;
    }

    public void setRecipeRecallCount(int recipeRecallCount) {
        this.recipeRecallCount = recipeRecallCount;
    }

    public boolean isPicConsultOpen() {
        return picConsultOpen;
    }

    public void setPicConsultOpen(boolean picConsultOpen) {
        this.picConsultOpen = picConsultOpen;
    }

    public boolean isVideoConsultOpen() {
        return videoConsultOpen;
    }

    public void setVideoConsultOpen(boolean videoConsultOpen) {
        this.videoConsultOpen = videoConsultOpen;
    }

    public boolean isPlusOpen() {
        return plusOpen;
    }

    public void setPlusOpen(boolean plusOpen) {
        this.plusOpen = plusOpen;
    }

    public boolean isContinuationConsultOpen() {
        return continuationConsultOpen;
    }

    public void setContinuationConsultOpen(boolean continuationConsultOpen) {
        this.continuationConsultOpen = continuationConsultOpen;
    }
}
