/*
 * Groups a list position with a drug, its usage settings and the related order lines in one
 * BaseItem that Java serialization can carry.
 */
package mivolia.ui.drug;

import java.io.Serializable;
import java.util.List;

import mivolia.net.res.pre.drug.DrugsRes;
import mivolia.net.res.pre.drug.DurgUsageRes;

import modulebase.ui.item.BaseItem;
import modulebase.ui.bean.clinic.RecipeOrderInfo;

public class DrugItem extends BaseItem implements Serializable {

  public int position;

  public DrugsRes drug;

  public DurgUsageRes usage;

  public List<RecipeOrderInfo> orders;

}
