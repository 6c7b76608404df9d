/*
 * Serializable data holder for a news item or notice, filled from the server's JSON, with
 * createTime parsed into a Date.
 */
package modulebase.net.res;

import java.io.Serializable;
import java.util.Date;

/**
 * 资讯、通知
 */
public class InformationNews implements Serializable {
    public String id;
    public String title;
    public Date createTime;
    public int viewCount;
    public String sourceName;
}
