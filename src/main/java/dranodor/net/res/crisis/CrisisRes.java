/*
 * Critical-value alert record. content holds a JSON string that getCrisisBeans parses with Gson
 * into a CrisisBean on first use, then caches in crisisBean. The read flag has its own getter and
 * setter, so it can be changed locally.
 */
package dranodor.net.res.crisis;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Date;

/**
 * 危急值提醒：content 是危急值详情的 json
 */
public class CrisisRes implements Serializable {
    public String criticalNo;
    public String content;
    public Date pushTime;
    public boolean isRead;
    /**
     * Cached result of parsing content. It stays null until getCrisisBeans parses a non-empty
     * content, unless a value was already set.
     */
    public CrisisBean crisisBean;

    /**
     * 解析 content 得到危急值详情
     */
    public CrisisBean getCrisisBeans() {
        // Parses only when nothing is cached and content is non-empty. Empty or null content
        // returns null, an existing crisisBean is returned without parsing, and malformed JSON
        // makes Gson throw.
        if (crisisBean == null && !TextUtils.isEmpty(content)) {
            crisisBean = new Gson().fromJson(content, CrisisBean.class);
        }
        return crisisBean;
    }

    public Date getPushTime() {
        return pushTime;
    }

    public boolean isIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getCriticalNo() {
        return criticalNo;
    }

    /**
     * Parsed alert detail. Gson fills these fields by matching their names to keys inside the
     * content JSON.
     */
    public static class CrisisBean implements Serializable {
        public String patname;
        public String deptname;
        public String hospitalnumber;
        public String checkname;
        public String criticalname;
        public String checkvalue;
        public String refrange;
        public String criticalwaring;

        public String getPatname() {
            return patname;
        }

        public String getDeptname() {
            return deptname;
        }

        public String getHospitalnumber() {
            return hospitalnumber;
        }

        public String getCheckname() {
            return checkname;
        }

        public String getCriticalname() {
            return criticalname;
        }

        public String getCheckvalue() {
            return checkvalue;
        }

        public String getRefrange() {
            return refrange;
        }

        public String getCriticalwaring() {
            return criticalwaring;
        }
    }
}
