/*
 * Doctor card response. It bundles the doctor profile, the visit and rest notices, the average
 * reply time, and preview lists of album photos, selected consults, voice knowledge items and
 * articles.
 */
package dranodor.net.res.card;

import java.io.Serializable;
import java.util.List;

import dranodor.net.res.article.DocArticleRes;
import dranodor.net.res.consult1.ConsultsRes;
import dranodor.net.res.doc.DocNoticeDetails;
import dranodor.net.res.know.DocKnowRes;
import dranodor.net.res.photos.MDocPhotosRes;
import modulebase.net.res.user.Doc;

/**
 * 医生名片
 */
public class DocCardRes implements Serializable {
    public Doc doc;
    //出诊公告
    public DocNoticeDetails userDocNotice;
    //停诊公告
    public DocNoticeDetails userDocRestNotice;
    public String averageReplyTime;
    public List<MDocPhotosRes> userDocAlbums;
    public List<ConsultsRes> consultInfoList;
    public List<DocKnowRes> snsKnowledgeList;
    public List<DocArticleRes> userDocArticleList;
    /**
     * Totals arrive as their own fields and are not derived from the sizes of the lists above.
     */
    public int docAlbumsCount;
    public int consultInfoCount;
    public int snsKnowledgeCount;
    public int docArticleCount;
}
