/*
 * Request base that adds a token, a session id, a list of UserProfile items and a DeviceInfo
 * detail to BaseBean.
 */
package cn.org.bjca.signet.component.core.model2;

import cn.org.bjca.signet.component.core.model.UserProfile;

import java.util.List;

public class BaseRequest extends BaseBean {

    private String token;
    private String sessionId;
    private List<UserProfile> items;
    /**
     * sessionId and detail have setters but no getters here, so they are only ever written.
     */
    private DeviceInfo detail;

    public void setDetail(DeviceInfo detail) {
        this.detail = detail;
    }

    public void setItems(List<UserProfile> items) {
        this.items = items;
    }

    public String getToken() {
        return token;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public List<UserProfile> getItems() {
        return items;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
