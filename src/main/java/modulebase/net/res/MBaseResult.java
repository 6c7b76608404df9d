/*
 * Base server result; isSucceed compares code as a string, so a null code counts as failure.
 */
package modulebase.net.res;

/**
 * 服务器返回的基本结果：code 为 "0" 时成功
 */
public class MBaseResult {
    public String code;
    public String msg;

    public boolean isSucceed() {
        return "0".equals(code);
    }
}
