/*
 * Response for a knowledge item's likes and reads; only its id is mapped here.
 */
package dranodor.net.res.know;

import java.io.Serializable;

/**
 * 知识的点赞、阅读数
 */
public class DocKnowDateRes implements Serializable {
    public String id;
}
