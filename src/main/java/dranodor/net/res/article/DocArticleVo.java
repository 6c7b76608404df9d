/*
 * Pairs an article with its author's avatar and name, held in SysDoc.
 */
package dranodor.net.res.article;

import java.io.Serializable;

import dranodor.net.res.doc.SysDoc;

/**
 * 文章和作者
 */
public class DocArticleVo implements Serializable {
    public DocArticle docArticle;
    public SysDoc userDocVO;
}
