/*
 * Event that bundles attachment results, a media database entity and a numeric type code.
 */
package dranodor.ui.event;

import java.util.List;

import modulebase.db.entity.MediaData;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.event.MBaseEvent;

public class AttachmentData extends MBaseEvent {

    public List<AttaRes> attachments;
    public MediaData attachmentDb;
    public int type;
}
