/*
 * Event that describes a date entry with its display text, item count, paging position and an id.
 */
package dranodor.ui.event;

import modulebase.ui.event.MBaseEvent;
import dranodor.net.res.know.DocKnowDateRes;

public class KnowDateData extends MBaseEvent {

    public String date;
    public String dateText;
    public DocKnowDateRes knowDate;
    public int count;
    public String id;
    public int pageTotal;
    public int pageIndex;

    /**
     * Returns knowDate's id when knowDate is set, first overwriting the stored id; otherwise
     * returns the id set directly.
     */
    public String getId() {
        if (knowDate != null)
            id = knowDate.id;
        return id;
    }
}
