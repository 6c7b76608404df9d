/*
 * Sets up an eight-table SQLite schema at version 8 through greenDAO. The static createAllTables
 * and dropAllTables run each DAO's own table DDL in the same fixed order, and DevOpenHelper calls
 * createAllTables when a database is first created. The constructor registers every DAO class, and
 * newSession hands those collected configs to a DaoSession. The literal 8 appears in the helper
 * and the constructor and must be changed in both places together.
 */
package modulebase.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** Master of DAO (schema version 8): knows all DAOs.*/
public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        MediaDataDao.createTable(db, ifNotExists);
        TabDrugFrequencyDao.createTable(db, ifNotExists);
        TabDrugUsageDao.createTable(db, ifNotExists);
        TableChatLastDao.createTable(db, ifNotExists);
        TableNewMsgDao.createTable(db, ifNotExists);
        TablePatDetailsDao.createTable(db, ifNotExists);
        TabPatGroupDao.createTable(db, ifNotExists);
        NotifyBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        MediaDataDao.dropTable(db, ifExists);
        TabDrugFrequencyDao.dropTable(db, ifExists);
        TabDrugUsageDao.dropTable(db, ifExists);
        TableChatLastDao.dropTable(db, ifExists);
        TableNewMsgDao.dropTable(db, ifExists);
        TablePatDetailsDao.dropTable(db, ifExists);
        TabPatGroupDao.dropTable(db, ifExists);
        NotifyBeanDao.dropTable(db, ifExists);
    }
    
    /**
     * Declared abstract, so callers must subclass it to use it. It supplies only onCreate, so any
     * behaviour on a version change comes from the subclass or the base helper.
     */
    public static abstract class DevOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Passing 8 as the target version means opening a database stored at a lower version
            // goes through the helper's upgrade path instead of onCreate.
            super(context, name, factory, 8);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version 8");
            // With ifNotExists false, each CREATE TABLE has no guard, so a table that already
            // exists makes execSQL throw. This is fine here because onCreate only runs on a
            // database with no stored version.
            createAllTables(db, false);
        }
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase adapter, then continues in the
        // Database constructor below.
        this(new StandardDatabase (db));
    }
    
    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, 8);
        // Each registration adds a DaoConfig keyed by the DAO class to daoConfigMap. DaoSession
        // looks every one of these up by class and calls clone() on the result, so a DAO left out
        // here causes a NullPointerException when a session is built.
        registerDaoClass(MediaDataDao.class);
        registerDaoClass(TabDrugFrequencyDao.class);
        registerDaoClass(TabDrugUsageDao.class);
        registerDaoClass(TableChatLastDao.class);
        registerDaoClass(TableNewMsgDao.class);
        registerDaoClass(TablePatDetailsDao.class);
        registerDaoClass(TabPatGroupDao.class);
        registerDaoClass(NotifyBeanDao.class);
    }

    public DaoSession newSession() {
        // Uses the Session identity scope by default, so loaded entities are cached per session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller pick the identity scope, for example IdentityScopeType.None to skip entity
     * caching.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
