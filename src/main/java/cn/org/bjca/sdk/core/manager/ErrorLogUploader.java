/*
 * Uploads crash logs written by CrashLogger. uploadLogs walks the log directory and, for each
 * file, asks the error-log URL whether uploading is switched on. Only when data.errorLogSwitch is
 * true does sendLogFile read the file, split it into timestamped entries, add the app id and post
 * them, deleting the file once that post succeeds. The singleton keeps the latest application
 * context in a static field, and the static uploadPending flag limits uploadOnce to one pass. Both
 * requests run asynchronously, so uploadLogs returns before any file is sent or deleted.
 */
package cn.org.bjca.sdk.core.manager;

import android.content.Context;

import cn.org.bjca.sdk.core.data.CoreState;
import cn.org.bjca.sdk.core.config.AppConfig;
import cn.org.bjca.sdk.core.model.common.SignManager;
import cn.org.bjca.sdk.core.util.CrashLogger;
import cn.org.bjca.sdk.core.util.JsonUtil;
import cn.org.bjca.sdk.core.g.http.HttpAsyncTask;
import cn.org.bjca.sdk.core.g.http.HttpCallback;
import cn.org.bjca.sdk.core.util.http.bean.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 异常日志上传
 */
public class ErrorLogUploader {
    private static Context appContext ;
    private static ErrorLogUploader instance ;
    /**
     * Public and static, so other code can set it back to true to allow another uploadOnce pass.
     */
    public static boolean uploadPending = true;

    private ErrorLogUploader() {

    }

    public static ErrorLogUploader getInstance(Context context) {
        // Overwritten on every call, even once the instance exists. Only the application context
        // is kept in the static field.
        appContext = context.getApplicationContext() ;
        if(instance == null) {
            synchronized (ErrorLogUploader.class) {
                if(instance == null) {
                    instance = new ErrorLogUploader() ;
                }
            }
        }
        return instance ;
    }

    /**
     * 仅在首次调用时上传异常日志
     */
    public void uploadOnce() {
        // The flag is cleared as soon as the requests are started, not when they finish. A failed
        // upload is therefore not retried by later uploadOnce calls.
        if (uploadPending) {
            uploadLogs();
            uploadPending = false;
        }
    }

    /**
     * 上传异常日志
     */
    public void uploadLogs(){

        //遍历日志文件
        String filePath = CrashLogger.getLogDirectory();
        File file = new File(filePath);
        if (file.exists() && file.isDirectory()) {
            String[] files = file.list();
            if(files != null && files.length >0){
                // Each file triggers its own switch request, so a directory with five files makes
                // five checks.
                for(int i = 0;i<files.length;i++){
                    uploadIfEnabled(filePath,files[i]);
                }
            }
        }
    }
    /**
     * 单个日志文件的上传
     * @param filePath  日志文件路径
     * @param fileName  日志文件名
     */
    private void uploadIfEnabled(final String filePath,final String fileName){

        String url = AppConfig.getInstance(appContext).getErrorLogUrl();
        // onFailure does nothing, so a file whose switch check fails stays on disk.
        new HttpAsyncTask(0, url, null, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse resp) {
                JSONObject object = null;
                try {
                    object = new JSONObject(resp.getBody());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                boolean errorLogSwitch = false; //是否开启异常日志上传
                try {
                    // A body that is not JSON leaves object null, and a missing data object or
                    // errorLogSwitch key throws JSONException. Both cases leave the switch false
                    // and skip the upload.
                    errorLogSwitch = object != null && object.getJSONObject("data").getBoolean("errorLogSwitch");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(errorLogSwitch){//开启了才上传
                    sendLogFile(filePath,fileName);
                }
            }
            @Override
            public void onFailure(HttpResponse resp) {
            }
        }).execute();
    }

    /**
     * 读取文件进行发送
     * @param filePath  日志文件路径
     * @param fileName  日志文件名
     */
    private void sendLogFile(final String filePath, final String fileName){

        //读取文件
        String log = readLogFile(filePath,fileName);

        List<LogEntry> logArray = parseLogEntries(log);

        String url = AppConfig.getInstance(appContext).getLogUploadUrl();
        LogUploadBody body = new LogUploadBody();
        // The app id is read from CoreState with SignManager's context, not with appContext.
        body.setAppId(CoreState.getStore(SignManager.getInstance().getContext()).getAppId());
        body.setEntries(logArray);
        Map <String, String> maps = new HashMap();
        // The whole body is sent as one JSON string under the single form key "jsonMap".
        maps.put("jsonMap", JsonUtil.toGsonString(body));
        new HttpAsyncTask(3, url, maps, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse resp) {
                //删除已经上传的日志文件
                CrashLogger.deleteFile(filePath,fileName);

            }

            @Override
            public void onFailure(HttpResponse resp) {

            }
        }).execute();

    }

    /**
     * 读取日志文件内容
     * @param filePath  日志文件夹路径
     * @param fileName  日志文件名
     * @return String格式的日志文件内容
     */
    private String readLogFile(String filePath,String fileName){
        File file = new File(filePath, fileName);
        BufferedReader reader = null;
        StringBuffer buffer =new StringBuffer();
        // A missing file gives an empty string, and a read error gives the text read so far. Every
        // line is re-terminated with "\n".
        if (file.exists()) {
            try {
                reader = new BufferedReader(new FileReader(file));
                String tempString = null;
                while ((tempString = reader.readLine()) != null) {
                    buffer.append(tempString);
                    buffer.append("\n");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return buffer.toString();
    }
    /** 将日志内容按分隔符拆分为日志条目 */
    private final List<LogEntry> parseLogEntries(String log){
        // Even empty input yields one chunk, so an empty file still posts one entry with empty
        // content.
        String[] array = log.split("-----------------");
        List<LogEntry> logArray = new ArrayList<>();
        for (int k = 0; k < array.length; k++) {
            String logString = array[k];
            LogEntry logEntry = new LogEntry();
            try {
                // For a chunk "x time<<<T>>>time y" the time is "T". If either marker is absent,
                // substring throws, the empty catch swallows it and time stays null. The content
                // is still the whole chunk.
                int firstIndex = logString.indexOf("time<<<");
                int lastIndex = logString.indexOf(">>>time");
                String dateString = logString.substring(firstIndex + "time<<<".length(), lastIndex);
                logEntry.setTime(dateString);
            } catch(Exception e) {}
            logEntry.setContent(array[k]);
            logArray.add(logEntry);
        }
        return logArray;
    }

    /**
     * 异常日志数据
     */
    private final class LogEntry implements Serializable {
        private String time;//日志异常的时间
        private String content;//日志异常的内容
        public void setTime(String time) {
            this.time = time;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * 日志文件包体
     */
    private final class LogUploadBody implements Serializable {
        private String appId;
        private List<LogEntry> entries;

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setEntries(List<LogEntry> entries) {
            this.entries = entries;
        }
    }


}
