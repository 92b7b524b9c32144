/*
 * Maps Session objects to the SESSION table. It creates and drops the table, binds an entity's
 * four fields into a statement, and builds or refills entities from a cursor. Columns keep one
 * fixed order: _id, TIME_START, TIME_END, ACTIVE_TIME. That order appears as Properties ordinals 0
 * to 3, as bind slots 1 to 4, and as cursor offsets offset+0 to offset+3. All three must change
 * together. After an insert, the row id is written back into the entity as its key.
 */
package com.zennedex.vat.model.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table SESSION.
*/
public class SessionDao extends AbstractDao<Session, Long> {

    public static final String TABLENAME = "SESSION";

    /**
     * Properties of entity Session.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * The Property arguments are the ordinal, Java type, property name, primary-key flag and
         * column name; only Id is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TimeStart = new Property(1, Long.class, "TimeStart", false, "TIME_START");
        public final static Property TimeEnd = new Property(2, Long.class, "TimeEnd", false, "TIME_END");
        public final static Property ActiveTime = new Property(3, Long.class, "ActiveTime", false, "ACTIVE_TIME");
    };


    public SessionDao(DaoConfig config) {
        super(config);
    }
    
    public SessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With IF NOT EXISTS, creating the table again on an existing database does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the column an alias of SQLite's rowid, so a row inserted
        // with no id gets one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"SESSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME_START\" INTEGER," + // 1: TimeStart
                "\"TIME_END\" INTEGER," + // 2: TimeEnd
                "\"ACTIVE_TIME\" INTEGER);"); // 3: ActiveTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With IF EXISTS, dropping a table that is not there does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SESSION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Session entity) {
        // Clearing first means a null field leaves its slot unbound, which SQLite reads as NULL.
        // Without it, a reused statement would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so on insert SQLite assigns the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long TimeStart = entity.getTimeStart();
        if (TimeStart != null) {
            stmt.bindLong(2, TimeStart);
        }
 
        Long TimeEnd = entity.getTimeEnd();
        if (TimeEnd != null) {
            stmt.bindLong(3, TimeEnd);
        }
 
        Long ActiveTime = entity.getActiveTime();
        if (ActiveTime != null) {
            stmt.bindLong(4, ActiveTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this table's first column in the cursor, for example 0 for a
        // query on SESSION alone.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Session readEntity(Cursor cursor, int offset) {
        // The isNull checks keep SQL NULL as a Java null, because a SQLite cursor returns 0 from
        // getLong on NULL.
        Session entity = new Session( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // TimeStart
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // TimeEnd
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // ActiveTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Session entity, int offset) {
        // Overwrites every field of the given entity, setting a field to null where its column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimeStart(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTimeEnd(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setActiveTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Session entity, long rowId) {
        // rowId comes from the insert. For example, the first row inserted into an empty table
        // with no id gets 1, and the entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Session entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets stored Session rows be updated through this DAO.
        return true;
    }
    
}
