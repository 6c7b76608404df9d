/*
 * Serializable service package offered by a team; servePrice holds fen as a string and is not
 * parsed here.
 */
package modulebase.net.res.mdt;

import java.io.Serializable;

/**
 * 多学科团队服务（会诊套餐）
 */
public class TeamServiceRes implements Serializable {
    public String id;
    //选中的团队id
    public String teamId;
    public String serveName;
    //价格，单位分
    public String servePrice;
    public String serveIcon;
}
