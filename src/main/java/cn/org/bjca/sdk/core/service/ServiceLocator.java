/*
 * Lazily creates a DefaultCertService on the first getService call and returns that same instance
 * afterwards.
 */
package cn.org.bjca.sdk.core.service;

public class ServiceLocator {

    private static CertService service;

    public static CertService getService() {
        if (service == null) {
            service = new DefaultCertService();
        }
        return service;
    }
}
