/*
 * Patient details for the chat page, with getters that fall back to other values when parts are
 * missing.
 */
package mpat.net.res.chat;

import android.text.TextUtils;

import java.io.Serializable;

import mpat.net.res.pat.FollowDocpat;
import mpat.net.res.pat.Pat;
import mpat.net.res.pat.UserPatPrivate;

/**
 * 聊天页的患者信息
 */
public class ChatOtherRes implements Serializable {
    public Pat userPat;
    public UserPatPrivate userPatPrivate;
    public FollowDocpat followDocpat;

    public String getIdcard() {
        // Returns "" when the private info is absent; the inner patIdcard field is returned as it
        // stands.
        return userPatPrivate == null ? "" : userPatPrivate.patIdcard;
    }

    public String getPhone() {
        return userPatPrivate == null ? "" : userPatPrivate.patMobile;
    }

    /**
     * 有备注名显示备注名
     */
    public String getName() {
        String name = followDocpat == null ? null : followDocpat.getPatDisplayname();
        // TextUtils.isEmpty treats both null and "" as no remark name, so an empty remark name
        // falls back to the real name.
        return TextUtils.isEmpty(name) ? userPat.patName : name;
    }
}
