/*
 * Article detail response pairing the article header with its list of content blocks.
 */
package dranodor.net.res.article;

import java.io.Serializable;
import java.util.List;

/**
 * 文章详情：文章和内容块
 */
public class DocArticleDetail implements Serializable {
    public DocArticle docArticle;
    public List<DocArticleContentApp> contents;
}
