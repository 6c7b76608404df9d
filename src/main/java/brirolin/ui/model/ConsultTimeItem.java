/*
 * List item holding a title, a count and a creation date.
 */
package brirolin.ui.model;

import java.util.Date;

import modulebase.ui.item.BaseItem;

public class ConsultTimeItem extends BaseItem {

    public int count;
    public String title;
    public Date createTime;
}
