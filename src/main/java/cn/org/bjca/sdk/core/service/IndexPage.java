/*
 * Integer codes for the certificate pages, numbered 1 to 4 with no gaps, so FIRST_PAGE to
 * LAST_PAGE bounds every valid code.
 */
package cn.org.bjca.sdk.core.service;

/**
 * 证书页面入口
 */
public class IndexPage {

    /** 下载证书 */
    public static final int DOWNLOAD = 1;
    /** 找回证书 */
    public static final int FIND_BACK = 2;
    /** 证书详情 */
    public static final int CERT_PAGE = 3;
    /** 更新证书 */
    public static final int UPDATE = 4;

    public static final int FIRST_PAGE = DOWNLOAD;
    public static final int LAST_PAGE = UPDATE;
}
