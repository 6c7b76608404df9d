/*
 * Keeps a pin with the time it was saved and a validity length in days. isPinValid checks the pin
 * against that window and removes the stored "savePin" entry once it has expired.
 */
package cn.org.bjca.sdk.core.model;

import android.text.TextUtils;

import cn.org.bjca.sdk.core.data.PrefsStore;
import cn.org.bjca.sdk.core.util.CrashLogger;
import cn.org.bjca.sdk.core.util.DateUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Date;

public class PinInfo implements Serializable{
    private String pin;
    private String saveTime;//保存Pin的时间


    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    //pin有效期默认为1天
    private int validDays=1;//pin有效期，单位天

    /**
     * Transient, so Gson's toJson leaves these out, along with DATE_PATTERN.
     */
    public final transient int defaultDays=1;
    private final transient String DATE_PATTERN="yyyy-MM-dd HH:mm:ss";
    public final transient int maxDays=7;

     public boolean isPinValid(){
        // An empty or null pin is invalid, and no preference is touched.
        if(TextUtils.isEmpty(pin)){
            return false;
        }
        long offset=0;
        try{
            // Any failure to parse saveTime with "yyyy-MM-dd HH:mm:ss" ends in the catch, which
            // returns false without deleting anything.
            Date saveTime= DateUtil.parseDate(DATE_PATTERN,getSaveTime());
            Date nowTime=new Date();
             offset=nowTime.getTime()-saveTime.getTime();
        }catch (Exception e){
            CrashLogger.logWithMessage("pinValid", e);
            return false;
        }

        // The division yields whole hours, compared against 24 times validDays. With validDays 1,
        // a pin saved 23 hours ago passes and one saved 24 hours ago fails. A save time in the
        // future gives a negative value and also fails.
        long minutes= offset/1000/60/60;
        if(minutes<(24*validDays) && minutes>=0){//在有效期内
            return true;
        }
        //过期 则删除
        PrefsStore.removeKey("savePin");
        return false;
    }

    /**
     * 更新保存时间为当前时间
     */
    public void updateSaveTime() {
        // Uses the same pattern that isPinValid parses, so the stored time can always be read
        // back.
        this.saveTime=DateUtil.formatNow(DATE_PATTERN);
    }
}
