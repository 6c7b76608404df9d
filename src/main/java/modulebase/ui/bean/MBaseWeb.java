/*
 * Serializable carrier for a web page: a url or an HTML string, chosen by type, plus title texts.
 */
package modulebase.ui.bean;

import java.io.Serializable;

/**
 * 网页页面的参数（"bean"）：type 1 打开 url，type 2 显示 htmlCode
 */
public class MBaseWeb implements Serializable {
    public int type;
    public String url;
    public String htmlCode;
    public String title;
    public String webTitle;
    public String webMsg;
}
