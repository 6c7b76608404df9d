/*
 * Maps PatGroup objects to the pat_group table, whose rows hold an AUTOINCREMENT row id, a unique
 * text group id, a name and two required integers. createTable and dropTable manage the schema.
 * The bindValues overloads write fields into statements by position, and readEntity reverses that
 * from a cursor. The two int fields are primitives, so they are always written and always read
 * back without null checks.
 */
package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import modulebase.db.entity.PatGroup;

import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "pat_group".
*/
public class TabPatGroupDao extends org.greenrobot.greendao.AbstractDao<PatGroup, Long> {

    public static final String TABLENAME = "pat_group";

    /**
     * Properties of entity PatGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The SortOrder and MemberCount Properties use int.class, so those fields can never be
         * null, unlike the Long id and the String fields.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property GroupId = new org.greenrobot.greendao.Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static org.greenrobot.greendao.Property GroupName = new org.greenrobot.greendao.Property(2, String.class, "groupName", false, "GROUP_NAME");
        public final static org.greenrobot.greendao.Property SortOrder = new org.greenrobot.greendao.Property(3, int.class, "sortOrder", false, "SORT_ORDER");
        public final static org.greenrobot.greendao.Property MemberCount = new org.greenrobot.greendao.Property(4, int.class, "memberCount", false, "MEMBER_COUNT");
    }

    public TabPatGroupDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public TabPatGroupDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GROUP_ID is UNIQUE, so a duplicate non-null group id on insert is rejected. SORT_ORDER
        // and MEMBER_COUNT are NOT NULL, which the primitive int fields always satisfy.
        db.execSQL("CREATE TABLE " + constraint + "\"pat_group\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" TEXT UNIQUE," + // 1: groupId
                "\"GROUP_NAME\" TEXT," + // 2: groupName
                "\"SORT_ORDER\" INTEGER NOT NULL," + // 3: sortOrder
                "\"MEMBER_COUNT\" INTEGER NOT NULL);"); // 4: memberCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists makes dropping a table that is already absent a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"pat_group\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PatGroup entity) {
        // Clearing first means the null-skipped id, groupId and groupName bind SQL NULL, not
        // values left from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
 
        // Bound unconditionally because the field is a primitive int, widened to long. A PatGroup
        // that never had these set stores 0.
        stmt.bindLong(4, entity.getSortOrder());
 
        stmt.bindLong(5, entity.getMemberCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PatGroup entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
 
        stmt.bindLong(4, entity.getSortOrder());
 
        stmt.bindLong(5, entity.getMemberCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PatGroup readEntity(Cursor cursor, int offset) {
        // No isNull checks on columns 3 and 4, because the schema marks them NOT NULL. With offset
        // 0, sortOrder comes from column 3 and memberCount from column 4.
        PatGroup entity = new PatGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupName
            cursor.getInt(offset + 3), // sortOrder
            cursor.getInt(offset + 4) // memberCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PatGroup entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSortOrder(cursor.getInt(offset + 3));
        entity.setMemberCount(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PatGroup entity, long rowId) {
        // Writes the new row id into the entity after insert so it counts as persisted.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PatGroup entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PatGroup entity) {
        // Throws NullPointerException for a null entity, because it calls getId without a check.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
