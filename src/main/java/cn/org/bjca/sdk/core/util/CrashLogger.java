/*
 * Appends error reports to one log file per day. logThrowable and logWithMessage join a message,
 * the throwable's stack trace and a dash separator, and writeLogFile adds a timestamp header and
 * appends the block to the file from createLogFileName inside the directory from getLogDirectory.
 * That directory is on external storage when it is mounted, otherwise under the JVM temp
 * directory. When the throwable's cause chain holds an UnknownHostException, the trace is dropped
 * and only the message is written.
 */
package cn.org.bjca.sdk.core.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashLogger {
    private static String sdkName = "YWQSDK";
    /**
     * Shared formatter for file names, so the log file name changes once per local calendar day
     * and all entries of that day go into one file.
     */
    private static DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static String timeFormat = "yyyy-MM-dd HH:mm:ss";

    public static void logWithMessage(String errorMessage, Throwable throwable) {
        // The message and stack text are joined with no newline between them; the timestamp header
        // is added later by writeLogFile.
        StringBuffer sb = new StringBuffer();
        String errorStack = stackTraceToString(throwable);

        sb.append(errorMessage);
        sb.append(errorStack);
        sb.append("-----------------"); //分隔异常之间的分界点
        writeLogFile(sb.toString()); //写入日志文件
    }


    public static void logThrowable(Throwable throwable) {
        logWithMessage("错误日志栈输出如下：", throwable);
    }

    private static String writeLogFile(String error) {
        String fileName = null;
        String log = "time<<<" + DateUtil.formatNow(timeFormat) + ">>>time\n" + error;

        String logPath = getLogDirectory();
        fileName = createLogFileName();

        File file = new File(logPath);
        // Creates the directory and any missing parents before the stream opens, since
        // FileOutputStream needs the parent directory to exist.
        if (!file.exists()) {
            file.mkdirs();
        }

        FileOutputStream fos = null;

        try {
            // Opened in append mode, so each entry is added after the day's earlier ones. logPath
            // always ends with a separator, which makes this plain concatenation a valid path.
            fos = new FileOutputStream(logPath + fileName, true);
            fos.write(log.getBytes());

            fos.flush();
            fos.close();
        } catch (IOException e) {
            // Write failures are printed, not rethrown, so logging never throws to its caller and
            // the file name is still returned.
            e.printStackTrace();
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileName;
    }

    public static void deleteFile(String filePath, String fileName) {
        File file = new File(filePath, fileName);
        // Only regular files are removed; a missing path or a directory is left untouched.
        if (file.isFile()) {
            file.delete();
        }
    }

    public static String stackTraceToString(Throwable e) {
        // Returns "" for a null throwable and also when any link of the cause chain is an
        // UnknownHostException. For example, an IOException caused by an UnknownHostException
        // gives "". Otherwise the full printed trace, causes included, is returned.
        if (e == null) {
            return "";
        }
        Throwable throwable = e;
        // 判断网络问题异常处理
        while (throwable != null) {
            if (throwable instanceof java.net.UnknownHostException) {
                return "";
            }
            throwable = throwable.getCause();
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public static String getLogDirectory() {
        String dir = null;
        String sdCardDir = null;
        boolean isSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        File file = null;
        if (isSDCardExist) {
            sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ywqSDK" + File.separator;//获取SD卡根目录
            dir = sdCardDir;
        } else {
            file = new File(System.getProperty("java.io.tmpdir"));
            dir = file.getAbsoluteFile() + File.separator + "crash" + File.separator;
        }
        // Both branches end the path with a separator, which writeLogFile relies on when it
        // appends the file name.
        return dir;
    }

    private static String createLogFileName() {
        // Gives names of the form crash-ywqSDK-yyyy-MM-dd.log.
        String time= dayFormat.format(new Date());//设置log文件名
        return "crash-ywqSDK-" + time + ".log";
    }
}
