/*
 * Carries an event type string; version stays "2.0" because there is no setter for it.
 */
package cn.org.bjca.signet.component.core.bean;

public class EventRequest {

    private String eventType;
    private String version = "2.0";

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
