/*
 * BaseItem bundling a list position with a prescription order and a continuation record, both null
 * until set.
 */
package mivolia.ui.recipe;

import mivolia.net.res.contin.ContinuationsRes;
import mivolia.net.res.pre.RecipeOrderVO;

import modulebase.ui.item.BaseItem;

public class RecipeOrderItem extends BaseItem {

  public int position;

  public RecipeOrderVO order;

  public ContinuationsRes continuation;

}
