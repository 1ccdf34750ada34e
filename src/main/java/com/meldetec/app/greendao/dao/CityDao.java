/*
 * Maps City rows, which pair a question id with a city code, to and from the CITY table for
 * greenDAO. Properties fixes the column order used both ways: bindValues fills statement slots 1
 * to 3 and readEntity reads cursor columns offset+0 to offset+2, so these must change together
 * with createTable. Rows are keyed by the SQLite row id in _id, which updateKeyAfterInsert copies
 * back onto the entity after an insert.
 */
package com.meldetec.app.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meldetec.app.greendao.db.DaoSession;
import com.meldetec.app.greendao.entity.City;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CITY". The question queries join it as "city" on QUESTION_ID.
 */
public class CityDao extends AbstractDao<City, Long> {

    public static final String TABLENAME = "CITY";

    /**
     * Properties of entity City.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * QUESTION_ID has no unique constraint, so one question can have several rows, one per
         * city code.
         */
        public final static Property Question_id = new Property(1, String.class, "question_id", false, "QUESTION_ID");
        public final static Property City_code = new Property(2, String.class, "city_code", false, "CITY_CODE");
    }


    public CityDao(DaoConfig config) {
        super(config);
    }

    public CityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, running this on a database that already has the table is not an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: question_id
                "\"CITY_CODE\" TEXT);"); // 2: city_code
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, City entity) {
        // A null field below skips its bind, and clearing first leaves that slot NULL instead of a
        // value from an earlier use of the statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite picks the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }

        String city_code = entity.getCity_code();
        if (city_code != null) {
            stmt.bindString(3, city_code);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, City entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public City readEntity(Cursor cursor, int offset) {
        // With offset 0 and a row (5, 'q1', NULL), this builds City(5L, "q1", null); the isNull
        // checks turn SQL NULL into Java null.
        City entity = new City( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // question_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // city_code
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, City entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCity_code(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(City entity, long rowId) {
        // Storing the new row id lets a later update or delete find the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(City entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(City entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
