/*
 * Jackson-mapped wrapper that pairs one consultation message with its patient, its doctor and its
 * attachment list; unknown fields are skipped.
 */
package brirolin.net.res.service;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import brirolin.net.res.Pat;
import brirolin.net.res.consult.ConsultMessage;

import modulebase.data.SysAttachment;
import modulebase.net.res.user.Doc;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultMessageDTO {
    public ConsultMessage consultMessage;
    public Pat userPat;
    public Doc userDocVo;
    public List<SysAttachment> attaList;
}
