/*
 * Lazily created singleton of DataStore; the private constructor leaves getInstance as the way to
 * obtain it.
 */
package cn.org.bjca.signet.component.core.store;

public class ActivateCache extends DataStore {

    /**
     * volatile so that the double-checked lock publishes a fully built instance to other threads.
     */
    private static volatile ActivateCache instance;

    private ActivateCache() {
    }

    public static ActivateCache getInstance() {
        if (null == instance) {
            synchronized (ActivateCache.class) {
                if (null == instance) {
                    instance = new ActivateCache();
                }
            }
        }
        return instance;
    }

}
