package cn.org.bjca.c.common;

/**
 * 带错误代码的异常
 */
public class CodedException extends RuntimeException {

    //错误代码
    private int code = -1;

    /**
     * 根据错误消息构造异常
     *
     * @param code 错误代码
     * @param msg  错误消息
     */
    public CodedException(int code, String msg) {
        super(formatMessage(code, msg));
        this.code = code;
    }

    /**
     * 根据内部异常构造异常
     *
     * @param code  错误代码
     * @param cause 内部异常
     */
    public CodedException(int code, Throwable cause) {
        // cause must be non-null; a null cause message yields "code:null".
        super(formatMessage(code, cause.getMessage()), cause);
        this.code = code;
    }

    /**
     * 格式化异常信息
     *
     * @param code    错误代码
     * @param message 错误消息
     * @return 格式化后的异常
     */
    public static String formatMessage(int code, String message) {
        StringBuffer buf = new StringBuffer();
        // -1 is the unset default code: it becomes 1998 with a prefixed message. Otherwise (5,
        // "x") gives "5:x".
        if (code == -1) {
            code = 1998;
            message = "移动介质容器出现非法异常:" + message;
        }
        return buf.append(code).append(":").append(message).toString();
    }

}
