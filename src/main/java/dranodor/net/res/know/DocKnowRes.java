/*
 * Voice knowledge item with title, audio url, and like and read counts.
 */
package dranodor.net.res.know;

import java.io.Serializable;

/**
 * 医生说（语音知识）
 */
public class DocKnowRes implements Serializable {
    public String id;
    public String title;
    //语音地址
    public String url;
    public int likeCount;
    public int readCount;
}
