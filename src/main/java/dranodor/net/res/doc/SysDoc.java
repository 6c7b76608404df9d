/*
 * Author's avatar and name, as embedded in DocArticleVo.
 */
package dranodor.net.res.doc;

import java.io.Serializable;

/**
 * 作者
 */
public class SysDoc implements Serializable {
    public String docAvatar;
    public String docName;
}
