/*
 * Checked exception that pairs a message with an error code; the one-argument constructor keeps
 * the default code and the two-argument one replaces it.
 */
package cn.org.bjca.signet.component.core.error;

public final class SdkException extends Exception {

    private String errorCode = "0x12200000";

    private SdkException() {
    }

    public SdkException(String msg) {
        super(msg);
    }

    public SdkException(String errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public final String getErrorCode() {
        return errorCode;
    }
}
