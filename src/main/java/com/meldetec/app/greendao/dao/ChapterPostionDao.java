/*
 * Maps CHAPTER_POSTION rows (id, chapter id, saved position, subject type) for greenDAO. The
 * generated part binds and reads the four columns by fixed index: 0 is id, 1 is chapterid, 2 is
 * record_position and 3 is subjectType. The static helpers at the end all go through DBHelper's
 * single ChapterPostionDao to read, insert or update the position saved for one chapter and
 * subject. updateData changes only a row that insertData created earlier.
 */
package com.meldetec.app.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meldetec.app.greendao.db.DBHelper;
import com.meldetec.app.greendao.db.DaoSession;
import com.meldetec.app.dao.ChapterPostion;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "CHAPTER_POSTION": where the learner stopped in each chapter practice.
 */
public class ChapterPostionDao extends AbstractDao<ChapterPostion, Long> {

    public static final String TABLENAME = "CHAPTER_POSTION";

    /**
     * Properties of entity ChapterPostion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column index, and it must match the column order in
         * createTable and the offsets used in bindValues and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Chapterid = new Property(1, String.class, "chapterid", false, "CHAPTERID");
        public final static Property Record_position = new Property(2, Integer.class, "record_position", false, "RECORD_POSITION");
        public final static Property SubjectType = new Property(3, Integer.class, "subjectType", false, "SUBJECT_TYPE");
    }


    public ChapterPostionDao(DaoConfig config) {
        super(config);
    }

    public ChapterPostionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix also goes on the CREATE INDEX, so calling this on an existing table is
        // harmless only when ifNotExists is true.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The CHAPTERID index serves the helper lookups below, which always filter on chapter id.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER_POSTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CHAPTERID\" TEXT NOT NULL ," + // 1: chapterid
                "\"RECORD_POSITION\" INTEGER," + // 2: record_position
                "\"SUBJECT_TYPE\" INTEGER);"); // 3: subjectType
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAPTER_POSTION_CHAPTERID ON CHAPTER_POSTION" +
                " (\"CHAPTERID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER_POSTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChapterPostion entity) {
        // greenDAO reuses the statement, so clearing it keeps a null field from inheriting the
        // value bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so SQLite picks a new rowid for the INTEGER PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // chapterid is bound without a null check, matching the NOT NULL column.
        stmt.bindString(2, entity.getChapterid());

        // Left unbound when null, so the column is stored as NULL.
        Integer record_position = entity.getRecord_position();
        if (record_position != null) {
            stmt.bindLong(3, record_position);
        }

        Integer subjectType = entity.getSubjectType();
        if (subjectType != null) {
            stmt.bindLong(4, subjectType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChapterPostion entity) {
        // Wraps the Android statement so that both overloads share a single binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns sit after other columns in a joined cursor, and
        // the id is always the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChapterPostion readEntity(Cursor cursor, int offset) {
        // chapterid is read without an isNull check because the column is NOT NULL.
        ChapterPostion entity = new ChapterPostion( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // chapterid
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // record_position
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // subjectType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChapterPostion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapterid(cursor.getString(offset + 1));
        entity.setRecord_position(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setSubjectType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChapterPostion entity, long rowId) {
        // The rowid SQLite returns is the _id value, because an INTEGER PRIMARY KEY aliases the
        // rowid.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChapterPostion entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChapterPostion entity) {
        // An entity whose id is still null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

/*******************************开发者添加内容*************************************/

    /**
     * The first row of this subject and chapter, or null when none exists. A non-numeric type
     * makes parseInt throw NumberFormatException.
     */
    public static ChapterPostion querySingle(String type, String chapter_id) {
        // Both conditions are ANDed. For example, type "1" and chapter "12" match SubjectType = 1
        // and CHAPTERID = '12'. If several rows match, the first one listed wins.
        List<ChapterPostion> list = DBHelper.getInstance().getChapterPostionDao().queryBuilder()
                .where(Properties.SubjectType.eq(Integer.parseInt(type)), Properties.Chapterid.eq(chapter_id))
                .build().list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static void updateData(String type, String chapter_id, int record_position) {
        ChapterPostionDao dao = DBHelper.getInstance().getChapterPostionDao();
        // When no row exists yet, nothing is written, so the first save of a chapter has to go
        // through insertData.
        ChapterPostion querySingle = querySingle(type, chapter_id);
        if (querySingle != null) {
            querySingle.setRecord_position(record_position);
            dao.update(querySingle);
        }
    }

    /**
     * The argument order here is the reverse of querySingle, and the subject comes as an int
     * rather than as text.
     */
    public static int getPosition(String chapter_id, int subjectType) {
        List<ChapterPostion> list = DBHelper.getInstance().getChapterPostionDao().queryBuilder()
                .where(Properties.Chapterid.eq(chapter_id), Properties.SubjectType.eq(subjectType)).build()
                .list();
        if (list != null && list.size() > 0) {
            return list.get(0).getRecord_position();
        }
        // -1 tells the caller that no position is stored for this chapter and subject.
        return -1;
    }

    public static void insertData(ChapterPostion chapterPostion) {
        // With a null id this adds a new row. With an id that already exists it overwrites that
        // row, and no check is made against chapter and subject.
        DBHelper.getInstance().getChapterPostionDao().insertOrReplace(chapterPostion);
    }
}
