/*
 * Counters read from JSON; unknown fields are skipped, and any missing count stays zero.
 */
package brirolin.net.res.service;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceRes {
    public int goingConsultMsgCount;
    public int noHandleConsultCount;
    public int noReadNum;
    public int noReadTeamCustomerNum;
}
