/*
 * Jackson-mapped examination form shown in a chat; unknown JSON fields are ignored, and getType
 * turns the raw type code into a display label.
 */
package brirolin.net.res;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 聊天中的检查检验单
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatExamine implements Serializable {
    public String id;
    public String type;//CHECK：检查，INSPECT：检验
    public String diagnosis;

    /**
     * Maps CHECK to the check-form label and INSPECT to the inspection-form label; any other code,
     * including null, returns an empty string.
     */
    @JsonIgnore
    public String getType() {
        if ("CHECK".equals(type)) {
            return "检查单";
        }
        if ("INSPECT".equals(type)) {
            return "检验单";
        }
        return "";
    }
}
