/*
 * Minimal article entry for a doctor card, with only id and title.
 */
package dranodor.net.res.article;

import java.io.Serializable;

/**
 * 名片上的文章
 */
public class DocArticleRes implements Serializable {
    public String id;
    public String title;
}
