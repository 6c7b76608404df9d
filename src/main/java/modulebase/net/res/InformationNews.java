package modulebase.net.res;

import java.util.Date;

/**
 * 资讯、通知
 */
public class InformationNews {
    public String id;
    public String title;
    public Date createTime;
}
