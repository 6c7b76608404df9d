/*
 * Holds one session's algorithm config, a set of names, a selected key, and providers keyed by
 * their serial, so provider lookups go by that serial.
 */
package cn.org.bjca.c.api.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存算法配置、名称和按编号注册的供应商信息
 * 
 *
 */
public final class ConfigStore {

    private AlgorithmConfig algorithms;

    private Map<String, String> names;

    private String selected;

    private Map<String, ProviderInfo> providers;

    public ConfigStore() {

        algorithms = new AlgorithmConfig();

        names = new HashMap<String, String>();

        providers = new HashMap<String, ProviderInfo>();
    }

    public AlgorithmConfig getAlgorithms()
    {
        return algorithms;
    }

    public void setAlgorithms(AlgorithmConfig algorithms)
    {
        this.algorithms = algorithms;
    }

    public void addProvider(ProviderInfo provider)
    {
        // A provider whose serial is already registered replaces the earlier one; a null serial is
        // stored under HashMap's null key.
        providers.put(provider.getSerial(), provider);
    }

    public ProviderInfo getProvider(String type) {
        return providers.get(type);
    }

    public void addName(String name)
    {
        // Each name is stored as both key and value, so getName returns its argument when present
        // and null otherwise.
        names.put(name, name);
    }

    public String getName(String sn) {
        return names.get(sn);
    }

    public String getSelected()
    {
        return selected;
    }

    public void setSelected(String selected)
    {
        this.selected = selected;
    }

    public String toString()
    {
        return (new StringBuilder()).append(getAlgorithms().getAsymmetric()).append("***").append(names.keySet())
                .append("***").append(providers.keySet()).toString();
    }
}
