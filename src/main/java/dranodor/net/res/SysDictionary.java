/*
 * Holds one dictionary entry value, such as a bank name.
 */
package dranodor.net.res;

import java.io.Serializable;

/**
 * 字典项，如银行名称
 */
public class SysDictionary implements Serializable {
    public String dicValue;
}
