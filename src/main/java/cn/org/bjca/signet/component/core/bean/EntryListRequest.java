/*
 * Named list of signing entries with a code, a description and version "2.0". Entries are added
 * through the list that getEntries returns, because the class has no setter for them.
 */
package cn.org.bjca.signet.component.core.bean;

import cn.org.bjca.signet.component.core.model.SignRequest;
import java.util.ArrayList;
import java.util.List;

public class EntryListRequest {

    private String code;
    private String name;
    private String description;
    /**
     * Created here and never replaced, so getEntries always returns the same non-null list. Its
     * element type is the imported model SignRequest, which shadows this package's SignRequest.
     */
    private List<SignRequest> entries = new ArrayList<SignRequest>();
    private String version = "2.0";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SignRequest> getEntries() {
        return entries;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
