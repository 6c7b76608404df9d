/*
 * Response item pairing one group with its member count and its follow-up patient entries.
 */
package mpat.net.res.pat.group;

import java.util.List;

/**
 * 一个分组和分组中的患者
 */
public class DocPatGroupVo {
    public DocPatGroup docPatGroup;
    public int memberCount;
    public List<FollowDocpatVoResult> followDocpatDTOs;
}
