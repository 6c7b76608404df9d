/*
 * Maps DrugUsage objects to the drug_usage table with the same layout as the drug_frequency DAO:
 * an AUTOINCREMENT _id key and unique DICT_KEY and DICT_VALUE text columns. Schema methods create
 * and drop the table. The bindValues overloads feed statements, and the read methods rebuild
 * objects from a cursor, all by fixed column position.
 */
package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import modulebase.db.entity.DrugUsage;

import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "drug_usage".
*/
public class TabDrugUsageDao extends org.greenrobot.greendao.AbstractDao<DrugUsage, Long> {

    /**
     * Must match the quoted name used as a literal in createTable and dropTable; renaming one
     * without the others splits them onto different tables.
     */
    public static final String TABLENAME = "drug_usage";

    /**
     * Properties of entity DrugUsage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property Key = new org.greenrobot.greendao.Property(1, String.class, "key", false, "DICT_KEY");
        public final static org.greenrobot.greendao.Property Value = new org.greenrobot.greendao.Property(2, String.class, "value", false, "DICT_VALUE");
    }

    public TabDrugUsageDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public TabDrugUsageDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"drug_usage\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DICT_KEY\" TEXT UNIQUE," + // 1: key
                "\"DICT_VALUE\" TEXT);"); // 2: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"drug_usage\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DrugUsage entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DrugUsage entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement, so both must
        // change together. Bind indexes are the Property ordinal plus one because SQL parameters
        // start at 1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the id is the first of
        // them. A NULL id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DrugUsage readEntity(Cursor cursor, int offset) {
        DrugUsage entity = new DrugUsage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // value
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DrugUsage entity, int offset) {
        // Refreshes an existing instance in place, reading the same positions as the constructor
        // path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DrugUsage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DrugUsage entity) {
        // A null entity gives null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DrugUsage entity) {
        // Unlike getKey, this dereferences its argument, so a null entity raises
        // NullPointerException. A false result means the row has no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write into existing entity objects, for example
        // storing the row id after insert.
        return true;
    }
    
}
