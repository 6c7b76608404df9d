/*
 * Represents one chat message in a consultation, deserialized from JSON, whose replyContent may
 * itself hold a JSON payload depending on replyContentType. The article, examine,
 * recommended-doctor and team accessors parse that payload on demand and cache the result, using
 * an empty object when parsing yields null. getNurseData, getContinuedData and getCaseData instead
 * copy selected keys into plain fields, so they must run before those fields are read. Other
 * helpers format the voice duration, pick a display time and classify the message.
 */
package brirolin.net.res.consult;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utils.string.MoneyUtil;
import com.retrofits.utils.ArticleUtils;

import java.io.Serializable;
import java.util.Date;

import brirolin.net.res.ChatExamine;

import modulebase.data.ArticleBean;
import modulebase.net.res.mdt.TeamServiceRes;
import modulebase.net.res.user.Doc;

import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultMessage implements Serializable {
    public String id;//唯一Id
    public String replyContent;//None    回复内容
    public Date createTime;//  None    创建时间
    public String replyContentType;//  None    回复内容类型
    public String replierId;//  None    回复人id
    public String replierType;//  None    回复人类型
    public Date replyTime;//None    回复时间

    private Boolean isRead; //是否为未读 发送方状态

    public String duration; //语音时长

    /**
     * Excluded from JSON binding; stays "" unless getCaseData finds a diagnosis.
     */
    @JsonIgnore
    public String diagnosis = "";//诊断

    public String serviceName;//service content name
    public String serviceTitle;//service content title
    public String serviceMsg;//service content message
    public String serviceId;//service content id

    public String recipeDiagnosis;//处方诊断
    public String recipeOrderId;//处方订单号

    /**
     * Cache for getRecommendMDT, excluded from JSON binding.
     */
    @JsonIgnore
    private TeamServiceRes teamServiceRes;//团队

    @JsonIgnore
    private Doc docRes;//推荐附加医生
    /**
     * Source text for getRecommendDoc and getRecommendMDT; if it is empty when either runs it is
     * copied from replyContent, so presetting it makes them parse a different payload.
     */
    @JsonIgnore
    public String replyContentTemp;

    public int sendType;  //消息发送方向（-1：接收，1，发送）
    public String sendId;//消息发送id

    public String consultId;
    public boolean is7NError;
    private ArticleBean chatArticle;
    private ChatExamine chatExamine;

    public String teamId;
    public String msgLevel;
    public String localityPath;
    public Boolean hasAtta;


    /**
     * Converts a millisecond string to whole minutes and seconds, dropping the remainder: "125000"
     * is 125 s, giving 2′5″; "60000" gives 1′ only; anything under 1000 ms, or an empty duration,
     * gives an empty string.
     */
    public String getDuration() {
        if (TextUtils.isEmpty(duration))
            return "";
        String str = "";
        int time = MoneyUtil.toInt(duration, 0) / 1000;
        int m = time / 60;
        if (m > 0) {
            str = m + "′";
        }
        int s = time % 60;
        if (s > 0)
            str = str + s + "″";
        return str;
    }

    /**
     * Parses replyContent once; a null parse result is replaced by an empty ArticleBean, so later
     * calls return the cached object without reparsing. getExamine works the same way for
     * ChatExamine.
     */
    public ArticleBean getArticle() {
        if (chatArticle == null)
            chatArticle = ArticleUtils.jsonToObject(replyContent, ArticleBean.class);
        if (chatArticle == null)
            chatArticle = new ArticleBean();
        return chatArticle;
    }

    public ChatExamine getExamine() {
        if (chatExamine == null)
            chatExamine = ArticleUtils.jsonToObject(replyContent, ChatExamine.class);
        if (chatExamine == null)
            chatExamine = new ChatExamine();
        return chatExamine;
    }

    /**
     * Replaces the cached examine, so getExamine returns it without parsing replyContent.
     */
    public void setChatExamine(ChatExamine chatExamine) {
        this.chatExamine = chatExamine;
    }

    /**
     * Falls back to createTime when no reply time came from the server; both may be null.
     */
    public Date getReplyTime() {
        return replyTime == null ? createTime : replyTime;
    }

    /**
     * An empty content type reports TEXT without reading msgLevel; otherwise msgLevel must be
     * non-null, only USER-level messages expose their real type, and all others report SYS.
     */
    public String getMsgType() {
        if (TextUtils.isEmpty(replyContentType)) {
            return "TEXT";
        }
        if (msgLevel.equals("USER")) {
            return replyContentType;
        }
        return "SYS";
    }

    @JsonIgnore
    public void getNurseData() {//解析护士文章
        // Only NURSE messages are parsed. JSONObject.get throws JSONException for a missing key,
        // so fields assigned before the failure keep their new values and the later ones keep
        // their old values.
        if ("NURSE".equals(replyContentType))
            try {
                JSONObject jsonObject = new JSONObject(replyContent);
                serviceTitle = jsonObject.get("title").toString();
                serviceName = jsonObject.get("name").toString();
                serviceMsg = jsonObject.get("content").toString();
                serviceId = jsonObject.get("id").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    @JsonIgnore
    public void getContinuedData() {//解析处方
        // Only RECIPE messages are parsed, with the same partial-update behaviour on a missing key
        // as getNurseData.
        if ("RECIPE".equals(replyContentType)) {
            try {
                JSONObject jsonObject = new JSONObject(replyContent);
                recipeDiagnosis = jsonObject.get("recipeDiagnosis").toString();
                recipeOrderId = jsonObject.get("recipeOrderId").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JsonIgnore
    public void getCaseData() {//解析病例
        // Only MEDICAL messages are parsed; on any JSON failure diagnosis keeps its previous
        // value, which starts empty.
        if ("MEDICAL".equals(replyContentType)) {
            try {
                JSONObject jsonObject = new JSONObject(replyContent);
                Object o = jsonObject.get("diagnosis");
                if (o != null) {
                    diagnosis = o.toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //fenzhong
    @JsonIgnore
    public boolean isOverTime() {
        // A message with no createTime counts as overtime.
        if (createTime == null)
            return true;
        // 120000 ms is two minutes since creation.
        return (System.currentTimeMillis() - createTime.getTime()) >= 120000;
    }

    @JsonIgnore
    public Doc getRecommendDoc() {//解析推荐
        // Returns the cached doctor after the first call, so later changes to replyContentTemp
        // have no effect.
        if (docRes != null)
            return docRes;
        if (TextUtils.isEmpty(replyContentTemp)) {
            replyContentTemp = replyContent;
        }
        // A null parse result becomes an empty Doc, which is cached as well.
        Doc doc = ArticleUtils.jsonToObject(replyContentTemp, Doc.class);
        if (doc == null)
            doc = new Doc();
        docRes = doc;
        return docRes;
    }

    @JsonIgnore
    public TeamServiceRes getRecommendMDT() {//解析团队
        if (teamServiceRes != null)
            return teamServiceRes;
        if (TextUtils.isEmpty(replyContentTemp)) {
            replyContentTemp = replyContent;
        }
        TeamServiceRes mdt = ArticleUtils.jsonToObject(replyContentTemp, TeamServiceRes.class);
        if (mdt == null)
            mdt = new TeamServiceRes();
        teamServiceRes = mdt;
        return teamServiceRes;
    }
}
