/*
 * Opens the app database lazily on the first getInstance call and keeps one session that all
 * callers share.
 */
package modulebase.db;

import modulebase.db.dao.DaoMaster;
import modulebase.db.dao.DaoSession;
import modulebase.ui.activity.App;

/**
 * 本地数据库：打开 greenDAO 的 DaoMaster，持有唯一的 DaoSession
 */
public class DbManager {

    private static final String DB_NAME = "app_db";
    private static DbManager instance;
    private DaoSession daoSession;

    /**
     * Protected so subclasses such as NotifyManager can extend it and use the static getInstance.
     */
    protected DbManager() {
    }

    /**
     * Synchronized so that only one thread creates the instance and opens the database.
     */
    public static synchronized DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
            // Opens or creates the database file named by DB_NAME. Being a greenDAO DevOpenHelper,
            // it drops and recreates all tables when the schema version changes.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(App.appContext, DB_NAME, null) {
            };
            instance.daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
