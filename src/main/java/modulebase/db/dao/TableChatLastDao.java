/*
 * Maps ChatLast objects to the chat_last table, with one row per unique FOLLOW_ID holding patient
 * text fields, flags, an unread count, the last message and its time. Fields are written to insert
 * or update statements by position in the bindValues overloads and rebuilt from cursor columns by
 * position in readEntity. Beyond strings and ints, it converts two kinds of value. Booleans are
 * stored as INTEGER 0 or 1. The lastTime Date is stored as INTEGER milliseconds from Date.getTime
 * and read back with new Date(long).
 */
package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import modulebase.db.entity.ChatLast;

import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "chat_last".
*/
public class TableChatLastDao extends org.greenrobot.greendao.AbstractDao<ChatLast, Long> {

    /**
     * Repeated as a literal in createTable and dropTable, so all three must change together.
     */
    public static final String TABLENAME = "chat_last";

    /**
     * Properties of entity ChatLast.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property FollowId = new org.greenrobot.greendao.Property(1, String.class, "followId", false, "FOLLOW_ID");
        public final static org.greenrobot.greendao.Property PatId = new org.greenrobot.greendao.Property(2, String.class, "patId", false, "PAT_ID");
        public final static org.greenrobot.greendao.Property PatName = new org.greenrobot.greendao.Property(3, String.class, "patName", false, "PAT_NAME");
        public final static org.greenrobot.greendao.Property PatRemark = new org.greenrobot.greendao.Property(4, String.class, "patRemark", false, "PAT_REMARK");
        public final static org.greenrobot.greendao.Property PatAvatar = new org.greenrobot.greendao.Property(5, String.class, "patAvatar", false, "PAT_AVATAR");
        public final static org.greenrobot.greendao.Property PatGender = new org.greenrobot.greendao.Property(6, String.class, "patGender", false, "PAT_GENDER");
        public final static org.greenrobot.greendao.Property PatAge = new org.greenrobot.greendao.Property(7, String.class, "patAge", false, "PAT_AGE");
        /**
         * Declared boolean.class but stored in an INTEGER column; bindValues and readEntity do the
         * 0 and 1 conversion.
         */
        public final static org.greenrobot.greendao.Property VipStatus = new org.greenrobot.greendao.Property(8, boolean.class, "vipStatus", false, "VIP_STATUS");
        public final static org.greenrobot.greendao.Property Type = new org.greenrobot.greendao.Property(9, String.class, "type", false, "TYPE");
        public final static org.greenrobot.greendao.Property UnreadCount = new org.greenrobot.greendao.Property(10, int.class, "unreadCount", false, "UNREAD_COUNT");
        public final static org.greenrobot.greendao.Property LastMessage = new org.greenrobot.greendao.Property(11, String.class, "lastMessage", false, "LAST_MESSAGE");
        public final static org.greenrobot.greendao.Property MessageType = new org.greenrobot.greendao.Property(12, String.class, "messageType", false, "MESSAGE_TYPE");
        /**
         * A java.util.Date kept as an INTEGER column of epoch milliseconds; this is the only
         * Property whose Java type differs from its stored form apart from the two booleans.
         */
        public final static org.greenrobot.greendao.Property LastTime = new org.greenrobot.greendao.Property(13, java.util.Date.class, "lastTime", false, "LAST_TIME");
        public final static org.greenrobot.greendao.Property Pinned = new org.greenrobot.greendao.Property(14, boolean.class, "pinned", false, "PINNED");
    }

    public TableChatLastDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public TableChatLastDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only VIP_STATUS, UNREAD_COUNT and PINNED are NOT NULL, matching the three primitive
        // fields. Every other column may be NULL. FOLLOW_ID is UNIQUE, so a second insert with the
        // same non-null follow id fails.
        db.execSQL("CREATE TABLE " + constraint + "\"chat_last\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FOLLOW_ID\" TEXT UNIQUE," + // 1: followId
                "\"PAT_ID\" TEXT," + // 2: patId
                "\"PAT_NAME\" TEXT," + // 3: patName
                "\"PAT_REMARK\" TEXT," + // 4: patRemark
                "\"PAT_AVATAR\" TEXT," + // 5: patAvatar
                "\"PAT_GENDER\" TEXT," + // 6: patGender
                "\"PAT_AGE\" TEXT," + // 7: patAge
                "\"VIP_STATUS\" INTEGER NOT NULL," + // 8: vipStatus
                "\"TYPE\" TEXT," + // 9: type
                "\"UNREAD_COUNT\" INTEGER NOT NULL," + // 10: unreadCount
                "\"LAST_MESSAGE\" TEXT," + // 11: lastMessage
                "\"MESSAGE_TYPE\" TEXT," + // 12: messageType
                "\"LAST_TIME\" INTEGER," + // 13: lastTime
                "\"PINNED\" INTEGER NOT NULL);"); // 14: pinned
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists true skips the error when the table is already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"chat_last\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatLast entity) {
        // Clearing comes first so every nullable field skipped below binds SQL NULL instead of a
        // value from the previous entity bound to this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so on insert SQLite assigns an AUTOINCREMENT row
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String followId = entity.getFollowId();
        if (followId != null) {
            stmt.bindString(2, followId);
        }
 
        String patId = entity.getPatId();
        if (patId != null) {
            stmt.bindString(3, patId);
        }
 
        String patName = entity.getPatName();
        if (patName != null) {
            stmt.bindString(4, patName);
        }
 
        String patRemark = entity.getPatRemark();
        if (patRemark != null) {
            stmt.bindString(5, patRemark);
        }
 
        String patAvatar = entity.getPatAvatar();
        if (patAvatar != null) {
            stmt.bindString(6, patAvatar);
        }
 
        String patGender = entity.getPatGender();
        if (patGender != null) {
            stmt.bindString(7, patGender);
        }
 
        String patAge = entity.getPatAge();
        if (patAge != null) {
            stmt.bindString(8, patAge);
        }
 
        // Booleans become 1 or 0, so true stores 1 and false stores 0. They are always bound
        // because the field is primitive.
        stmt.bindLong(9, entity.getVipStatus() ? 1L: 0L);
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }
 
        // A primitive int is always bound, widened to long, which keeps UNREAD_COUNT non-null.
        stmt.bindLong(11, entity.getUnreadCount());
 
        String lastMessage = entity.getLastMessage();
        if (lastMessage != null) {
            stmt.bindString(12, lastMessage);
        }
 
        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(13, messageType);
        }
 
        java.util.Date lastTime = entity.getLastTime();
        if (lastTime != null) {
            // Stored as milliseconds, so a Date whose getTime() is 1500 writes 1500. A null Date
            // leaves parameter 14 NULL.
            stmt.bindLong(14, lastTime.getTime());
        }
 
        // Parameter 15 is the last column. The bind index is the Property ordinal 14 plus one.
        stmt.bindLong(15, entity.getPinned() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatLast entity) {
        // Platform SQLiteStatement twin of the overload above. Any column added or reordered must
        // be changed identically in both overloads.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String followId = entity.getFollowId();
        if (followId != null) {
            stmt.bindString(2, followId);
        }
 
        String patId = entity.getPatId();
        if (patId != null) {
            stmt.bindString(3, patId);
        }
 
        String patName = entity.getPatName();
        if (patName != null) {
            stmt.bindString(4, patName);
        }
 
        String patRemark = entity.getPatRemark();
        if (patRemark != null) {
            stmt.bindString(5, patRemark);
        }
 
        String patAvatar = entity.getPatAvatar();
        if (patAvatar != null) {
            stmt.bindString(6, patAvatar);
        }
 
        String patGender = entity.getPatGender();
        if (patGender != null) {
            stmt.bindString(7, patGender);
        }
 
        String patAge = entity.getPatAge();
        if (patAge != null) {
            stmt.bindString(8, patAge);
        }
 
        stmt.bindLong(9, entity.getVipStatus() ? 1L: 0L);
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }
 
        stmt.bindLong(11, entity.getUnreadCount());
 
        String lastMessage = entity.getLastMessage();
        if (lastMessage != null) {
            stmt.bindString(12, lastMessage);
        }
 
        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(13, messageType);
        }
 
        java.util.Date lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindLong(14, lastTime.getTime());
        }
 
        stmt.bindLong(15, entity.getPinned() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the first column of this entity's slice. A NULL column gives null, not
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChatLast readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus the Property ordinal. With offset 0, pinned is column
        // 14; with offset 5, it is column 19. Nullable columns are checked with isNull first,
        // while the three NOT NULL columns are read directly.
        ChatLast entity = new ChatLast( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // followId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // patId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // patName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // patRemark
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // patAvatar
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // patGender
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // patAge
            cursor.getShort(offset + 8) != 0, // vipStatus
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // type
            cursor.getInt(offset + 10), // unreadCount
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lastMessage
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // messageType
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // lastTime
            cursor.getShort(offset + 14) != 0 // pinned
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatLast entity, int offset) {
        // Refreshes an existing object in place from the row, using the same positions as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFollowId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPatId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPatName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPatRemark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPatAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPatGender(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPatAge(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Any nonzero stored value reads as true, and only 0 reads as false.
        entity.setVipStatus(cursor.getShort(offset + 8) != 0);
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUnreadCount(cursor.getInt(offset + 10));
        entity.setLastMessage(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMessageType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Rebuilds the Date from stored milliseconds; a NULL column gives null rather than a Date
        // at 0.
        entity.setLastTime(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setPinned(cursor.getShort(offset + 14) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChatLast entity, long rowId) {
        // After insert the base class passes the new row id, which is set on the entity and
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatLast entity) {
        // A null entity yields null instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatLast entity) {
        // Calls getId without a null check, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class it may modify existing entity objects, such as
        // assigning the row id after insert.
        return true;
    }
    
}
