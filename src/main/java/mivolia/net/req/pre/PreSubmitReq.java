/*
 * Request body wrapping a whole RecipeOrderVO for submission.
 */
package mivolia.net.req.pre;

import mivolia.net.res.pre.RecipeOrderVO;
import modulebase.net.req.MBaseReq;

/**
 * 提交处方
 */
public class PreSubmitReq extends MBaseReq {
    public RecipeOrderVO recipeOrder;
}
