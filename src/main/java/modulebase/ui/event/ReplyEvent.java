/*
 * Article selection event that carries both an id and the full ArticleBean.
 */
package modulebase.ui.event;

import modulebase.data.ArticleBean;

/**
 * 选好文章后发送：聊天页面用 articleId，咨询页面用 article
 */
public class ReplyEvent extends MBaseEvent {
    public int type;
    public String articleId;
    public ArticleBean article;
}
