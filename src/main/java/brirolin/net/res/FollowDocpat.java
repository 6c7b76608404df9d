/*
 * Jackson-mapped doctor–patient relation holding only its id, with unknown JSON fields skipped.
 */
package brirolin.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 医患关系
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowDocpat implements Serializable {
    public String id;
}
