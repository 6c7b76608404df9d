/*
 * Holds one SignStore, created on first use; it declares nothing else, so callers reach the static
 * maps inherited from DataStore.
 */
package cn.org.bjca.signet.component.core.store;

public class SignStore extends DataStore {
    private static SignStore instance;

    private SignStore() {
    }

    public static SignStore getInstance() {
        if (null == instance) {
            synchronized (SignStore.class) {
                instance = new SignStore();
            }
        }
        return instance;
    }

}
