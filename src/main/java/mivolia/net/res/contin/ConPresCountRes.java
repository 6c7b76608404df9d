package mivolia.net.res.contin;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 续方数量
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConPresCountRes implements Serializable {
    //待处理的续方申请数
    public int applyCount;
}
