/*
 * Plain list-item data for one consultation detail row, with an int type.
 */
package brirolin.ui.model;

import modulebase.ui.item.BaseItem;

public class ConsultDetailItem extends BaseItem {

    public String consultId;
    public String docId;
    public String docName;
    public String status;

    public String content;
    public int type;
}
