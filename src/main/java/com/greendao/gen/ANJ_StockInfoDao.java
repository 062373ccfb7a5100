/*
 * Maps ANJ_StockInfo objects to and from a five-column text table with no primary key, through
 * greenDAO's AbstractDao. The bind methods write the entity's getters into parameters 1 to 5. The
 * read methods fill the constructor or setters from cursor columns offset + 0 to offset + 4. Both
 * follow the column order that createTable declares. With no key column, the key hooks return null
 * or false and an insert's row id is ignored.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdevan.comm.db.bean.ANJ_StockInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class ANJ_StockInfoDao extends AbstractDao {
    /**
     * createTable and dropTable repeat this name as a literal, so a rename must change all three.
     */
    public static final String TABLENAME = "ANJ__STOCK_INFO";

    public static class Properties {
        /**
         * Ordinals fix the column order used by createTable. Bind indexes are ordinal + 1, and
         * cursor indexes are offset + ordinal.
         */
        public static final Property marketCode = new Property(0, String.class, "marketCode", false, "MARKET_CODE");
        public static final Property lotSize = new Property(1, String.class, "lotSize", false, "LOT_SIZE");
        public static final Property stockCode = new Property(2, String.class, "stockCode", false, "STOCK_CODE");
        public static final Property ccyCode = new Property(3, String.class, "ccyCode", false, "CCY_CODE");
        public static final Property stockName = new Property(4, String.class, "stockName", false, "STOCK_NAME");
    }

    // Raw-type overrides delegating to the typed implementations below
    @Override
    protected Object updateKeyAfterInsert(Object o, long rowId) {
        return noKeyAfterInsert((ANJ_StockInfo) o, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object o, int offset) {
        setEntityFields(cursor, (ANJ_StockInfo) o, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement statement, Object o) {
        bindEntity(statement, (ANJ_StockInfo) o);
    }

    @Override
    protected void bindValues(DatabaseStatement statement, Object o) {
        bindEntity(statement, (ANJ_StockInfo) o);
    }

    @Override
    public boolean hasKey(Object o) {
        return isKeyPresent((ANJ_StockInfo) o);
    }

    @Override
    public Object getKey(Object o) {
        return extractKey((ANJ_StockInfo) o);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readKeyOrNull(cursor, offset);
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }

    public ANJ_StockInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public ANJ_StockInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Every column is NOT NULL, so each getter must return a non-null string for an insert to
        // succeed.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"ANJ__STOCK_INFO\" (\"MARKET_CODE\" TEXT NOT NULL ,\"LOT_SIZE\" TEXT NOT NULL ,\"STOCK_CODE\" TEXT NOT NULL ,\"CCY_CODE\" TEXT NOT NULL ,\"STOCK_NAME\" TEXT NOT NULL );");
    }

    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANJ__STOCK_INFO\"");
    }

    /**
     * clearBindings drops values left from a previous use of the statement; parameter indexes are
     * the Properties ordinals plus one.
     */
    protected final void bindEntity(DatabaseStatement statement, ANJ_StockInfo stockInfo) {
        statement.clearBindings();
        statement.bindString(1, stockInfo.getMarketCode());
        statement.bindString(2, stockInfo.getLotSize());
        statement.bindString(3, stockInfo.getStockCode());
        statement.bindString(4, stockInfo.getCcyCode());
        statement.bindString(5, stockInfo.getStockName());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement type.
     */
    protected final void bindEntity(SQLiteStatement statement, ANJ_StockInfo stockInfo) {
        statement.clearBindings();
        statement.bindString(1, stockInfo.getMarketCode());
        statement.bindString(2, stockInfo.getLotSize());
        statement.bindString(3, stockInfo.getStockCode());
        statement.bindString(4, stockInfo.getCcyCode());
        statement.bindString(5, stockInfo.getStockName());
    }

    public ANJ_StockInfo createEntity(Cursor cursor, int offset) {
        // Here offset is the cursor index of this entity's first column. The constructor arguments
        // follow the column order.
        return new ANJ_StockInfo(cursor.getString(offset + 0), cursor.getString(offset + 1), cursor.getString(offset + 2), cursor.getString(offset + 3), cursor.getString(offset + 4));
    }

    /**
     * Overwrites an existing entity in place, reading the same five columns as createEntity.
     */
    public void setEntityFields(Cursor cursor, ANJ_StockInfo stockInfo, int offset) {
        stockInfo.setMarketCode(cursor.getString(offset + 0));
        stockInfo.setLotSize(cursor.getString(offset + 1));
        stockInfo.setStockCode(cursor.getString(offset + 2));
        stockInfo.setCcyCode(cursor.getString(offset + 3));
        stockInfo.setStockName(cursor.getString(offset + 4));
    }

    /**
     * With no key column nothing is read; the cursor and offset are ignored.
     */
    public Void readKeyOrNull(Cursor cursor, int offset) {
        return null;
    }

    public Void extractKey(ANJ_StockInfo stockInfo) {
        return null;
    }

    /**
     * Always false, so no entity counts as having a key.
     */
    public boolean isKeyPresent(ANJ_StockInfo stockInfo) {
        return false;
    }

    /**
     * rowId is discarded, as the entity has no field to hold it.
     */
    protected final Void noKeyAfterInsert(ANJ_StockInfo stockInfo, long rowId) {
        return null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
