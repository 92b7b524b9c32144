/*
 * Maps Trial entities to rows of the TRIAL table for greenDAO. createTable and dropTable issue the
 * DDL. bindValues copies an entity's twelve fields into an insert or update statement, and the two
 * readEntity methods copy a cursor row back, starting at a column offset the caller gives. Small
 * helpers skip binding a null and turn a NULL column back into null, so absent values survive a
 * round trip. After an insert, the row id SQLite assigns is written into the entity's id.
 */
package com.zennedex.vat.model.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table TRIAL. Property ordinals match the column order, the bind indices (ordinal + 1)
 * and the cursor offsets (offset + ordinal).
*/
public class TrialDao extends AbstractDao<Trial, Long> {

    public static final String TABLENAME = "TRIAL";

    /**
     * Properties of entity Trial.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks id as the primary key; its column is named _id, matching the "_id"
         * INTEGER PRIMARY KEY in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LevelName = new Property(1, String.class, "LevelName", false, "LEVEL_NAME");
        public final static Property Target = new Property(2, String.class, "Target", false, "TARGET");
        public final static Property Time = new Property(3, Long.class, "Time", false, "TIME");
        public final static Property TargetTotal = new Property(4, Integer.class, "TargetTotal", false, "TARGET_TOTAL");
        public final static Property TargetFound = new Property(5, Integer.class, "TargetFound", false, "TARGET_FOUND");
        public final static Property TargetWrong = new Property(6, Integer.class, "TargetWrong", false, "TARGET_WRONG");
        public final static Property TargetFirstTry = new Property(7, Integer.class, "TargetFirstTry", false, "TARGET_FIRST_TRY");
        public final static Property MissedTL = new Property(8, Integer.class, "MissedTL", false, "MISSED_TL");
        public final static Property MissedTR = new Property(9, Integer.class, "MissedTR", false, "MISSED_TR");
        public final static Property MissedBL = new Property(10, Integer.class, "MissedBL", false, "MISSED_BL");
        public final static Property MissedBR = new Property(11, Integer.class, "MissedBR", false, "MISSED_BR");
    };


    public TrialDao(DaoConfig config) {
        super(config);
    }
    
    public TrialDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS "TRIAL" and does
        // nothing when the table is already there; without it, an existing table makes execSQL
        // throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals and the offsets in readEntity, so a
        // new column has to be added at the same position in all three places.
        db.execSQL("CREATE TABLE " + constraint + "\"TRIAL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LEVEL_NAME\" TEXT," + // 1: LevelName
                "\"TARGET\" TEXT," + // 2: Target
                "\"TIME\" INTEGER," + // 3: Time
                "\"TARGET_TOTAL\" INTEGER," + // 4: TargetTotal
                "\"TARGET_FOUND\" INTEGER," + // 5: TargetFound
                "\"TARGET_WRONG\" INTEGER," + // 6: TargetWrong
                "\"TARGET_FIRST_TRY\" INTEGER," + // 7: TargetFirstTry
                "\"MISSED_TL\" INTEGER," + // 8: MissedTL
                "\"MISSED_TR\" INTEGER," + // 9: MissedTR
                "\"MISSED_BL\" INTEGER," + // 10: MissedBL
                "\"MISSED_BR\" INTEGER);"); // 11: MissedBR
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRIAL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Trial entity) {
        // Null fields are left unbound and stored as NULL; a null id lets SQLite assign the key.
        stmt.clearBindings();
        bindLong(stmt, 1, entity.getId());
        bindString(stmt, 2, entity.getLevelName());
        bindString(stmt, 3, entity.getTarget());
        // Time holds milliseconds, because PlayToolbarPresenter builds it as seconds times 1000.
        bindLong(stmt, 4, entity.getTime());
        bindLong(stmt, 5, entity.getTargetTotal());
        bindLong(stmt, 6, entity.getTargetFound());
        bindLong(stmt, 7, entity.getTargetWrong());
        bindLong(stmt, 8, entity.getTargetFirstTry());
        bindLong(stmt, 9, entity.getMissedTL());
        bindLong(stmt, 10, entity.getMissedTR());
        bindLong(stmt, 11, entity.getMissedBL());
        bindLong(stmt, 12, entity.getMissedBR());
    }

    /**
     * Takes Number so the Long getters and the Integer getters can share it; an Integer is widened
     * with longValue, so 7 binds as 7L.
     */
    private static void bindLong(SQLiteStatement stmt, int index, Number value) {
        if (value != null) {
            stmt.bindLong(index, value.longValue());
        }
    }

    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    private static Long getLong(Cursor cursor, int column) {
        // isNull is checked first because getLong returns a primitive and cannot report NULL; this
        // way a missing Time comes back as null rather than as a number.
        return cursor.isNull(column) ? null : cursor.getLong(column);
    }

    private static Integer getInt(Cursor cursor, int column) {
        return cursor.isNull(column) ? null : cursor.getInt(column);
    }

    private static String getString(Cursor cursor, int column) {
        return cursor.isNull(column) ? null : cursor.getString(column);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the twelve columns, so it is read at offset + 0; with offset 3
        // it is cursor column 3.
        return getLong(cursor, offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Trial readEntity(Cursor cursor, int offset) {
        Trial entity = new Trial();
        // Delegates to the in-place overload, so both read paths share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Trial entity, int offset) {
        entity.setId(getLong(cursor, offset + 0));
        entity.setLevelName(getString(cursor, offset + 1));
        entity.setTarget(getString(cursor, offset + 2));
        entity.setTime(getLong(cursor, offset + 3));
        entity.setTargetTotal(getInt(cursor, offset + 4));
        entity.setTargetFound(getInt(cursor, offset + 5));
        entity.setTargetWrong(getInt(cursor, offset + 6));
        entity.setTargetFirstTry(getInt(cursor, offset + 7));
        entity.setMissedTL(getInt(cursor, offset + 8));
        entity.setMissedTR(getInt(cursor, offset + 9));
        entity.setMissedBL(getInt(cursor, offset + 10));
        entity.setMissedBR(getInt(cursor, offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Trial entity, long rowId) {
        // TRIAL's _id is an INTEGER PRIMARY KEY, so SQLite's rowId is that key; storing it lets a
        // later update of the same object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Trial entity) {
        // A null entity has no key and gives null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
