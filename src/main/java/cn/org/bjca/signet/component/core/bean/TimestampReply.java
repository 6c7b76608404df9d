/*
 * Reply exposing a timestamp held as a string and returned unparsed.
 */
package cn.org.bjca.signet.component.core.bean;

public class TimestampReply extends ResponseBase {

    private String timestamp;

    public String getTimestamp() {
        return timestamp;
    }
}
