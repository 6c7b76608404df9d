/*
 * Sign-init reply that extends ResponseBase with the user profiles to sign plus algorithm, usage,
 * random value and batch id. AddSignDataResponse reuses it unchanged, so a change here alters both
 * replies.
 */
package cn.org.bjca.signet.component.core.bean;

import java.util.List;

import cn.org.bjca.signet.component.core.model.UserProfile;

/**
 * m2/signinit 的回执：待签数据、算法、用途、随机数与批次号
 */
public class SignInitResponse extends ResponseBase {

    private List<UserProfile> users;
    private String algorithm;
    private String usage;
    private String random;
    private String batchId;

    public List<UserProfile> getUsers() {
        return users;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getUsage() {
        return usage;
    }

    public String getRandom() {
        return random;
    }

    public String getBatchId() {
        return batchId;
    }
}
