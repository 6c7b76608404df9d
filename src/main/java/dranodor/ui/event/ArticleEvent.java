/*
 * Carries one changed article and a numeric change type, which ArticlesPage.handleEvent reads.
 */
package dranodor.ui.event;

import modulebase.ui.event.MBaseEvent;
import dranodor.net.res.article.DocArticle;

public class ArticleEvent extends MBaseEvent {

    public DocArticle article;
    public int type;
}
