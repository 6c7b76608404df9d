/*
 * Doctor service settings: one Serve per service holding price, open flag and reply limit, plus
 * the silent-mode flag and time range. Every nested object is created with defaults, so a new
 * instance never has a null Serve or DocPri, and canReplyNumber starts at -1. The getters turn
 * these into prices as doubles, an open-state array and reply-limit checks.
 */
package dranodor.net.res.setting;

import android.text.TextUtils;

import com.library.baseui.utils.string.MoneyUtil;

import java.io.Serializable;

/**
 * 医生的业务设置：价格单位为分，回复条数 -1 为不限制
 */
public class SettingDocServe implements Serializable {
    //图文问诊
    public Serve picConsultServe = new Serve();
    //视频问诊
    public Serve videoConsultServe = new Serve();
    //复诊续方
    public Serve continuationConsultServe = new Serve();
    //加号
    public Serve appointmentOutpatientConsultServe = new Serve();
    //免打扰
    public DocPri docPri = new DocPri();
    public String silentStarttime;
    public String silentEndtime;

    /**
     * 开通状态：0 图文问诊，1 未用，2 视频问诊，3 免打扰，4 加号，5 复诊续方
     */
    public boolean[] getOpenState() {
        // Indexes follow the doc above, and slot 1 is always false. For example, pic consult and
        // silent mode open give {true, false, false, true, false, false}.
        return new boolean[]{picConsultServe.isUsed, false, videoConsultServe.isUsed,
                docPri.isSilentUsed, appointmentOutpatientConsultServe.isUsed, continuationConsultServe.isUsed};
    }

    public double getPicPrice() {
        return picConsultServe.getPrice();
    }

    public double getVideoPicPrice() {
        return videoConsultServe.getPrice();
    }

    public double getPrescribePrice() {
        return continuationConsultServe.getPrice();
    }

    public boolean isOpenConsultNum() {
        // True when a limit is set. The default of -1 means unlimited, so a fresh instance reports
        // false.
        return getConsultPatCanReplyNumber() != -1;
    }

    public boolean isOpenReviewConsultNum() {
        return getContinuationCanReplyNumber() != -1;
    }

    public int getConsultPatCanReplyNumber() {
        return picConsultServe.canReplyNumber;
    }

    public void setConsultPatCanReplyNumber(int number) {
        picConsultServe.canReplyNumber = number;
    }

    public int getContinuationCanReplyNumber() {
        return continuationConsultServe.canReplyNumber;
    }

    public void setContinuationCanReplyNumber(int number) {
        continuationConsultServe.canReplyNumber = number;
    }

    public String getStartTime() {
        return silentStarttime;
    }

    public String getEndTime() {
        return silentEndtime;
    }

    public static class Serve implements Serializable {
        //价格（分）
        public String servePrice;
        public boolean isUsed;
        //患者可回复条数，-1 不限制
        public int canReplyNumber = -1;

        /**
         * 价格（分），未设置时 -1
         */
        double getPrice() {
            // An empty or null price gives -1 without parsing; otherwise MoneyUtil receives -1 as
            // its fallback. The result stays in fen, so "1500" gives 1500.0.
            if (TextUtils.isEmpty(servePrice)) {
                return -1;
            }
            return MoneyUtil.parseDouble(servePrice, -1);
        }
    }

    /**
     * Holds only the silent-mode flag; the silent time range is kept on SettingDocServe itself.
     */
    public static class DocPri implements Serializable {
        public boolean isSilentUsed;
    }
}
