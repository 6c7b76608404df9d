/*
 * Event that carries a notice's title, time and summary, the full notice details and a type code.
 */
package dranodor.ui.event;

import modulebase.ui.event.MBaseEvent;
import dranodor.net.res.doc.DocNoticeDetails;

public class NoticeData extends MBaseEvent {

   public int type;
    public String title;
    public String time;
    public String summary;
    public DocNoticeDetails notice;
}
