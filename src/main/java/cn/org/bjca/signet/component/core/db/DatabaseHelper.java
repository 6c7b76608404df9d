/*
 * Creates the local signet.db SQLite database at schema version 1 through the platform
 * SQLiteOpenHelper, with a single userinfos table keyed by _MSSP_ID. getInstance keeps one helper
 * for the process. The platform calls onCreate only when it opens a database file that does not
 * exist yet.
 */
package cn.org.bjca.signet.component.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * File name handed to SQLiteOpenHelper; a different name would open a separate, empty
     * database.
     */
    private static String databaseName = "signet.db";

    /**
     * Built on the first getInstance call using that call's context; contexts passed to later
     * calls are ignored.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, databaseName, null, 1);
    }

    /**
     * 单例模式获取DatabaseHelper实例
     *
     * @param context 上下文环境
     * @return DatabaseHelper
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Column names here must match those UserInfoDao lists in allFields, because it reads and
        // writes each column by name.
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE  IF NOT EXISTS userinfos")
                .append("(")
                .append("_MSSP_ID VARCHAR(128) PRIMARY KEY,")
                .append("_TOKEN VARCHAR(256),")
                .append("_RSA_SIGN_RANDOM VARCHAR(256),")
                .append("_RSA_AUTH_RANDOM VARCHAR(256),")
                .append("_SM2_SIGN_RANDOM VARCHAR(256),")
                .append("_SM2_AUTH_RANDOM VARCHAR(256),")
                .append("_RANDOM_PIN VARCHAR(256),")
                .append("_RSA_SIGN_CERT TEXT,")
                .append("_RSA_AUTH_CERT TEXT,")
                .append("_SM2_SIGN_CERT TEXT,")
                .append("_SM2_AUTH_CERT TEXT,")
                .append("_HANDWRITE_IMG TEXT,")
                .append("_USER_NAME VARCHAR(32),")
                .append("_ID_CARD_NUM VARCHAR(32),")
                .append("_USER_PHONE VARCHAR(16),")
                .append("_FINGER_IV VARCHAR(128),")
                .append("_FINGER_ENC_RESULT VARCHAR(128),")
                .append("_RSA_OFFLINE_SIGN_RANDOM VARCHAR(256),")
                .append("_RSA_OFFLINE_AUTH_RANDOM VARCHAR(256),")
                .append("_SM2_OFFLINE_SIGN_RANDOM VARCHAR(256),")
                .append("_SM2_OFFLINE_AUTH_RANDOM VARCHAR(256),")
                .append("_RSA_OFFLINE_SIGN_CERT TEXT,")
                .append("_RSA_OFFLINE_AUTH_CERT TEXT,")
                .append("_SM2_OFFLINE_SIGN_CERT TEXT,")
                .append("_SM2_OFFLINE_AUTH_CERT TEXT")
                .append(")");
        db.execSQL(builder.toString());

    }

    /**
     * SQLiteOpenHelper calls this only when the constructor's version is higher than the stored
     * one; with version 1 it never runs and does nothing.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
