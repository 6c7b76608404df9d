/*
 * Serializable article reference, with a helper that renders the title and author for display.
 */
package modulebase.data;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.io.Serializable;

/**
 * 聊天里发送的文章
 */
public class ArticleBean implements Serializable {
    public String articleId;
    public String title;
    public String author;

    //标题一行，作者（灰色）一行
    public static Spanned getArticle(String title, String author) {
        // A null title becomes empty text so the span can still be built.
        String t = title == null ? "" : title;
        if (TextUtils.isEmpty(author)) {
            // With no author, only the title is returned, with no newline or color.
            return new SpannableString(t);
        }
        SpannableString span = new SpannableString(t + "\n" + author);
        // The color starts after the newline. For example, title "Tips" with author "abc" colors
        // indices 5 to 8, which covers the author only.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), t.length() + 1, span.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
