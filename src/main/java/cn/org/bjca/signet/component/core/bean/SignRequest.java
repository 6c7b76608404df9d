/*
 * Signed request bundling a request id, an AppCredentials header, a signature, ErrorInfo meta, a
 * DeviceInfo payload and version "2.0". The model package has a class with the same name, and
 * EntryListRequest imports that one, not this one.
 */
package cn.org.bjca.signet.component.core.bean;

import cn.org.bjca.signet.component.core.model.AppCredentials;
import cn.org.bjca.signet.component.core.model.DeviceInfo;
import cn.org.bjca.signet.component.core.model.ErrorInfo;

public class SignRequest {

    private String requestId;
    private AppCredentials header;
    private String signature;
    private ErrorInfo meta;
    private DeviceInfo payload;
    private String version = "2.0";

    public void setPayload(DeviceInfo payload) {
        this.payload = payload;
    }

    public void setMeta(ErrorInfo meta) {
        this.meta = meta;
    }

    public void setHeader(AppCredentials header) {
        this.header = header;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Stores the signature string as given; nothing here produces or validates it.
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }
}
