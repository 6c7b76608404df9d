/*
 * Serializable item that NurseApi.refuseReasons returns inside MBaseResultObject.
 */
package com.dalmevex.net.res.order;

import java.io.Serializable;

/**
 * 拒绝申请的原因（字典项）
 */
public class RefuseApplyRes implements Serializable {
    /**
     * The only field, so each reason carries just this value.
     */
    public String dicValue;
}
