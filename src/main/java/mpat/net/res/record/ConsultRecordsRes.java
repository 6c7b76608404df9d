/*
 * Serializable wrapper around a single ConsultInfo, one per consultation record.
 */
package mpat.net.res.record;

import java.io.Serializable;

/**
 * 患者的一条咨询记录
 */
public class ConsultRecordsRes implements Serializable {
    public ConsultInfo consultInfo;
}
