/*
 * Face-login state result: an image URL and whether face login is open.
 */
package maccount.net.res;

/**
 * 人脸登录状态
 */
public class UserVerStateRea {
    public String faceImageUrl;
    public boolean openStatus;
}
