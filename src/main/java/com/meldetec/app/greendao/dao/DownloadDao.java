/*
 * Maps Download objects to rows of the DOWNLOAD table for greenDAO's AbstractDao, which calls
 * these hooks when it inserts, updates, loads and deletes. Each field has one column position: its
 * Properties ordinal, its place in CREATE TABLE, its bind index minus one and its cursor offset
 * all agree, so adding or reordering a column means changing all four together. Null fields are
 * written as SQL NULL and read back as null. The key is the caller-supplied text id, not SQLite's
 * row id.
 */
package com.meldetec.app.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meldetec.app.greendao.db.DaoSession;
import com.meldetec.app.greendao.entity.Download;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD", keyed by the download task's text id.
 */
public class DownloadDao extends AbstractDao<Download, String> {

    /**
     * Must stay equal to the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "DOWNLOAD";

    /**
     * Properties of entity Download.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: bindValues uses it plus one, and readEntity
         * uses offset plus it. The true flag marks Id as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property TotalSize = new Property(1, Long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property CompletedSize = new Property(2, Long.class, "completedSize", false, "COMPLETED_SIZE");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property SaveDirPath = new Property(4, String.class, "saveDirPath", false, "SAVE_DIR_PATH");
        public final static Property FileName = new Property(5, String.class, "fileName", false, "FILE_NAME");
        public final static Property DownloadStatus = new Property(6, Integer.class, "downloadStatus", false, "DOWNLOAD_STATUS");
    }


    public DownloadDao(DaoConfig config) {
        super(config);
    }

    public DownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, the statement does nothing when the table is already there instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TOTAL_SIZE\" INTEGER," + // 1: totalSize
                "\"COMPLETED_SIZE\" INTEGER," + // 2: completedSize
                "\"URL\" TEXT," + // 3: url
                "\"SAVE_DIR_PATH\" TEXT," + // 4: saveDirPath
                "\"FILE_NAME\" TEXT," + // 5: fileName
                "\"DOWNLOAD_STATUS\" INTEGER);"); // 6: downloadStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Download entity) {
        // The statement is reused, so it is cleared first. A null field below is skipped, and
        // without this reset it would keep the value bound for the previous entity instead of
        // becoming NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, so column position 0 (ID) binds at 1 and DOWNLOAD_STATUS,
            // position 6, binds at 7.
            stmt.bindString(1, id);
        }

        Long totalSize = entity.getTotalSize();
        if (totalSize != null) {
            stmt.bindLong(2, totalSize);
        }

        Long completedSize = entity.getCompletedSize();
        if (completedSize != null) {
            stmt.bindLong(3, completedSize);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }

        String saveDirPath = entity.getSaveDirPath();
        if (saveDirPath != null) {
            stmt.bindString(5, saveDirPath);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(6, fileName);
        }

        Integer downloadStatus = entity.getDownloadStatus();
        if (downloadStatus != null) {
            // The Integer status is widened to long because the statement only offers a long
            // binder; the column is INTEGER either way.
            stmt.bindLong(7, downloadStatus);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Download entity) {
        // Wraps the raw Android statement so both overloads share the one binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row: 0 for a plain query on
        // this table, and later when the columns follow others.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Download readEntity(Cursor cursor, int offset) {
        // Arguments go in column order, and each NULL column becomes a null field rather than 0.
        Download entity = new Download( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // totalSize
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // completedSize
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // saveDirPath
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileName
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // downloadStatus
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Download entity, int offset) {
        // Refills an existing instance in place with the same column mapping, so an object already
        // held elsewhere sees the stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTotalSize(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCompletedSize(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSaveDirPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownloadStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    /**
     * The key is the task id given by the caller, not a row id, so it is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(Download entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(Download entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Download entity) {
        // An entity counts as keyed once its text id is set, whether or not it has been stored
        // yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
