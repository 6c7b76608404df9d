package mivolia.net.res.exa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 开单结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExaBillingRes extends ExamDataRes {
}
