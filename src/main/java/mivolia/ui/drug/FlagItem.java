/*
 * BaseItem carrying a selected flag for the entry at position.
 */
package mivolia.ui.drug;

import modulebase.ui.item.BaseItem;

public class FlagItem extends BaseItem {

  public boolean selected;

  public int position;

}
