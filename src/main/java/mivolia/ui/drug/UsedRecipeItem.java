/*
 * BaseItem pairing a list position with one used recipe order.
 */
package mivolia.ui.drug;

import mivolia.net.res.pre.RecipeUsedOrder;

import modulebase.ui.item.BaseItem;

public class UsedRecipeItem extends BaseItem {

  public int position;

  public RecipeUsedOrder usedOrder;

}
