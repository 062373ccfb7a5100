/*
 * Maps AnpanBrokerageEntity objects to an eight-column table whose _id column is an autoincrement
 * primary key, through greenDAO's AbstractDao. The bind methods write fields to parameters 1 to 8
 * and skip null values. The read methods turn NULL columns back into null, except LIGHT_TAG, a NOT
 * NULL int. After an insert, assignKeyAfterInsert stores the new row id in the entity, so later
 * getKey and hasKey calls see it.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdevan.comm.db.bean.AnpanBrokerageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class AnpanBrokerageEntityDao extends AbstractDao {
    /**
     * createTable and dropTable repeat this name as a literal, so a rename must change all three.
     */
    public static final String TABLENAME = "anpan_broker_table";

    /**
     * Declared out of order, these ordinals still fix the column positions: _id is 0 and LIGHT_TAG
     * is 7. Bind index is ordinal + 1, and cursor index is offset + ordinal.
     */
    public static class Properties {
        public static final Property code = new Property(1, String.class, "code", false, "CODE");
        public static final Property enName = new Property(5, String.class, "enName", false, "EN_NAME");
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property lightTag = new Property(7, Integer.TYPE, "lightTag", false, "LIGHT_TAG");
        public static final Property startWord = new Property(6, String.class, "startWord", false, "START_WORD");
        public static final Property allName = new Property(4, String.class, "allName", false, "ALL_NAME");
        public static final Property simpleName = new Property(2, String.class, "simpleName", false, "SIMPLE_NAME");
        public static final Property traditonName = new Property(3, String.class, "traditonName", false, "TRADITON_NAME");
    }

    // Raw-type overrides delegating to the typed implementations below
    @Override
    protected Object updateKeyAfterInsert(Object o, long rowId) {
        return assignKeyAfterInsert((AnpanBrokerageEntity) o, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object o, int offset) {
        setEntityFields(cursor, (AnpanBrokerageEntity) o, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement statement, Object o) {
        bindEntity(statement, (AnpanBrokerageEntity) o);
    }

    @Override
    protected void bindValues(DatabaseStatement statement, Object o) {
        bindEntity(statement, (AnpanBrokerageEntity) o);
    }

    @Override
    public boolean hasKey(Object o) {
        return isKeyPresent((AnpanBrokerageEntity) o);
    }

    @Override
    public Object getKey(Object o) {
        return extractKey((AnpanBrokerageEntity) o);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset + 0.
        return readId(cursor, offset);
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }

    public AnpanBrokerageEntityDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public AnpanBrokerageEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Only LIGHT_TAG is NOT NULL, and the text columns accept NULL; as an INTEGER PRIMARY KEY
        // AUTOINCREMENT, _id is assigned by SQLite when none is bound.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"anpan_broker_table\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"CODE\" TEXT,\"SIMPLE_NAME\" TEXT,\"TRADITON_NAME\" TEXT,\"ALL_NAME\" TEXT,\"EN_NAME\" TEXT,\"START_WORD\" TEXT,\"LIGHT_TAG\" INTEGER NOT NULL );");
    }

    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"anpan_broker_table\"");
    }

    /**
     * After clearBindings a skipped parameter stays NULL, so a null field is stored as NULL, and a
     * null id lets SQLite pick a new row id. lightTag is a primitive int and is always bound.
     * Indexes are the Properties ordinals plus one.
     */
    protected final void bindEntity(DatabaseStatement statement, AnpanBrokerageEntity anpanBrokerageEntity) {
        statement.clearBindings();
        Long id = anpanBrokerageEntity.getId();
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        String code = anpanBrokerageEntity.getCode();
        if (code != null) {
            statement.bindString(2, code);
        }
        String simpleName = anpanBrokerageEntity.getSimpleName();
        if (simpleName != null) {
            statement.bindString(3, simpleName);
        }
        String traditonName = anpanBrokerageEntity.getTraditonName();
        if (traditonName != null) {
            statement.bindString(4, traditonName);
        }
        String allName = anpanBrokerageEntity.getAllName();
        if (allName != null) {
            statement.bindString(5, allName);
        }
        String enName = anpanBrokerageEntity.getEnName();
        if (enName != null) {
            statement.bindString(6, enName);
        }
        String startWord = anpanBrokerageEntity.getStartWord();
        if (startWord != null) {
            statement.bindString(7, startWord);
        }
        statement.bindLong(8, (long) anpanBrokerageEntity.getLightTag());
    }

    /**
     * Same null-skipping bindings as the DatabaseStatement overload, for the platform
     * SQLiteStatement type.
     */
    protected final void bindEntity(SQLiteStatement statement, AnpanBrokerageEntity anpanBrokerageEntity) {
        statement.clearBindings();
        Long id = anpanBrokerageEntity.getId();
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        String code = anpanBrokerageEntity.getCode();
        if (code != null) {
            statement.bindString(2, code);
        }
        String simpleName = anpanBrokerageEntity.getSimpleName();
        if (simpleName != null) {
            statement.bindString(3, simpleName);
        }
        String traditonName = anpanBrokerageEntity.getTraditonName();
        if (traditonName != null) {
            statement.bindString(4, traditonName);
        }
        String allName = anpanBrokerageEntity.getAllName();
        if (allName != null) {
            statement.bindString(5, allName);
        }
        String enName = anpanBrokerageEntity.getEnName();
        if (enName != null) {
            statement.bindString(6, enName);
        }
        String startWord = anpanBrokerageEntity.getStartWord();
        if (startWord != null) {
            statement.bindString(7, startWord);
        }
        statement.bindLong(8, (long) anpanBrokerageEntity.getLightTag());
    }

    /**
     * A NULL _id gives null; otherwise the stored value is boxed, so 7 becomes 7L.
     */
    public Long readId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    /**
     * Arguments follow column order 0 to 7. Each nullable column is checked with isNull first,
     * while LIGHT_TAG is read with getInt directly because it is NOT NULL.
     */
    public AnpanBrokerageEntity createEntity(Cursor cursor, int offset) {
        return new AnpanBrokerageEntity(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), cursor.getInt(offset + 7));
    }

    /**
     * Refreshes an existing entity in place with the same column reads as createEntity, the id
     * included.
     */
    public void setEntityFields(Cursor cursor, AnpanBrokerageEntity anpanBrokerageEntity, int offset) {
        String startWord = null;
        anpanBrokerageEntity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        anpanBrokerageEntity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        anpanBrokerageEntity.setSimpleName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        anpanBrokerageEntity.setTraditonName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        anpanBrokerageEntity.setAllName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        anpanBrokerageEntity.setEnName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        if (!cursor.isNull(offset + 6)) {
            startWord = cursor.getString(offset + 6);
        }
        anpanBrokerageEntity.setStartWord(startWord);
        anpanBrokerageEntity.setLightTag(cursor.getInt(offset + 7));
    }

    /**
     * Writes the new row id into the entity and returns it as the key; rowId 42 sets id 42 and
     * returns 42.
     */
    protected final Long assignKeyAfterInsert(AnpanBrokerageEntity anpanBrokerageEntity, long rowId) {
        anpanBrokerageEntity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    /**
     * Returns null for a null entity, and for an entity whose id is still null, as before its
     * first insert.
     */
    public Long extractKey(AnpanBrokerageEntity anpanBrokerageEntity) {
        return anpanBrokerageEntity != null ? anpanBrokerageEntity.getId() : null;
    }

    /**
     * Unlike extractKey this dereferences the entity, so the argument must be non-null; it is true
     * once an id has been set, whether by the caller or after an insert.
     */
    public boolean isKeyPresent(AnpanBrokerageEntity anpanBrokerageEntity) {
        return anpanBrokerageEntity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
