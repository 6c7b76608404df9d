/*
 * Maps NewMsg objects to the new_msg table, whose only nullable column is the AUTOINCREMENT _id.
 * Every other column is NOT NULL: fifteen int fields at positions 1 to 15 and four booleans at 16
 * to 19, stored as INTEGER 0 or 1. The bindValues overloads write all fields by position into
 * insert or update statements. readEntity reads them back by offset plus ordinal, and only the id
 * column gets a null check. Because the entity fields are primitives, every write supplies a value
 * for each NOT NULL column.
 */
package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import modulebase.db.entity.NewMsg;

import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "new_msg".
*/
public class TableNewMsgDao extends org.greenrobot.greendao.AbstractDao<NewMsg, Long> {

    /**
     * Also written as a literal in createTable and dropTable; keep the three in agreement.
     */
    public static final String TABLENAME = "new_msg";

    /**
     * Properties of entity NewMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals 1 to 15 are int fields; each maps to the cursor column at that position and to
         * bind parameter ordinal plus one.
         */
        public final static org.greenrobot.greendao.Property PicConsultUnread = new org.greenrobot.greendao.Property(1, int.class, "picConsultUnread", false, "PIC_CONSULT_UNREAD");
        public final static org.greenrobot.greendao.Property TeamUnread = new org.greenrobot.greendao.Property(2, int.class, "teamUnread", false, "TEAM_UNREAD");
        public final static org.greenrobot.greendao.Property ChatUnread = new org.greenrobot.greendao.Property(3, int.class, "chatUnread", false, "CHAT_UNREAD");
        public final static org.greenrobot.greendao.Property VideoConsultUnread = new org.greenrobot.greendao.Property(4, int.class, "videoConsultUnread", false, "VIDEO_CONSULT_UNREAD");
        public final static org.greenrobot.greendao.Property PlatformConsultUnread = new org.greenrobot.greendao.Property(5, int.class, "platformConsultUnread", false, "PLATFORM_CONSULT_UNREAD");
        public final static org.greenrobot.greendao.Property OrderCount = new org.greenrobot.greendao.Property(6, int.class, "orderCount", false, "ORDER_COUNT");
        public final static org.greenrobot.greendao.Property PrescriptionUnread = new org.greenrobot.greendao.Property(7, int.class, "prescriptionUnread", false, "PRESCRIPTION_UNREAD");
        public final static org.greenrobot.greendao.Property CountOne = new org.greenrobot.greendao.Property(8, int.class, "countOne", false, "COUNT_ONE");
        public final static org.greenrobot.greendao.Property CountTwo = new org.greenrobot.greendao.Property(9, int.class, "countTwo", false, "COUNT_TWO");
        public final static org.greenrobot.greendao.Property CountThree = new org.greenrobot.greendao.Property(10, int.class, "countThree", false, "COUNT_THREE");
        public final static org.greenrobot.greendao.Property RecipeAllCount = new org.greenrobot.greendao.Property(11, int.class, "recipeAllCount", false, "RECIPE_ALL_COUNT");
        public final static org.greenrobot.greendao.Property RecipeSignCount = new org.greenrobot.greendao.Property(12, int.class, "recipeSignCount", false, "RECIPE_SIGN_COUNT");
        public final static org.greenrobot.greendao.Property RecipeAuditCount = new org.greenrobot.greendao.Property(13, int.class, "recipeAuditCount", false, "RECIPE_AUDIT_COUNT");
        public final static org.greenrobot.greendao.Property RecipeRefuseCount = new org.greenrobot.greendao.Property(14, int.class, "recipeRefuseCount", false, "RECIPE_REFUSE_COUNT");
        public final static org.greenrobot.greendao.Property RecipeRecallCount = new org.greenrobot.greendao.Property(15, int.class, "recipeRecallCount", false, "RECIPE_RECALL_COUNT");
        /**
         * The last four Properties, ordinals 16 to 19, are booleans held in INTEGER columns.
         */
        public final static org.greenrobot.greendao.Property PicConsultOpen = new org.greenrobot.greendao.Property(16, boolean.class, "picConsultOpen", false, "PIC_CONSULT_OPEN");
        public final static org.greenrobot.greendao.Property VideoConsultOpen = new org.greenrobot.greendao.Property(17, boolean.class, "videoConsultOpen", false, "VIDEO_CONSULT_OPEN");
        public final static org.greenrobot.greendao.Property PlusOpen = new org.greenrobot.greendao.Property(18, boolean.class, "plusOpen", false, "PLUS_OPEN");
        public final static org.greenrobot.greendao.Property ContinuationConsultOpen = new org.greenrobot.greendao.Property(19, boolean.class, "continuationConsultOpen", false, "CONTINUATION_CONSULT_OPEN");
    }

    /**
     * Builds the DAO from a DaoConfig alone, handing it straight to the base class.
     */
    public TableNewMsgDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    /**
     * Variant that also gives the DaoSession to the base class.
     */
    public TableNewMsgDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All columns except _id are NOT NULL. This holds on insert because bindValues binds every
        // primitive field without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"new_msg\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PIC_CONSULT_UNREAD\" INTEGER NOT NULL," + // 1: picConsultUnread
                "\"TEAM_UNREAD\" INTEGER NOT NULL," + // 2: teamUnread
                "\"CHAT_UNREAD\" INTEGER NOT NULL," + // 3: chatUnread
                "\"VIDEO_CONSULT_UNREAD\" INTEGER NOT NULL," + // 4: videoConsultUnread
                "\"PLATFORM_CONSULT_UNREAD\" INTEGER NOT NULL," + // 5: platformConsultUnread
                "\"ORDER_COUNT\" INTEGER NOT NULL," + // 6: orderCount
                "\"PRESCRIPTION_UNREAD\" INTEGER NOT NULL," + // 7: prescriptionUnread
                "\"COUNT_ONE\" INTEGER NOT NULL," + // 8: countOne
                "\"COUNT_TWO\" INTEGER NOT NULL," + // 9: countTwo
                "\"COUNT_THREE\" INTEGER NOT NULL," + // 10: countThree
                "\"RECIPE_ALL_COUNT\" INTEGER NOT NULL," + // 11: recipeAllCount
                "\"RECIPE_SIGN_COUNT\" INTEGER NOT NULL," + // 12: recipeSignCount
                "\"RECIPE_AUDIT_COUNT\" INTEGER NOT NULL," + // 13: recipeAuditCount
                "\"RECIPE_REFUSE_COUNT\" INTEGER NOT NULL," + // 14: recipeRefuseCount
                "\"RECIPE_RECALL_COUNT\" INTEGER NOT NULL," + // 15: recipeRecallCount
                "\"PIC_CONSULT_OPEN\" INTEGER NOT NULL," + // 16: picConsultOpen
                "\"VIDEO_CONSULT_OPEN\" INTEGER NOT NULL," + // 17: videoConsultOpen
                "\"PLUS_OPEN\" INTEGER NOT NULL," + // 18: plusOpen
                "\"CONTINUATION_CONSULT_OPEN\" INTEGER NOT NULL);"); // 19: continuationConsultOpen
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"new_msg\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewMsg entity) {
        // Only the id can be skipped below, so clearing ensures a null id binds NULL rather than
        // an earlier entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 empty, letting SQLite assign the next AUTOINCREMENT row id
        // on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Bind index is ordinal plus one, so picConsultUnread at ordinal 1 goes to parameter 2.
        // The int is widened to long.
        stmt.bindLong(2, entity.getPicConsultUnread());
 
        stmt.bindLong(3, entity.getTeamUnread());
 
        stmt.bindLong(4, entity.getChatUnread());
 
        stmt.bindLong(5, entity.getVideoConsultUnread());
 
        stmt.bindLong(6, entity.getPlatformConsultUnread());
 
        stmt.bindLong(7, entity.getOrderCount());
 
        stmt.bindLong(8, entity.getPrescriptionUnread());
 
        stmt.bindLong(9, entity.getCountOne());
 
        stmt.bindLong(10, entity.getCountTwo());
 
        stmt.bindLong(11, entity.getCountThree());
 
        stmt.bindLong(12, entity.getRecipeAllCount());
 
        stmt.bindLong(13, entity.getRecipeSignCount());
 
        stmt.bindLong(14, entity.getRecipeAuditCount());
 
        stmt.bindLong(15, entity.getRecipeRefuseCount());
 
        stmt.bindLong(16, entity.getRecipeRecallCount());
 
        // true binds 1 and false binds 0.
        stmt.bindLong(17, entity.isPicConsultOpen() ? 1L: 0L);
 
        stmt.bindLong(18, entity.isVideoConsultOpen() ? 1L: 0L);
 
        stmt.bindLong(19, entity.isPlusOpen() ? 1L: 0L);
 
        // Parameter 20 is the last column, continuationConsultOpen at ordinal 19.
        stmt.bindLong(20, entity.isContinuationConsultOpen() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewMsg entity) {
        // Same sequence for the platform SQLiteStatement. Both overloads must list the twenty
        // parameters in identical order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getPicConsultUnread());
 
        stmt.bindLong(3, entity.getTeamUnread());
 
        stmt.bindLong(4, entity.getChatUnread());
 
        stmt.bindLong(5, entity.getVideoConsultUnread());
 
        stmt.bindLong(6, entity.getPlatformConsultUnread());
 
        stmt.bindLong(7, entity.getOrderCount());
 
        stmt.bindLong(8, entity.getPrescriptionUnread());
 
        stmt.bindLong(9, entity.getCountOne());
 
        stmt.bindLong(10, entity.getCountTwo());
 
        stmt.bindLong(11, entity.getCountThree());
 
        stmt.bindLong(12, entity.getRecipeAllCount());
 
        stmt.bindLong(13, entity.getRecipeSignCount());
 
        stmt.bindLong(14, entity.getRecipeAuditCount());
 
        stmt.bindLong(15, entity.getRecipeRefuseCount());
 
        stmt.bindLong(16, entity.getRecipeRecallCount());
 
        stmt.bindLong(17, entity.isPicConsultOpen() ? 1L: 0L);
 
        stmt.bindLong(18, entity.isVideoConsultOpen() ? 1L: 0L);
 
        stmt.bindLong(19, entity.isPlusOpen() ? 1L: 0L);
 
        stmt.bindLong(20, entity.isContinuationConsultOpen() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id column gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NewMsg readEntity(Cursor cursor, int offset) {
        // Only column 0 is checked for NULL; the others rely on the NOT NULL schema. With offset
        // 3, chatUnread is read from column 6 and plusOpen from column 21.
        NewMsg entity = new NewMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // picConsultUnread
            cursor.getInt(offset + 2), // teamUnread
            cursor.getInt(offset + 3), // chatUnread
            cursor.getInt(offset + 4), // videoConsultUnread
            cursor.getInt(offset + 5), // platformConsultUnread
            cursor.getInt(offset + 6), // orderCount
            cursor.getInt(offset + 7), // prescriptionUnread
            cursor.getInt(offset + 8), // countOne
            cursor.getInt(offset + 9), // countTwo
            cursor.getInt(offset + 10), // countThree
            cursor.getInt(offset + 11), // recipeAllCount
            cursor.getInt(offset + 12), // recipeSignCount
            cursor.getInt(offset + 13), // recipeAuditCount
            cursor.getInt(offset + 14), // recipeRefuseCount
            cursor.getInt(offset + 15), // recipeRecallCount
            cursor.getShort(offset + 16) != 0, // picConsultOpen
            cursor.getShort(offset + 17) != 0, // videoConsultOpen
            cursor.getShort(offset + 18) != 0, // plusOpen
            cursor.getShort(offset + 19) != 0 // continuationConsultOpen
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NewMsg entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same positions as
        // the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPicConsultUnread(cursor.getInt(offset + 1));
        entity.setTeamUnread(cursor.getInt(offset + 2));
        entity.setChatUnread(cursor.getInt(offset + 3));
        entity.setVideoConsultUnread(cursor.getInt(offset + 4));
        entity.setPlatformConsultUnread(cursor.getInt(offset + 5));
        entity.setOrderCount(cursor.getInt(offset + 6));
        entity.setPrescriptionUnread(cursor.getInt(offset + 7));
        entity.setCountOne(cursor.getInt(offset + 8));
        entity.setCountTwo(cursor.getInt(offset + 9));
        entity.setCountThree(cursor.getInt(offset + 10));
        entity.setRecipeAllCount(cursor.getInt(offset + 11));
        entity.setRecipeSignCount(cursor.getInt(offset + 12));
        entity.setRecipeAuditCount(cursor.getInt(offset + 13));
        entity.setRecipeRefuseCount(cursor.getInt(offset + 14));
        entity.setRecipeRecallCount(cursor.getInt(offset + 15));
        // Any nonzero stored value reads as true, and 0 reads as false.
        entity.setPicConsultOpen(cursor.getShort(offset + 16) != 0);
        entity.setVideoConsultOpen(cursor.getShort(offset + 17) != 0);
        entity.setPlusOpen(cursor.getShort(offset + 18) != 0);
        entity.setContinuationConsultOpen(cursor.getShort(offset + 19) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NewMsg entity, long rowId) {
        // Stores the row id that SQLite assigned during insert and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NewMsg entity) {
        // A null entity returns null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewMsg entity) {
        // A null entity throws NullPointerException here, since getId is called directly.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class assign into existing entity objects, such as setting
        // the id after insert.
        return true;
    }
    
}
