/*
 * Serializable pair of a patient record and that patient's follow-up record.
 */
package mpat.net.res.pat.group;

import java.io.Serializable;

import mpat.net.res.pat.FollowDocpat;
import mpat.net.res.pat.Pat;

/**
 * 随访患者
 */
public class FollowDocpatVoResult implements Serializable {
    public Pat userPat;
    public FollowDocpat followDocpat;

    public FollowDocpat getFollowDocpat() {
        return followDocpat;
    }
}
