package mdistance.net.res.examine.emr;

import java.io.Serializable;

/**
 * 病人的住院病历
 */
public class BookEmrPatient implements Serializable {
    //主诉
    public String complaint;
}
