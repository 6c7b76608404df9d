package cn.org.bjca.c.api;

import android.content.Context;
import cn.org.bjca.c.api.config.SessionManager;
import cn.org.bjca.c.common.CodedException;

/**
 * 供应商提供安全算法
 *
 */
public interface Provider
{
	/**
	 * 初始化环境
	 * 
	 * @param ctxt
	 *            上下文
	 * @return 初始化状态 1:成功
	 * @throws CodedException
	 */
	int init(Context ctxt) throws CodedException;

	/**
	 * The session carries the provider and algorithm configuration.
	 */
	void setSession(SessionManager session);

	SessionManager getSession();

	/**
	 * Exposes encryption and signature verification for this provider.
	 */
	CryptoOps getAlgorithms();
}
