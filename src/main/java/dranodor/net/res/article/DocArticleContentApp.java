/*
 * One block of article content with an optional local file path. getImage chooses which source to
 * display.
 */
package dranodor.net.res.article;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 文章内容块：contentType 为 TEXT、IMAGE、AUDIO、VIDEO；
 * content 是文字或网络地址，localUrl 是本地文件
 */
public class DocArticleContentApp implements Serializable {
    public String content;
    public String contentType;
    public String title;
    public String tag;
    public String localUrl;
    //语音、视频时长（秒）
    public int voiceLength;

    /**
     * 图片：有本地文件时用本地文件
     */
    public String getImage() {
        // Returns localUrl when it is non-empty, otherwise content. For example, a block with an
        // empty localUrl shows its network image.
        return TextUtils.isEmpty(localUrl) ? content : localUrl;
    }
}
