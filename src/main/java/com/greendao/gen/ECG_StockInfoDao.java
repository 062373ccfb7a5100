/*
 * Maps ECG_StockInfo objects to an SQLite table of five NOT NULL text columns with no primary key,
 * using greenDAO's AbstractDao with Void as the key type. createTable and dropTable manage the
 * table. The bindValues overloads write the five strings at indexes 1 to 5, and the readEntity
 * methods read them from cursor positions offset to offset + 4. Because there is no key, readKey,
 * getKey and updateKeyAfterInsert return null and hasKey returns false, so no key is ever read,
 * reported or written back after insert.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdevan.comm.db.bean.ECG_StockInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ECG__STOCK_INFO".
 */
public class ECG_StockInfoDao extends AbstractDao<ECG_StockInfo, Void> {

    /**
     * Quoted table name with two underscores; it must match createTable and dropTable.
     */
    public static final String TABLENAME = "ECG__STOCK_INFO";

    /**
     * Properties of entity ECG_StockInfo.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 give both the cursor offset and, plus one, the bind index. No property
         * is flagged as primary key.
         */
        public final static Property marketCode = new Property(0, String.class, "marketCode", false, "MARKET_CODE");
        public final static Property lotSize = new Property(1, String.class, "lotSize", false, "LOT_SIZE");
        public final static Property stockCode = new Property(2, String.class, "stockCode", false, "STOCK_CODE");
        public final static Property ccyCode = new Property(3, String.class, "ccyCode", false, "CCY_CODE");
        public final static Property stockName = new Property(4, String.class, "stockName", false, "STOCK_NAME");
    }


    public ECG_StockInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ECG_StockInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is NOT NULL and there is no _id column, so SQLite rejects an insert of a
        // row with a null field.
        db.execSQL("CREATE TABLE " + constraint + "\"ECG__STOCK_INFO\" (" +
                "\"MARKET_CODE\" TEXT NOT NULL ," + // 0: marketCode
                "\"LOT_SIZE\" TEXT NOT NULL ," + // 1: lotSize
                "\"STOCK_CODE\" TEXT NOT NULL ," + // 2: stockCode
                "\"CCY_CODE\" TEXT NOT NULL ," + // 3: ccyCode
                "\"STOCK_NAME\" TEXT NOT NULL );"); // 4: stockName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECG__STOCK_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ECG_StockInfo entity) {
        // Clearing first keeps values bound for an earlier entity on the same statement from
        // carrying over.
        stmt.clearBindings();
        // Values are bound with no null check, so each of the five getters must return a non-null
        // string, in line with the NOT NULL columns.
        stmt.bindString(1, entity.getMarketCode());
        stmt.bindString(2, entity.getLotSize());
        stmt.bindString(3, entity.getStockCode());
        stmt.bindString(4, entity.getCcyCode());
        stmt.bindString(5, entity.getStockName());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ECG_StockInfo entity) {
        stmt.clearBindings();
        // Android's SQLiteStatement.bindString rejects a null value, so a null field fails here
        // before reaching SQLite.
        stmt.bindString(1, entity.getMarketCode());
        stmt.bindString(2, entity.getLotSize());
        stmt.bindString(3, entity.getStockCode());
        stmt.bindString(4, entity.getCcyCode());
        stmt.bindString(5, entity.getStockName());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so no key is read.
        return null;
    }    

    @Override
    public ECG_StockInfo readEntity(Cursor cursor, int offset) {
        // Each column is read with plain getString, relying on the NOT NULL columns to hold
        // values.
        ECG_StockInfo entity = new ECG_StockInfo(
            cursor.getString(offset + 0), // marketCode
            cursor.getString(offset + 1), // lotSize
            cursor.getString(offset + 2), // stockCode
            cursor.getString(offset + 3), // ccyCode
            cursor.getString(offset + 4) // stockName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ECG_StockInfo entity, int offset) {
        entity.setMarketCode(cursor.getString(offset + 0));
        entity.setLotSize(cursor.getString(offset + 1));
        entity.setStockCode(cursor.getString(offset + 2));
        entity.setCcyCode(cursor.getString(offset + 3));
        entity.setStockName(cursor.getString(offset + 4));
     }
    
    /**
     * The row id SQLite assigns is ignored and not stored, because the entity has no key field.
     */
    @Override
    protected final Void updateKeyAfterInsert(ECG_StockInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(ECG_StockInfo entity) {
        return null;
    }

    /**
     * Always false, so the entity is never treated as having a key.
     */
    @Override
    public boolean hasKey(ECG_StockInfo entity) {
        // The entity has no primary key
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
