/*
 * A selected consult with patient name, content and praise count. The getter exposes its id.
 */
package dranodor.net.res.consult1;

import java.io.Serializable;

/**
 * 精选咨询
 */
public class ConsultsRes implements Serializable {
    public String consultId;
    public String patName;
    public String consultContent;
    public int praiseNum;

    public String getConsultId() {
        return consultId;
    }
}
