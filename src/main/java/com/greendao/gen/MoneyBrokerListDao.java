/*
 * Maps MoneyBrokerList objects to an SQLite table keyed by a nullable Long _id, through greenDAO's
 * AbstractDao. createTable and dropTable manage the table. The two bindValues overloads write
 * fields into a statement, readKey and readEntity read them from a cursor, and
 * updateKeyAfterInsert copies the SQLite row id back into the entity. Properties, the CREATE TABLE
 * column list, the bind indexes and the cursor offsets share one order, with ordinal n bound at
 * index n + 1 and read at offset + n, so any column change must be made in all of them.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdevan.comm.db.bean.MoneyBrokerList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MONEY_BROKER_LIST".
 */
public class MoneyBrokerListDao extends AbstractDao<MoneyBrokerList, Long> {

    /**
     * Table name; it must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "MONEY_BROKER_LIST";

    /**
     * Properties of entity MoneyBrokerList.
     */
    public static class Properties {
        /**
         * id is the only property flagged as primary key, and it maps to the _id column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property code = new Property(1, String.class, "code", false, "CODE");
        public final static Property simpleName = new Property(2, String.class, "simpleName", false, "SIMPLE_NAME");
        /**
         * The property and column names keep the spelling traditon/TRADITON, and queries must use
         * it as written.
         */
        public final static Property traditonName = new Property(3, String.class, "traditonName", false, "TRADITON_NAME");
        public final static Property allName = new Property(4, String.class, "allName", false, "ALL_NAME");
        public final static Property enName = new Property(5, String.class, "enName", false, "EN_NAME");
        public final static Property startWord = new Property(6, String.class, "startWord", false, "START_WORD");
        /**
         * lightTag is a primitive int on a NOT NULL column with ordinal 7: it is bound at index 8
         * and read from offset + 7 without a null check.
         */
        public final static Property lightTag = new Property(7, int.class, "lightTag", false, "LIGHT_TAG");
    }


    public MoneyBrokerListDao(DaoConfig config) {
        super(config);
    }
    
    public MoneyBrokerListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes the call harmless on an existing table; without it, SQLite fails if
        // the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A NULL _id on insert lets AUTOINCREMENT pick a new id that is not reused after deletes.
        // Only LIGHT_TAG is NOT NULL; the text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MONEY_BROKER_LIST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"SIMPLE_NAME\" TEXT," + // 2: simpleName
                "\"TRADITON_NAME\" TEXT," + // 3: traditonName
                "\"ALL_NAME\" TEXT," + // 4: allName
                "\"EN_NAME\" TEXT," + // 5: enName
                "\"START_WORD\" TEXT," + // 6: startWord
                "\"LIGHT_TAG\" INTEGER NOT NULL );"); // 7: lightTag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes SQLite fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MONEY_BROKER_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MoneyBrokerList entity) {
        // A null field is skipped rather than bound, so clearing first is what makes it NULL
        // instead of a value left over from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving a null id unbound lets SQLite assign it, and updateKeyAfterInsert then stores it
        // on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String simpleName = entity.getSimpleName();
        if (simpleName != null) {
            stmt.bindString(3, simpleName);
        }
 
        String traditonName = entity.getTraditonName();
        if (traditonName != null) {
            stmt.bindString(4, traditonName);
        }
 
        String allName = entity.getAllName();
        if (allName != null) {
            stmt.bindString(5, allName);
        }
 
        String enName = entity.getEnName();
        if (enName != null) {
            stmt.bindString(6, enName);
        }
 
        String startWord = entity.getStartWord();
        if (startWord != null) {
            stmt.bindString(7, startWord);
        }
        // Bound unconditionally because lightTag is a primitive int.
        stmt.bindLong(8, entity.getLightTag());
    }

    /**
     * Mirrors the DatabaseStatement overload for a plain Android SQLiteStatement; both must bind
     * the same values at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MoneyBrokerList entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String simpleName = entity.getSimpleName();
        if (simpleName != null) {
            stmt.bindString(3, simpleName);
        }
 
        String traditonName = entity.getTraditonName();
        if (traditonName != null) {
            stmt.bindString(4, traditonName);
        }
 
        String allName = entity.getAllName();
        if (allName != null) {
            stmt.bindString(5, allName);
        }
 
        String enName = entity.getEnName();
        if (enName != null) {
            stmt.bindString(6, enName);
        }
 
        String startWord = entity.getStartWord();
        if (startWord != null) {
            stmt.bindString(7, startWord);
        }
        stmt.bindLong(8, entity.getLightTag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MoneyBrokerList readEntity(Cursor cursor, int offset) {
        // Columns are read from offset on, so the entity can come from a cursor that holds other
        // columns first. Id and text columns become null when NULL; lightTag is read directly.
        MoneyBrokerList entity = new MoneyBrokerList(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // simpleName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // traditonName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // allName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // enName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // startWord
            cursor.getInt(offset + 7) // lightTag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MoneyBrokerList entity, int offset) {
        // Refills a given entity in the same column order instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSimpleName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTraditonName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAllName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEnName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStartWord(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLightTag(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MoneyBrokerList entity, long rowId) {
        // With an INTEGER PRIMARY KEY the row id is the _id, so rowId 7 makes getId() return 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MoneyBrokerList entity) {
        // Handles a null entity by returning a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(MoneyBrokerList entity) {
        // Needs a non-null entity. It returns true once an id has been set by the caller or
        // written back after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
