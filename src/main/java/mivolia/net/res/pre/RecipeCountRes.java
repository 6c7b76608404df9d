/*
 * Holds per-status prescription counts on top of the paging data inherited from MBasePage; each
 * count is a primitive int, so one missing from the JSON stays 0.
 */
package mivolia.net.res.pre;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBasePage;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecipeCountRes extends MBasePage {

    public int allRecipeCount;   //全部处方

    public int auditRecipeCount;   //审核通过

    public int issueRecipeCount;   //审核中

    public int recallRecipeCount;

    public int refuseRecipeCount;   //审核拒绝

    public int waitHandleRecipeCount;    //待处理

    public int waitReceivedRecipeCount;   //待接收

    public int waitSelfTakeRecipeCount;  //待取药

    public int waitSignRecipeCount;   //待签名
}
