/*
 * Bundles one MDT consultation response: team info and members, the consultation, service base
 * info, attachments and a list of ConsultReport entries. It is serializable, and Jackson skips
 * unknown fields when it reads one.
 */
package brirolin.net.res.mdt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import brirolin.net.res.consult.ConsultInfo;

import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.mdt.DocTeamRes;
import modulebase.net.res.mdt.TeamServiceRes;
import modulebase.net.res.user.Doc;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MdtConRes implements Serializable {
    public DocTeamRes teamInfo;
    public ConsultInfo consultInfo;
    public List<Doc> teamMemberList;
    public TeamServiceRes serveBaseInfo;
    public List<AttaRes> attaList;
    public List<ConsultReport> consultReportList;
}
