/*
 * Single shared SessionStore, created on the first getInstance call; like the other stores, it
 * keeps no state outside DataStore's static maps.
 */
package cn.org.bjca.signet.component.core.store;

public class SessionStore extends DataStore {

    private static SessionStore instance;

    private SessionStore() {
    }

    public static SessionStore getInstance() {
        if (null == instance) {
            synchronized (SessionStore.class) {
                instance = new SessionStore();
            }
        }
        return instance;
    }

}
