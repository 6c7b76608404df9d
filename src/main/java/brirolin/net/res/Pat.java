/*
 * Patient display data (name, avatar, gender) read from JSON; unknown fields are ignored, so extra
 * server fields do not fail parsing.
 */
package brirolin.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 患者信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Pat implements Serializable {
    public String patName;
    public String patAvatar;
    public String patGender;
}
