/*
 * Wraps one reply in a consultation thread together with the speaking doctor or patient, and
 * derives display data for it. When both a doctor and a patient are attached, the doctor wins in
 * the sender-type, name, avatar and icon accessors because it is checked last. getReplyName builds
 * its styled text through getName.
 */
package brirolin.net.res.consult;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import brirolin.R;
import brirolin.net.res.Pat;

import modulebase.utils.other.GenderUtil;
import modulebase.net.res.user.Doc;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultReplyRes implements Serializable {
    public ConsultMessage consultMessage;
    public Doc userDocVo;     //发言医生
    public Pat userPat;       //发言患者


    //消息类型：true:我   false:患者
    public boolean getMsgSenderType() {
        // False only when a patient is attached without a doctor; a reply with no speaker at all
        // counts as the current user.
        return (userPat == null && userDocVo == null) || userDocVo != null;
    }

    //发言名字
    public Spanned getReplyName() {
        // Returns null when neither speaker is set; a doctor overrides a patient.
        Spanned spanned = null;
        if (userPat != null)
            spanned = getName(userPat.patName, "", "");
        if (userDocVo != null)
            spanned = getName(userDocVo.docName, userDocVo.docTitle, userDocVo.deptName);
        return spanned;
    }

    //发言科室
    public String getDept() {
        if (userDocVo == null)
            return "";
        // Shows the department first and then the title, separated by a spaced bar; with no doctor
        // the result is empty.
        return userDocVo.deptName + "  |  " + userDocVo.docTitle;
    }

    //发言头像
    public String getReplyHead() {
        String url = "";
        if (userPat != null)
            url = userPat.patAvatar;
        if (userDocVo != null)
            url = userDocVo.docAvatar;
        return url;
    }

    /**
     * A null title or dept becomes empty and is then left out. With name N, title T and dept D the
     * text reads N, two spaces, T, then "  |  D", and the title and dept parts are in smaller grey
     * text.
     */
    public Spanned getName(String name, String title, String dept) {
        if (title == null) {
            title = "";
        }
        if (dept == null) {
            dept = "";
        }
        String spanned = "<html><body>";
        spanned = spanned + "<font color=" + "#333333" + ">" + name + "</font>";

        if (!TextUtils.isEmpty(title)) {
            spanned += "<small>" + "<font color=" + "#666666" + ">" + "&nbsp;&nbsp;" + title + "</font>" + "</small>";
        }
        if (!TextUtils.isEmpty(dept)) {
            spanned += "<small>" + "<font color=" + "#666666" + ">" + "&nbsp;&nbsp;|&nbsp;&nbsp;" + dept + "</font>" + "</small>";
        }
        spanned = spanned + "</body></html>";
        return Html.fromHtml(spanned);
    }

    public int getIcon() {//最后还是要返回最近头像
        // The default patient avatar resource is used when no speaker is attached; otherwise the
        // speaker's gender picks the default avatar.
        int icon = R.drawable.default_head_pat;
        if (userPat != null)
            icon = GenderUtil.getDefaultAvatar(userPat.patGender);
        if (userDocVo != null)
            icon = GenderUtil.getDefaultAvatar(userDocVo.docGender);
        return icon;
    }

    @JsonIgnore
    public boolean isMeSender() {
        if (consultMessage == null) {
            return false;
        }
        return "DOC".equals(consultMessage.replierType);
    }

}
