package maccount.net.res.help;

/**
 * 帮助详情：newsType 为 "URL" 时是链接，否则 content 为 HTML
 */
public class HelpDetailsRes {
    public String id;
    public String title;
    public String newsType;
    public String sourceUrl;
    public String content;
}
