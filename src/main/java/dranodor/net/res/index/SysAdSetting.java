/*
 * Home page ad: the image to show and the link to open.
 */
package dranodor.net.res.index;

import java.io.Serializable;

/**
 * 首页广告
 */
public class SysAdSetting implements Serializable {
    public String imageUrl;
    public String linkUrl;
}
