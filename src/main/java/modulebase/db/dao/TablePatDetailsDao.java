/*
 * Maps TablePatDetails entities to rows of the "pats" table, which has 13 columns. The bindValues
 * overloads write the entity's fields into statement parameters 1 to 13, and both readEntity forms
 * read them back from cursor columns offset+0 to offset+12. Three StringListConverter fields turn
 * each list property into a single TEXT column and back again. Several orders must stay aligned:
 * the Properties ordinals, the column order in createTable, the bind indexes and the cursor
 * offsets. Property ordinal i is bind parameter i+1 and cursor column offset+i. A null field is
 * left unbound, so it is stored as SQL NULL; isVip is always bound.
 */
package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import modulebase.db.entity.TablePatDetails;
import modulebase.db.entity.StringListConverter;

import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "pats".
*/
public class TablePatDetailsDao extends org.greenrobot.greendao.AbstractDao<TablePatDetails, Long> {

    public static final String TABLENAME = "pats";

    /** Converter for the property "groupIndexs". */
    private final StringListConverter groupIndexsConverter = new StringListConverter();

    /** Converter for the property "groupNames". */
    private final StringListConverter groupNamesConverter = new StringListConverter();

    /** Converter for the property "groupIds". */
    private final StringListConverter groupIdsConverter = new StringListConverter();

    /**
     * Properties of entity TablePatDetails.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set maps id to the "_id" column. The ordinal is the
         * cursor offset used in readEntity.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property PatId = new org.greenrobot.greendao.Property(1, String.class, "patId", false, "PAT_ID");
        public final static org.greenrobot.greendao.Property PatName = new org.greenrobot.greendao.Property(2, String.class, "patName", false, "PAT_NAME");
        public final static org.greenrobot.greendao.Property PatNickname = new org.greenrobot.greendao.Property(3, String.class, "patNickname", false, "PAT_NICKNAME");
        public final static org.greenrobot.greendao.Property PatAvatar = new org.greenrobot.greendao.Property(4, String.class, "patAvatar", false, "PAT_AVATAR");
        public final static org.greenrobot.greendao.Property PatGender = new org.greenrobot.greendao.Property(5, String.class, "patGender", false, "PAT_GENDER");
        public final static org.greenrobot.greendao.Property PatAge = new org.greenrobot.greendao.Property(6, String.class, "patAge", false, "PAT_AGE");
        /**
         * This is the only primitive property, which is why its column is INTEGER NOT NULL and why
         * it has no null check when bound.
         */
        public final static org.greenrobot.greendao.Property IsVip = new org.greenrobot.greendao.Property(7, boolean.class, "isVip", false, "IS_VIP");
        public final static org.greenrobot.greendao.Property FollowDocpatId = new org.greenrobot.greendao.Property(8, String.class, "followDocpatId", false, "FOLLOW_DOCPAT_ID");
        public final static org.greenrobot.greendao.Property NameLetter = new org.greenrobot.greendao.Property(9, String.class, "nameLetter", false, "NAME_LETTER");
        /**
         * Declared as String.class because the column holds the converter's text, not the List the
         * entity exposes.
         */
        public final static org.greenrobot.greendao.Property GroupIndexs = new org.greenrobot.greendao.Property(10, String.class, "groupIndexs", false, "GROUP_INDEXS");
        public final static org.greenrobot.greendao.Property GroupNames = new org.greenrobot.greendao.Property(11, String.class, "groupNames", false, "GROUP_NAMES");
        public final static org.greenrobot.greendao.Property GroupIds = new org.greenrobot.greendao.Property(12, String.class, "groupIds", false, "GROUP_IDS");
    }

    /**
     * The config arrives from DaoSession already holding that session's identity scope.
     */
    public TablePatDetailsDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The value is either empty or "IF NOT EXISTS ", followed by a space so the table name
        // that follows stays separate.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps rowids from being reused after deletes. PAT_ID UNIQUE makes a plain
        // insert of a second row with the same non-null patId fail with a constraint error.
        // Several rows with a NULL patId are still allowed, since SQLite treats NULLs as distinct
        // under UNIQUE.
        db.execSQL("CREATE TABLE " + constraint + "\"pats\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PAT_ID\" TEXT UNIQUE ," + // 1: patId
                "\"PAT_NAME\" TEXT," + // 2: patName
                "\"PAT_NICKNAME\" TEXT," + // 3: patNickname
                "\"PAT_AVATAR\" TEXT," + // 4: patAvatar
                "\"PAT_GENDER\" TEXT," + // 5: patGender
                "\"PAT_AGE\" TEXT," + // 6: patAge
                "\"IS_VIP\" INTEGER NOT NULL ," + // 7: isVip
                "\"FOLLOW_DOCPAT_ID\" TEXT," + // 8: followDocpatId
                "\"NAME_LETTER\" TEXT," + // 9: nameLetter
                "\"GROUP_INDEXS\" TEXT," + // 10: groupIndexs
                "\"GROUP_NAMES\" TEXT," + // 11: groupNames
                "\"GROUP_IDS\" TEXT);"); // 12: groupIds
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // If ifExists is false and the table is missing, execSQL throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"pats\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write the new row id back into the entity through
        // updateKeyAfterInsert.
        return true;
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TablePatDetails entity) {
        // Statements are reused between entities, so without this step a null field would keep the
        // previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so SQLite assigns the next rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String patId = entity.getPatId();
        if (patId != null) {
            stmt.bindString(2, patId);
        }
 
        String patName = entity.getPatName();
        if (patName != null) {
            stmt.bindString(3, patName);
        }
 
        String patNickname = entity.getPatNickname();
        if (patNickname != null) {
            stmt.bindString(4, patNickname);
        }
 
        String patAvatar = entity.getPatAvatar();
        if (patAvatar != null) {
            stmt.bindString(5, patAvatar);
        }
 
        String patGender = entity.getPatGender();
        if (patGender != null) {
            stmt.bindString(6, patGender);
        }
 
        String patAge = entity.getPatAge();
        if (patAge != null) {
            stmt.bindString(7, patAge);
        }
        // Always bound as 1 or 0, which satisfies the NOT NULL constraint. For example, true is
        // stored as 1.
        stmt.bindLong(8, entity.getIsVip() ? 1L : 0L);
 
        String followDocpatId = entity.getFollowDocpatId();
        if (followDocpatId != null) {
            stmt.bindString(9, followDocpatId);
        }
 
        String nameLetter = entity.getNameLetter();
        if (nameLetter != null) {
            stmt.bindString(10, nameLetter);
        }
 
        List<String> groupIndexs = entity.getGroupIndexs();
        if (groupIndexs != null) {
            // The whole list becomes one string via the converter. A null list is stored as NULL,
            // while an empty list is still passed to the converter and bound.
            stmt.bindString(11, groupIndexsConverter.convertToDatabaseValue(groupIndexs));
        }
 
        List<String> groupNames = entity.getGroupNames();
        if (groupNames != null) {
            stmt.bindString(12, groupNamesConverter.convertToDatabaseValue(groupNames));
        }
 
        List<String> groupIds = entity.getGroupIds();
        if (groupIds != null) {
            stmt.bindString(13, groupIdsConverter.convertToDatabaseValue(groupIds));
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TablePatDetails entity) {
        // Same binding as the DatabaseStatement overload, but for the Android statement type. Both
        // overloads must change together or the two paths will store different rows.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String patId = entity.getPatId();
        if (patId != null) {
            stmt.bindString(2, patId);
        }
 
        String patName = entity.getPatName();
        if (patName != null) {
            stmt.bindString(3, patName);
        }
 
        String patNickname = entity.getPatNickname();
        if (patNickname != null) {
            stmt.bindString(4, patNickname);
        }
 
        String patAvatar = entity.getPatAvatar();
        if (patAvatar != null) {
            stmt.bindString(5, patAvatar);
        }
 
        String patGender = entity.getPatGender();
        if (patGender != null) {
            stmt.bindString(6, patGender);
        }
 
        String patAge = entity.getPatAge();
        if (patAge != null) {
            stmt.bindString(7, patAge);
        }
        stmt.bindLong(8, entity.getIsVip() ? 1L: 0L);
 
        String followDocpatId = entity.getFollowDocpatId();
        if (followDocpatId != null) {
            stmt.bindString(9, followDocpatId);
        }
 
        String nameLetter = entity.getNameLetter();
        if (nameLetter != null) {
            stmt.bindString(10, nameLetter);
        }
 
        List<String> groupIndexs = entity.getGroupIndexs();
        if (groupIndexs != null) {
            stmt.bindString(11, groupIndexsConverter.convertToDatabaseValue(groupIndexs));
        }
 
        List<String> groupNames = entity.getGroupNames();
        if (groupNames != null) {
            stmt.bindString(12, groupNamesConverter.convertToDatabaseValue(groupNames));
        }
 
        List<String> groupIds = entity.getGroupIds();
        if (groupIds != null) {
            stmt.bindString(13, groupIdsConverter.convertToDatabaseValue(groupIds));
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the row start at a later cursor column; the key is always the first
        // column of that block.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TablePatDetails readEntity(Cursor cursor, int offset) {
        // The arguments must follow the entity constructor's parameter order, which is the same as
        // the column order.
        TablePatDetails entity = new TablePatDetails( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // patId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // patName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // patNickname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // patAvatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // patGender
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // patAge
            cursor.getShort(offset + 7) != 0, // isVip
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // followDocpatId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // nameLetter
            cursor.isNull(offset + 10) ? null : groupIndexsConverter.convertToEntityProperty(cursor.getString(offset + 10)), // groupIndexs
            cursor.isNull(offset + 11) ? null : groupNamesConverter.convertToEntityProperty(cursor.getString(offset + 11)), // groupNames
            cursor.isNull(offset + 12) ? null : groupIdsConverter.convertToEntityProperty(cursor.getString(offset + 12)) // groupIds
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TablePatDetails entity, long rowId) {
        // Stores the rowid SQLite returned on the entity, so after an insert that got rowid 5,
        // entity.getId() returns 5.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TablePatDetails entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, TablePatDetails entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPatId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPatName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPatNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPatAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPatGender(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPatAge(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsVip(cursor.getShort(offset + 7) != 0);
        entity.setFollowDocpatId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNameLetter(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGroupIndexs(cursor.isNull(offset + 10) ? null : groupIndexsConverter.convertToEntityProperty(cursor.getString(offset + 10)));
        entity.setGroupNames(cursor.isNull(offset + 11) ? null : groupNamesConverter.convertToEntityProperty(cursor.getString(offset + 11)));
        entity.setGroupIds(cursor.isNull(offset + 12) ? null : groupIdsConverter.convertToEntityProperty(cursor.getString(offset + 12)));
    }

    @Override
    public boolean hasKey(TablePatDetails entity) {
        // False whenever the id is null, for example for an entity that has not yet been inserted.
        return entity.getId() != null;
    }

}
