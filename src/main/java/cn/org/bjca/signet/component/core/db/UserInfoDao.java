/*
 * Stores and reads per-user rows in the userinfos table through the shared DatabaseHelper, keyed
 * by _MSSP_ID. Each public method opens the database through openDatabase and releases it in a
 * finally block through closeDatabase, so nested calls share one connection and only the last
 * release closes it. A column name is checked against allFields before use. Non-empty values of
 * the randomFields columns pass through CryptoHelper.encryptLocal on write and decryptLocal on
 * read. Rewriting a certFields column also blanks the two fingerprint columns.
 */
package cn.org.bjca.signet.component.core.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.org.bjca.signet.component.core.crypto.Base64Util;
import cn.org.bjca.signet.component.core.crypto.CryptoHelper;
import cn.org.bjca.signet.component.core.error.SdkException;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class UserInfoDao {

    private static UserInfoDao instance;
    private DatabaseHelper helper;
    private SQLiteDatabase database;
    /**
     * Counts opens not yet matched by a close: the handle is fetched when the count goes from 0 to
     * 1 and closed when it returns to 0.
     */
    private AtomicInteger openCount = new AtomicInteger();
    private Context context;
    /**
     * Nine columns whose non-empty values are stored encrypted and decrypted on read.
     */
    private Set<String> randomFields;
    /**
     * Only the four online certificate columns; writing an offline certificate column leaves the
     * fingerprint data in place.
     */
    private Set<String> certFields;
    /**
     * All 25 columns of the userinfos table; it is the allow-list for columnName in queryField and
     * updateField.
     */
    private Set<String> allFields;

    private UserInfoDao(Context context) {
        this.helper = DatabaseHelper.getInstance(context);
        this.context = context;
        if (randomFields == null || randomFields.size() == 0) {
            randomFields = new HashSet<String>();
            randomFields.add("_RSA_SIGN_RANDOM");
            randomFields.add("_RSA_AUTH_RANDOM");
            randomFields.add("_SM2_SIGN_RANDOM");
            randomFields.add("_SM2_AUTH_RANDOM");
            randomFields.add("_RANDOM_PIN");
            randomFields.add("_RSA_OFFLINE_SIGN_RANDOM");
            randomFields.add("_RSA_OFFLINE_AUTH_RANDOM");
            randomFields.add("_SM2_OFFLINE_SIGN_RANDOM");
            randomFields.add("_SM2_OFFLINE_AUTH_RANDOM");
        }
        if (certFields == null || certFields.size() == 0) {
            certFields = new HashSet<String>();
            certFields.add("_RSA_SIGN_CERT");
            certFields.add("_RSA_AUTH_CERT");
            certFields.add("_SM2_SIGN_CERT");
            certFields.add("_SM2_AUTH_CERT");
        }
        if (allFields == null || allFields.size() == 0) {
            allFields = new HashSet<String>();
            allFields.add("_MSSP_ID");
            allFields.add("_TOKEN");
            allFields.add("_RSA_SIGN_RANDOM");
            allFields.add("_RSA_AUTH_RANDOM");
            allFields.add("_SM2_SIGN_RANDOM");
            allFields.add("_SM2_AUTH_RANDOM");
            allFields.add("_RSA_OFFLINE_SIGN_RANDOM");
            allFields.add("_RSA_OFFLINE_AUTH_RANDOM");
            allFields.add("_SM2_OFFLINE_SIGN_RANDOM");
            allFields.add("_SM2_OFFLINE_AUTH_RANDOM");
            allFields.add("_RANDOM_PIN");
            allFields.add("_RSA_SIGN_CERT");
            allFields.add("_RSA_AUTH_CERT");
            allFields.add("_SM2_SIGN_CERT");
            allFields.add("_SM2_AUTH_CERT");
            allFields.add("_RSA_OFFLINE_SIGN_CERT");
            allFields.add("_RSA_OFFLINE_AUTH_CERT");
            allFields.add("_SM2_OFFLINE_SIGN_CERT");
            allFields.add("_SM2_OFFLINE_AUTH_CERT");
            allFields.add("_HANDWRITE_IMG");
            allFields.add("_USER_NAME");
            allFields.add("_ID_CARD_NUM");
            allFields.add("_USER_PHONE");
            allFields.add("_FINGER_IV");
            allFields.add("_FINGER_ENC_RESULT");
        }

    }

    /**
     * Only the call that raises the count to 1 asks the helper for a writable database; nested
     * calls reuse the handle already held.
     */
    private synchronized SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Each openDatabase must be paired with exactly one call here, so that the count reaches 0
     * only after the outermost caller finishes.
     */
    private synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }


    /**
     * 单例模式获取UserInfoDao实例
     *
     * @param context 上下文环境
     * @return UserInfoDao
     */
    public static synchronized UserInfoDao getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoDao(context);
        }
        return instance;
    }


    /**
     * 查询某个字段的值
     * @param mssId 用户唯一标识
     * @param columnName 字段名称
     * @return String 字段的值
     * @throws SdkException 数据库执行错误
     */
    public final String queryField(String mssId, String columnName) throws SdkException {
        // Stays empty when an argument is empty, the column is unknown or no row has this id.
        String returnValue = "";
        if(Base64Util.isEmpty(mssId) || Base64Util.isEmpty(columnName) || !allFields.contains(columnName)) return returnValue;
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("userinfos", new String[]{columnName}, "_MSSP_ID =?", new String[]{mssId}, null, null, null);
            if (cursor.moveToFirst()) {
                returnValue = cursor.getString(cursor.getColumnIndex(columnName));
                // An empty stored value is returned as it is, without decryption.
                if (randomFields.contains(columnName) && !Base64Util.isEmpty(returnValue)) {
                    returnValue = CryptoHelper.decryptLocal(context, returnValue);
                }
            }
        } catch (Exception e) {
            // Any failure, including one from decryption, becomes an SdkException carrying only
            // the message; the cursor and the open count are still released in finally.
            throw new SdkException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return returnValue;
    }


    /**
     * 删除一个用户
     *
     * @param mssId 用户唯一标识
     * @throws SdkException 数据库执行错误
     */
    public synchronized final void deleteUser(String mssId) throws SdkException {
        if (Base64Util.isEmpty(mssId)) return;
        try {
            String sql = "DELETE FROM userinfos WHERE _MSSP_ID=?";
            Object[] bindArgs = {mssId};
            SQLiteDatabase db = openDatabase();
            db.execSQL(sql, bindArgs);
        } catch (Exception e) {
            throw new SdkException(e.getMessage());
        } finally {
            closeDatabase();
        }
    }


    /**
     * 更新一个用户的某个字段
     * @param mssId 用户唯一标识
     * @param columnName 需要更新的字段
     * @param value 需要更新的值
     * @throws SdkException 数据库执行错误
     */
    public synchronized final void updateField(String mssId, String columnName, String value) throws SdkException {
        // the column name is concatenated into the SQL, so only known columns are accepted
        if(Base64Util.isEmpty(mssId) || Base64Util.isEmpty(columnName) || !allFields.contains(columnName)) return;
        try {
            String encryptRandom = value;
            // Only the nine random columns are encrypted; every other value, certificates
            // included, is written as given.
            if (randomFields.contains(columnName) && !Base64Util.isEmpty(encryptRandom)) {
                encryptRandom = CryptoHelper.encryptLocal(context, value);
            }
            // Only the value and the id are bound as parameters. The column name is the one that
            // passed the allFields check. An id with no row changes nothing and raises no error.
            String sql = "UPDATE userinfos SET " + columnName + " = ? " + " WHERE _MSSP_ID = ? ";
            Object[] bindArgs = {encryptRandom, mssId};
            SQLiteDatabase db = openDatabase();
            db.execSQL(sql, bindArgs);

            // a changed certificate invalidates the stored fingerprint data
            if(certFields.contains(columnName)) {
                // These calls re-enter this synchronized method on the same thread and nest inside
                // the outer open, so the count goes 1, 2, 1, 2, 1 and reaches 0 in the outer
                // finally. The two fingerprint columns are not in certFields, so the recursion
                // stops after one level.
                if(!Base64Util.isEmpty("_FINGER_ENC_RESULT")) {
                    updateField(mssId, "_FINGER_ENC_RESULT", "");
                }
                if(!Base64Util.isEmpty("_FINGER_IV")) {
                    updateField(mssId, "_FINGER_IV", "");
                }
            }

        } catch (Exception e) {
            throw new SdkException(e.getMessage());
        } finally {
            closeDatabase();
        }
    }


    /**
     * 插入一个用户
     * @param mssId 用户唯一标识
     * @throws SdkException 数据库执行错误
     */
    public synchronized final void insertUser(String mssId) throws SdkException {
        // Returns without writing when the row already has a non-empty _TOKEN. queryField opens
        // and closes on its own, so the count is back at 0 before the insert opens again.
        if(Base64Util.isEmpty(mssId) || !Base64Util.isEmpty(queryField(mssId, "_TOKEN"))) return;
        try {
            // REPLACE on the _MSSP_ID primary key deletes an existing row for this id and inserts
            // one that holds only the id, so the other columns of a row with an empty token become
            // null.
            String sql = "REPLACE INTO userinfos ( _MSSP_ID) values(?)";
            Object[] bindArgs = {mssId};
            SQLiteDatabase db = openDatabase();
            db.execSQL(sql, bindArgs);
        } catch (Exception e) {
            throw new SdkException(e.getMessage());
        } finally {
            closeDatabase();
        }
    }


    /**
     * 判断数据库中是否有此用户记录
     * @param mssId 用户标识
     * @return boolean
     */
    public final boolean hasUser(String mssId) {
        if (Base64Util.isEmpty(mssId)) return false;
        boolean hasUser = false;
        // Unlike the other methods, database errors here are not wrapped in SdkException and reach
        // the caller unchanged.
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;
        try {
            // Reads every row and compares ids with equalsIgnoreCase, so ids that differ only in
            // letter case count as present, while queryField matches the id exactly.
            cursor = db.query("userinfos", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String userId = cursor.getString(cursor.getColumnIndex("_MSSP_ID"));
                if (userId.equalsIgnoreCase(mssId)) hasUser = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return hasUser;
    }


}
