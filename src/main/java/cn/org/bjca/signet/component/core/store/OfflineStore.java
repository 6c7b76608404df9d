/*
 * getInstance builds one OfflineStore on the first call and returns it afterwards; all of its data
 * live in DataStore's shared static maps.
 */
package cn.org.bjca.signet.component.core.store;

public class OfflineStore extends DataStore {

    private static OfflineStore instance;

    private OfflineStore() {
    }

    public static OfflineStore getInstance() {
        if (null == instance) {
            synchronized (OfflineStore.class) {
                instance = new OfflineStore();
            }
        }
        return instance;
    }

}
