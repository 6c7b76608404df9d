/*
 * Serializable record of one consultation report: its ids, the author doctor, the report content,
 * a status flag and the last change; Jackson ignores unknown JSON fields.
 */
package brirolin.net.res.mdt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultReport implements Serializable {
    public String consultId;
    public String docId;
    public String docName;
    public String examineId;
    public String hosId;
    public String id;
    public String modifierId;
    public Date modifyTime;
    public String reportContent;
    public Boolean reportStatus;
}
