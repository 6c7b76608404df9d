/*
 * Binds a ConfigStore to the provider a session uses. One constructor takes a ready store; the
 * other builds one holding a single provider. loadProvider picks the current provider by serial,
 * and setAlgorithm rewrites the store's algorithm codes from a preset name.
 */
package cn.org.bjca.c.api.config;

/**
 * 会话配置，持有ConfigStore和当前供应商信息
 * 
 *
 */
public class SessionManager {

	/**
	 * 当前设备提供商信息
	 */
	private ProviderInfo provider;

	private ConfigStore store;

	private String name;

	private boolean ready;
	
	private String alias;

	public SessionManager(ConfigStore store)
	{
		name = null;
		this.store = null;
		provider = null;
		ready = false;
		this.store = store;
	}

	/**
	 * The provider is always registered under serial "SoftWirelessImpl"; the argument only becomes
	 * its vendor.
	 */
	public SessionManager(String _ProviderName)
	{
		name = null;
		store = null;
		provider = null;
		ready = false;
		store = new ConfigStore();
		ProviderInfo provider = new ProviderInfo();
		provider.setTag("SoftWirelessImpl");
		provider.setSerial("SoftWirelessImpl");
		provider.setDescription("示例机构软实现");
		provider.setNote("SoftWirelessImpl");
		provider.setKind(4);
		provider.setVendor(_ProviderName);
		store.addProvider(provider);
		store.setAlgorithms(new AlgorithmConfig());
	}

	public ProviderInfo loadProvider(String name) {
		ProviderInfo p = store.getProvider(name);
		if (p != null) {
			provider = p;
			alias = name;
			return provider;
		}

		// 未找到时使用当前选中的供应商
		String selector = store.getSelected();
		provider = store.getProvider(selector);

		return provider;
	}

	public void setAlgorithm(String algorithmName, int hashType)
	{
		if (algorithmName == null)
		{
			return;
		}
		AlgorithmConfig instance = store.getAlgorithms();
		if (algorithmName.equalsIgnoreCase("RSA-1024"))
		{
			instance.setAsymmetric(1);
			instance.setHash(hashType);
			instance.setSymmetric(1);
			instance.setMode(0);
		}
		else if (algorithmName.equalsIgnoreCase("RSA-2048"))
		{
			instance.setAsymmetric(3);
			instance.setHash(hashType);
			instance.setSymmetric(1);
			instance.setMode(0);
		}
		else if (algorithmName.equalsIgnoreCase("SM2-256"))
		{
			instance.setAsymmetric(2);
			instance.setHash(hashType);
			instance.setSymmetric(2);
			instance.setMode(1);
		}
		else
		{
			// Unknown names leave the config unchanged, while "SM2-256" sets asymmetric 2,
			// symmetric 2 and mode 1.
			return;
		}
		store.setAlgorithms(instance);
	}

}
