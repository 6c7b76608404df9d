/*
 * Deserialized consult with its info, doctor and attachments, plus a helper that lists the
 * attachment URLs.
 */
package mivolia.ui.bean.consult;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.user.Doc;
import mpat.net.res.record.ConsultInfo;

/**
 * 咨询详情
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultsRes implements Serializable {
    public ConsultInfo consultInfo;
    public Doc userDocVo;
    //咨询的图片
    public List<AttaRes> attaList;

    public ArrayList<String> getImageUrls() {
        // Builds a fresh list on each call; a null attaList gives an empty list, never null.
        ArrayList<String> urls = new ArrayList<>();
        if (attaList != null) {
            for (AttaRes atta : attaList) {
                urls.add(atta.attaFileUrl);
            }
        }
        return urls;
    }
}
