/*
 * Holds article metadata as plain strings set one at a time through setters. The class has no
 * getters, and version starts at "2.0" with no setter that can change it.
 */
package cn.org.bjca.signet.component.core.bean;

public class ArticleInfo {

    private String title;
    private String author;
    private String date;
    private String summary;
    private String link;
    private String version = "2.0";

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
