/*
 * Article header with id, title and creation time, shared by the detail and author views.
 */
package dranodor.net.res.article;

import java.io.Serializable;
import java.util.Date;

/**
 * 文章
 */
public class DocArticle implements Serializable {
    public String id;
    public String title;
    public Date createTime;
}
