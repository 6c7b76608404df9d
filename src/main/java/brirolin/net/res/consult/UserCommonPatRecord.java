/*
 * Holds a patient's record text in one string field, mapped from JSON with unknown properties
 * ignored.
 */
package brirolin.net.res.consult;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 就诊人病历记录
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserCommonPatRecord implements Serializable {
    public String compatRecord;
}
