/*
 * Holds one process-wide provider in static fields: init stores the context, builds the provider
 * through ProviderFactory under a fixed name and runs its init. getProvider hands the provider
 * back only once both the context and the provider are set.
 */
package cn.org.bjca.c.api;

import android.content.Context;
import cn.org.bjca.c.common.CodedException;

public class WirelessFacade {

	private static String providerName;

	private static Context appContext;
	/**
	 * 安全算法提供对象
	 */
	public static Provider provider;

	/**
	 * 初始化运行环境
	 * 
	 * @param ctxt
	 *            Android上下文，如Activity
	 * @return 1:初始化成功，其他为异常
	 * @throws CodedException
	 */
	public static int init(Context ctxt) throws CodedException
	{
		appContext = ctxt;

		providerName = "SoftWirelessImpl";

		provider = ProviderFactory.createProvider(providerName);

		int ret = provider.init(appContext);

		// Any status other than 1 becomes a CodedException carrying that status as its code, so a
		// normal return always yields 1.
		if (ret != 1)
		{
			throw new CodedException(ret, "setEnv 环境初始化异常：" + ret);
		}

		return ret;
	}

	/**
	 * 获取已初始化的安全算法提供对象
	 * 
	 * @return
	 * @throws CodedException
	 */
	public static Provider getProvider() throws CodedException
	{
		if (appContext == null || provider == null)
		{
			// Code 1008 signals use before init; a null field shows as "null" in the message.
			throw new CodedException(1008, "没有初始化错误" + appContext + provider);
		}
		return provider;
	}
}
