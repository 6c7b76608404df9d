/*
 * BaseItem holding one index plus a list of indexes that starts empty, never null.
 */
package mivolia.ui.recipe;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.item.BaseItem;

public class IndexListItem extends BaseItem {

  public int index;

  public List<Integer> indexes = new ArrayList<>();

}
