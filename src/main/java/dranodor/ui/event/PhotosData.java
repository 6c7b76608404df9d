/*
 * Event that carries one photo or a list of photos, URLs, a text and a type code.
 */
package dranodor.ui.event;

import java.util.List;

import modulebase.ui.event.MBaseEvent;
import dranodor.net.res.photos.MDocPhotosRes;

public class PhotosData extends MBaseEvent {

    public MDocPhotosRes photo;
    public List<MDocPhotosRes> photos;
    public int type;
    public List<String> urls;
    public String text;
}
