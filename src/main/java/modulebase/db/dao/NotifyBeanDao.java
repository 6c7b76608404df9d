/*
 * Maps NotifyBean objects to the notify_bean table, which has an autoincrement id key, nullable
 * key text and a required notification id. greenDAO fills statements through bindValues, builds
 * objects with readEntity and readKey, and writes the new row id back through
 * updateKeyAfterInsert. The Properties ordinals, the CREATE TABLE column order, the bind positions
 * and the cursor offsets must stay aligned.
 */
package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import modulebase.db.consult.NotifyBean;

import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "notify_bean".
*/
public class NotifyBeanDao extends org.greenrobot.greendao.AbstractDao<NotifyBean, Long> {

    /**
     * Table name, matching the one used in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "notify_bean";

    /**
     * Properties of entity NotifyBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in column _id, and the key property is what NotifyManager
         * queries on.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property Key = new org.greenrobot.greendao.Property(1, String.class, "key", false, "KEY");
        /**
         * notifyId is a primitive int, so its column is declared NOT NULL.
         */
        public final static org.greenrobot.greendao.Property NotifyId = new org.greenrobot.greendao.Property(2, int.class, "notifyId", false, "NOTIFY_ID");
    }

    public NotifyBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public NotifyBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true, the statement can run on a database that already has the table.
        db.execSQL("CREATE TABLE " + constraint + "\"notify_bean\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"NOTIFY_ID\" INTEGER NOT NULL);"); // 2: notifyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"notify_bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NotifyBean entity) {
        // Clearing first keeps null fields as SQL NULL rather than values left from the previous
        // entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so AUTOINCREMENT assigns one on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        // Always bound, since an int cannot be null; for example, notifyId 0 is stored as 0.
        stmt.bindLong(3, entity.getNotifyId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NotifyBean entity) {
        // Same bindings as the method above, for the platform SQLiteStatement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        // Position 3 is one more than the ordinal 2 of NotifyId.
        stmt.bindLong(3, entity.getNotifyId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, and the id is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NotifyBean readEntity(Cursor cursor, int offset) {
        // notifyId is read with getInt and no null check, because the column cannot hold NULL.
        NotifyBean entity = new NotifyBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.getInt(offset + 2) // notifyId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NotifyBean entity, int offset) {
        // Refills an existing object in place, in the same column order as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNotifyId(cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NotifyBean entity, long rowId) {
        // Copies the generated row id into the entity, so it has a key after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NotifyBean entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NotifyBean entity) {
        // Returns false until the entity has been inserted or given an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update existing rows of this entity.
        return true;
    }
    
}
