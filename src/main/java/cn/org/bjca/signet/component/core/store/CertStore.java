/*
 * Lazily creates and returns one CertStore instance; it adds no data of its own, so it exposes
 * DataStore's static maps, which every store shares.
 */
package cn.org.bjca.signet.component.core.store;

public class CertStore extends DataStore {

    private static CertStore instance;

    private CertStore() {
    }

    public static CertStore getInstance() {
        if (null == instance) {
            synchronized (CertStore.class) {
                instance = new CertStore();
            }
        }
        return instance;
    }

}
