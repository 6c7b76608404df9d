/*
 * Maps MediaData objects to the media_data table, which has an autoincrement id key plus nullable
 * url and path text. greenDAO calls bindValues to fill insert and update statements, readEntity
 * and readKey to build objects from a cursor row, and updateKeyAfterInsert to copy the new row id
 * back. The column order is shared by the Properties ordinals, the CREATE TABLE statement, the
 * bind positions and the cursor offsets, so changing one means changing all of them.
 */
package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import modulebase.db.entity.MediaData;

import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "media_data".
*/
public class MediaDataDao extends org.greenrobot.greendao.AbstractDao<MediaData, Long> {

    /**
     * Table name, matching the one used in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "media_data";

    /**
     * Properties of entity MediaData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in column _id.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals 1 and 2 map url and path to their columns. These Property fields are what
         * queryBuilder where clauses use.
         */
        public final static org.greenrobot.greendao.Property Url = new org.greenrobot.greendao.Property(1, String.class, "url", false, "URL");
        public final static org.greenrobot.greendao.Property Path = new org.greenrobot.greendao.Property(2, String.class, "path", false, "PATH");
    }

    public MediaDataDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public MediaDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and can run on a
        // database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"media_data\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"PATH\" TEXT);"); // 2: path
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"media_data\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MediaData entity) {
        // Clearing first keeps a null field unbound, and so SQL NULL, rather than carrying over a
        // value from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so AUTOINCREMENT assigns one on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Bind positions are 1-based, one more than the property ordinal: url is 2 and path is 3.
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MediaData entity) {
        // Same bindings as the method above, for the platform SQLiteStatement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, for example 0 for a plain
        // query, and the id is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MediaData readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow the column order id, url, path.
        MediaData entity = new MediaData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // path
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MediaData entity, int offset) {
        // Refills an existing object in place instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MediaData entity, long rowId) {
        // Copies the generated row id into the entity, so it has a key after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MediaData entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MediaData entity) {
        // Returns false until the entity has been inserted or given an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update existing rows of this entity.
        return true;
    }
    
}
