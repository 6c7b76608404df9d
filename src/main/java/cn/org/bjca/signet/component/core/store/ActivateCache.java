package cn.org.bjca.signet.component.core.store;

public class ActivateCache extends DataStore {

    private static ActivateCache instance;

    private ActivateCache() {
    }

    public static ActivateCache getInstance() {
        if (null == instance) {
            synchronized (ActivateCache.class) {
                instance = new ActivateCache();
            }
        }
        return instance;
    }

}
