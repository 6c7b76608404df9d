/*
 * One signature result: certificate, signature value, hash, timestamp and algorithm, as public
 * fields with setters. ServiceClient.postInfo serializes it with Gson into the "jsonMap" form
 * value.
 */
package cn.org.bjca.sdk.core.model;

import java.io.Serializable;

public class SignInfo implements Serializable {


    public String certificate;  //证书
    public String signature;    //签名值
    public String hash;         //hash值
    public String timestamp;    //签名的时间戳
    public String algorithm;    //签名算法

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
