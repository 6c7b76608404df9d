/*
 * Serializable holder for the nurse home screen: unread and pending counts, consult switches, a
 * score, and lists of services, news items and today's orders.
 */
package com.dalmevex.net.res.index;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

import modulebase.net.res.InformationNews;

/**
 * 护士首页数据
 */
public class UserNurseIndexVO implements Serializable {
    public int countPicConsultUnread;
    public int noReadOutpatientMessage;
    public int countMessage;
    public int countVideoConsultUnread;
    public int countWaitServe;
    public int countContinuationConsultUnread;
    public int noHandleRecipeCount;
    public int prescriptionUnread;
    public boolean picConsultStatus;
    public boolean videoConsultStatus;
    public boolean appointmentOutpatientStatus;
    public boolean continuationConsultStatus;
    public double docScore;
    public List<NurseServe> nurseServes;
    public List<InformationNews> informationNewsList;
    public List<NurseAppointment> todayAppointments;

    public String getDocScore() {
        // Formats the score with exactly one decimal place. For example, 5 becomes "5.0" and 4.56
        // becomes "4.6".
        return new DecimalFormat("0.0").format(docScore);
    }
}
