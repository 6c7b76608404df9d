/*
 * Serializable order detail, used by the detail screen and, through NurseAppointment, by the order
 * lists. It carries status, time, address, patient, nurse, fee and record fields. It also turns
 * the raw status code, the service time and the amounts in fen into display text.
 */
package com.dalmevex.net.res.order;

import com.dalmevex.net.res.index.NurseServe;
import com.library.baseui.utils.date.DateUtil;
import com.library.baseui.utils.string.MoneyUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.user.Doc;

/**
 * 护理订单详情，金额单位为分
 */
public class OrdersDetailsRes implements Serializable {
    public String id;
    //WAIT_ASSESS 待评估，WAIT_PAY 待支付，WAIT_SERVE 待服务，GOING 服务中，WAIT_COMMENT / FINISH 已完成，CANCEL 已取消，REFUSE 已拒绝
    public String appointmentStatus;
    public String serveTitle;
    //服务时间
    public Date serverTime;
    //患者期望时间
    public Date hopeTime;
    public Date startTime;
    public Date endTime;
    public Date createTime;
    public Date servePayTime;
    public Date consumablePayTime;
    //护理记录时间，null 没有护理记录
    public Date recordTime;
    public String consigneeAddress;
    public String longitude;
    public String latitude;
    //服务对象
    public String compatName;
    public String compatGender;
    public String compatAge;
    public String compatMobile;
    //申请人
    public String patName;
    public String patAvatar;
    public String illnessName;
    public String remark;
    public List<AttaRes> attas;
    //护士
    public String docName;
    public String deptName;
    public String docTitle;
    public Doc userDoc;
    //已出发时有值
    public String entityName;
    //0 在服务时间内，大于0 未到服务时间，小于0 已超出服务时间
    public int betweenStart;
    //服务项目
    public List<NurseServe> charges;
    public long serveFee;
    //耗材
    public List<ConsumableRes> consumables;
    public long consumableFee;
    //null 没有耗材费用，true 已支付，false 未支付
    public Boolean consumablePayStatus;
    //是否在定位
    public boolean openLocation;
    public String refuseReason;
    public String refuseUserType;
    //护理记录
    public String recordServeSummarize;
    public String recordRemark;
    public List<AttaRes> recordAttas;

    public String orderState() {
        // A missing status shows as an empty label instead of failing in the switch, because
        // switching on a null String throws.
        if (appointmentStatus == null) {
            return "";
        }
        switch (appointmentStatus) {
            case "WAIT_ASSESS":
                return "待评估";
            case "WAIT_PAY":
                return "待支付";
            case "WAIT_SERVE":
                return "待服务";
            case "GOING":
                return "服务中";
            // WAIT_COMMENT and FINISH fall through to the same label, so an order still awaiting
            // comment already shows as completed.
            case "WAIT_COMMENT":
            case "FINISH":
                return "已完成";
            case "CANCEL":
                return "已取消";
            case "REFUSE":
                return "已拒绝";
            // Any status not listed, including values the server adds later, yields an empty
            // label.
            default:
                return "";
        }
    }

    /**
     * 未到服务时间的提示
     */
    public String getServiceDialog() {
        // The notice is built from serverTime, not hopeTime, so it shows the arranged time,
        // formatted with DateUtil.SERVICE_TIME_FORMAT.
        return "服务时间为" + DateUtil.formatDate(serverTime, DateUtil.SERVICE_TIME_FORMAT) + "，请在服务时间内出发";
    }

    public String getServeFee() {
        // serveFee is in fen; MoneyUtil.formatPrice turns it into the display string, and
        // getConsumableFee does the same for consumableFee.
        return MoneyUtil.formatPrice(serveFee);
    }

    public String getConsumableFee() {
        return MoneyUtil.formatPrice(consumableFee);
    }
}
