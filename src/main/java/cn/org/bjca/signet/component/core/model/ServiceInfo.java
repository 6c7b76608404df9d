/*
 * Exposes one service name through a getter.
 */
package cn.org.bjca.signet.component.core.model;

public class ServiceInfo {
    private String serviceName;

    public String getServiceName() {
        return serviceName;
    }
}
