/*
 * Maps BrokerCentralNumberDAOBean objects to rows of one SQLite table through greenDAO's
 * AbstractDao, with a nullable Long _id as primary key. createTable and dropTable manage the
 * table. The two bindValues overloads write an entity's fields into a statement, and readKey and
 * the readEntity methods read them back from a cursor. After an insert, updateKeyAfterInsert
 * copies the new row id into the entity, and getKey and hasKey then report it. Properties, the
 * CREATE TABLE column list, the bind indexes and the cursor offsets share one order, with ordinal
 * n bound at index n + 1 and read at offset + n, so any column change must be made in all four
 * places.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdevan.comm.db.bean.BrokerCentralNumberDAOBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BROKER_CENTRAL_NUMBER_DAOBEAN".
 */
public class BrokerCentralNumberDAOBeanDao extends AbstractDao<BrokerCentralNumberDAOBean, Long> {

    /**
     * Table name for callers that build queries; it must match the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "BROKER_CENTRAL_NUMBER_DAOBEAN";

    /**
     * Properties of entity BrokerCentralNumberDAOBean.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal is the column's position, so id at 0 is read at offset + 0 and bound
         * at index 1.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ceref = new Property(1, String.class, "ceref", false, "CEREF");
        public final static Property nameStartLetter = new Property(2, String.class, "NameStartLetter", false, "NAME_START_LETTER");
        /**
         * ratype is a primitive int on a NOT NULL column, so it is bound and read without a null
         * check. With ordinal 3 it is bound at index 4 and read from offset + 3.
         */
        public final static Property ratype = new Property(3, int.class, "Ratype", false, "RATYPE");
        public final static Property nameLetter = new Property(4, String.class, "NameLetter", false, "NAME_LETTER");
        public final static Property namePinYin = new Property(5, String.class, "NamePinYin", false, "NAME_PIN_YIN");
        public final static Property nameAllPinYin = new Property(6, String.class, "NameAllPinYin", false, "NAME_ALL_PIN_YIN");
        public final static Property name = new Property(7, String.class, "Name", false, "NAME");
        /**
         * These column names carry two underscores (NAME__CHS, NAME__CHT), so raw SQL must use
         * that spelling rather than the property name.
         */
        public final static Property nameCHS = new Property(8, String.class, "Name_CHS", false, "NAME__CHS");
        public final static Property nameCHT = new Property(9, String.class, "Name_CHT", false, "NAME__CHT");
        /**
         * Both boolean properties are stored as INTEGER 0 or 1 in NOT NULL columns.
         */
        public final static Property hasActiveLicence = new Property(10, boolean.class, "HasActiveLicence", false, "HAS_ACTIVE_LICENCE");
        public final static Property isSupportTrade = new Property(11, boolean.class, "isSupportTrade", false, "IS_SUPPORT_TRADE");
    }


    public BrokerCentralNumberDAOBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the DaoSession to AbstractDao together with the config.
     */
    public BrokerCentralNumberDAOBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table. With false, SQLite fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with a NULL id gets a new id
        // from SQLite that is not reused after deletes. RATYPE and the two flag columns are NOT
        // NULL, while the text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BROKER_CENTRAL_NUMBER_DAOBEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CEREF\" TEXT," + // 1: ceref
                "\"NAME_START_LETTER\" TEXT," + // 2: nameStartLetter
                "\"RATYPE\" INTEGER NOT NULL ," + // 3: ratype
                "\"NAME_LETTER\" TEXT," + // 4: nameLetter
                "\"NAME_PIN_YIN\" TEXT," + // 5: namePinYin
                "\"NAME_ALL_PIN_YIN\" TEXT," + // 6: nameAllPinYin
                "\"NAME\" TEXT," + // 7: Name
                "\"NAME__CHS\" TEXT," + // 8: name_CHS
                "\"NAME__CHT\" TEXT," + // 9: name_CHT
                "\"HAS_ACTIVE_LICENCE\" INTEGER NOT NULL ," + // 10: hasActiveLicence
                "\"IS_SUPPORT_TRADE\" INTEGER NOT NULL );"); // 11: isSupportTrade
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true; otherwise dropping a missing table makes
        // SQLite fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BROKER_CENTRAL_NUMBER_DAOBEAN\"";
        db.execSQL(sql);
    }

    /**
     * Binds fields on greenDAO's DatabaseStatement. It must stay in step with the SQLiteStatement
     * overload below, which binds the same values at the same indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BrokerCentralNumberDAOBean entity) {
        // A null field is simply not bound, so clearing first is what leaves that parameter NULL
        // rather than holding a value bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound so SQLite assigns the key on insert; updateKeyAfterInsert then
        // writes it back to the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ceref = entity.getCeref();
        if (ceref != null) {
            stmt.bindString(2, ceref);
        }
 
        String nameStartLetter = entity.getNameStartLetter();
        if (nameStartLetter != null) {
            stmt.bindString(3, nameStartLetter);
        }
        // Primitive int, so it is bound unconditionally.
        stmt.bindLong(4, entity.getRatype());
 
        String nameLetter = entity.getNameLetter();
        if (nameLetter != null) {
            stmt.bindString(5, nameLetter);
        }
 
        String namePinYin = entity.getNamePinYin();
        if (namePinYin != null) {
            stmt.bindString(6, namePinYin);
        }
 
        String nameAllPinYin = entity.getNameAllPinYin();
        if (nameAllPinYin != null) {
            stmt.bindString(7, nameAllPinYin);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(8, Name);
        }
 
        String name_CHS = entity.getName_CHS();
        if (name_CHS != null) {
            stmt.bindString(9, name_CHS);
        }
 
        String name_CHT = entity.getName_CHT();
        if (name_CHT != null) {
            stmt.bindString(10, name_CHT);
        }
        // Booleans become 1L or 0L. readEntity turns them back with != 0, so any non-zero stored
        // value reads as true.
        stmt.bindLong(11, entity.getHasActiveLicence() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsSupportTrade() ? 1L: 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload, but on a plain Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BrokerCentralNumberDAOBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ceref = entity.getCeref();
        if (ceref != null) {
            stmt.bindString(2, ceref);
        }
 
        String nameStartLetter = entity.getNameStartLetter();
        if (nameStartLetter != null) {
            stmt.bindString(3, nameStartLetter);
        }
        stmt.bindLong(4, entity.getRatype());
 
        String nameLetter = entity.getNameLetter();
        if (nameLetter != null) {
            stmt.bindString(5, nameLetter);
        }
 
        String namePinYin = entity.getNamePinYin();
        if (namePinYin != null) {
            stmt.bindString(6, namePinYin);
        }
 
        String nameAllPinYin = entity.getNameAllPinYin();
        if (nameAllPinYin != null) {
            stmt.bindString(7, nameAllPinYin);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(8, Name);
        }
 
        String name_CHS = entity.getName_CHS();
        if (name_CHS != null) {
            stmt.bindString(9, name_CHS);
        }
 
        String name_CHT = entity.getName_CHT();
        if (name_CHT != null) {
            stmt.bindString(10, name_CHT);
        }
        stmt.bindLong(11, entity.getHasActiveLicence() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsSupportTrade() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; a NULL _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the row starting at offset, so its columns can follow other columns
     * in a wider cursor. Id and text columns become null when NULL; the int and boolean columns
     * are read directly because they are NOT NULL.
     */
    @Override
    public BrokerCentralNumberDAOBean readEntity(Cursor cursor, int offset) {
        BrokerCentralNumberDAOBean entity = new BrokerCentralNumberDAOBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ceref
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nameStartLetter
            cursor.getInt(offset + 3), // ratype
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nameLetter
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // namePinYin
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nameAllPinYin
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name_CHS
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // name_CHT
            cursor.getShort(offset + 10) != 0, // hasActiveLicence
            cursor.getShort(offset + 11) != 0 // isSupportTrade
        );
        return entity;
    }
     
    /**
     * Refills an existing entity from the same columns in the same order instead of allocating a
     * new one.
     */
    @Override
    public void readEntity(Cursor cursor, BrokerCentralNumberDAOBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCeref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNameStartLetter(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRatype(cursor.getInt(offset + 3));
        entity.setNameLetter(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNamePinYin(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNameAllPinYin(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setName_CHS(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setName_CHT(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHasActiveLicence(cursor.getShort(offset + 10) != 0);
        entity.setIsSupportTrade(cursor.getShort(offset + 11) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BrokerCentralNumberDAOBean entity, long rowId) {
        // Stores the SQLite row id as the entity's id. In a table with an INTEGER PRIMARY KEY the
        // row id is the _id value, so rowId 42 makes getId() return 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BrokerCentralNumberDAOBean entity) {
        // Accepts a null entity and returns null, whereas hasKey below needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(BrokerCentralNumberDAOBean entity) {
        // True once the entity has an id, whether the caller set it or it was written back after
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
