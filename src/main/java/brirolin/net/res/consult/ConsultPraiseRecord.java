/*
 * Praise record reduced to its id; Jackson ignores any other fields in the response.
 */
package brirolin.net.res.consult;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 点赞记录
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultPraiseRecord implements Serializable {
    public String id;
}
