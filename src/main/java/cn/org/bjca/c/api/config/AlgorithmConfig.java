/*
 * Mutable set of integer codes for hash, asymmetric and symmetric algorithm, mode and padding; the
 * constructor sets every code to 1 except padding, which is 0.
 */
package cn.org.bjca.c.api.config;

/**
 * 算法配置
 * 
 *
 */
public class AlgorithmConfig {

	private int hash;

	/**
	 * 非对称算法
	 */
	private int asymmetric;
	/**
	 * 对称算法
	 */
	private int symmetric;

	private int mode;

	/**
	 * 默认为0
	 */
	private int padding;

	public AlgorithmConfig()
	{
		hash = 1;
		symmetric = 1;
		asymmetric = 1;
		mode = 1;
		padding = 0;
	}

	public void setHash(int hash)
	{
		this.hash = hash;
	}

	public void setSymmetric(int symmetric)
	{
		this.symmetric = symmetric;
	}

	public int getAsymmetric()
	{
		return asymmetric;
	}

	public void setAsymmetric(int asymmetric)
	{
		this.asymmetric = asymmetric;
	}

	public void setMode(int mode) {
		this.mode = mode;
		
	}

	public String toString()
	{
		// Only "Sym" has a separator before it, e.g. the defaults print
		// "Hash:1,Sym:1DisSym:1mode:1padding:0".
		return (new StringBuilder("Hash:")).append(hash).append(",Sym:").append(symmetric).append("DisSym:")
				.append(asymmetric).append("mode:").append(mode).append("padding:").append(padding).toString();
	}
}
