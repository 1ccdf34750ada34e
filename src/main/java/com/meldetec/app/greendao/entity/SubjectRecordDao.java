/*
 * Maps SubjectRecord objects to rows of the SUBJECT_RECORD SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long id stored in the _id column. The Properties ordinals, the
 * column order in createTable, the 1-based bind positions in both bindValues overloads and the
 * cursor offsets in both readEntity methods describe the same thirteen columns in the same order,
 * so adding, removing or reordering a column means changing all of them together. On insert,
 * bindValues writes the fields and updateKeyAfterInsert copies the new row id back into the
 * entity. On load, readKey and readEntity rebuild values from a cursor row, with SQL NULL read
 * back as null.
 */
package com.meldetec.app.greendao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meldetec.app.dao.SubjectRecord;
import com.meldetec.app.greendao.db.DaoSession;

import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class SubjectRecordDao extends AbstractDao<SubjectRecord, Long> {

    /**
     * Must stay equal to the quoted table name used in createTable and dropTable, since those
     * build their SQL from their own literals.
     */
    public static final String TABLENAME = "SUBJECT_RECORD";

    /**
     * Properties of entity SubjectRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key, mapped to SQLite's _id column; each ordinal equals
         * the cursor offset readEntity uses and is one less than the bind index, e.g. Time is
         * ordinal 10, read at offset+10 and bound at position 11.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Questionid = new Property(1, String.class, "questionid", false, "QUESTIONID");
        public final static Property IsRightOrError = new Property(2, String.class, "isRightOrError", false, "IS_RIGHT_OR_ERROR");
        public final static Property ChooseABCD = new Property(3, Integer.class, "chooseABCD", false, "CHOOSE_ABCD");
        public final static Property A = new Property(4, Integer.class, "A", false, "A");
        public final static Property B = new Property(5, Integer.class, "B", false, "B");
        public final static Property C = new Property(6, Integer.class, "C", false, "C");
        public final static Property D = new Property(7, Integer.class, "D", false, "D");

        public final static Property Log_data = new Property(8, String.class, "log_data", false, "LOG_DATA");
        /**
         * Boolean held in an INTEGER column: bindValues writes 1 or 0, and readEntity turns any
         * nonzero value into true.
         */
        public final static Property Is_log_date = new Property(9, Boolean.class, "is_log_date", false, "IS_LOG_DATE");
        public final static Property Time = new Property(10, Long.class, "time", false, "TIME");
        public final static Property ModeType = new Property(11, String.class, "modeType", false, "MODE_TYPE");
        public final static Property ChapterId = new Property(12, String.class, "chapterId", false, "CHAPTER_ID");
    }


    /**
     * Builds the DAO from its config alone, with no DaoSession attached.
     */
    public SubjectRecordDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public SubjectRecordDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it an alias for SQLite's rowid, so an insert
        // with a null id lets SQLite pick the next row id, which updateKeyAfterInsert then writes
        // back.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBJECT_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTIONID\" TEXT," + // 1: questionid
                "\"IS_RIGHT_OR_ERROR\" TEXT," + // 2: isRightOrError
                "\"CHOOSE_ABCD\" INTEGER," + // 3: chooseABCD
                "\"A\" INTEGER," + // 4: A
                "\"B\" INTEGER," + // 5: B
                "\"C\" INTEGER," + // 6: C
                "\"D\" INTEGER," + // 7: D
                "\"LOG_DATA\" TEXT," + // 8: log_data
                "\"IS_LOG_DATE\" INTEGER," + // 9: is_log_date
                "\"TIME\" INTEGER," + // 10: time
                "\"MODE_TYPE\" TEXT," + // 11: modeType
                "\"CHAPTER_ID\" TEXT);"); // 12: chapterId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBJECT_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SubjectRecord entity) {
        // The statement is reused from one entity to the next, and null fields are skipped below;
        // without this clear, a skipped position would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();

        // Bind positions are 1-based, one above the Properties ordinal; a null id leaves _id
        // unbound, so SQLite assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String questionid = entity.getQuestionid();
        if (questionid != null) {
            stmt.bindString(2, questionid);
        }

        String isRightOrError = entity.getIsRightOrError();
        if (isRightOrError != null) {
            stmt.bindString(3, isRightOrError);
        }

        // Integer fields go through bindLong, which widens the int without changing its value.
        Integer chooseABCD = entity.getChooseABCD();
        if (chooseABCD != null) {
            stmt.bindLong(4, chooseABCD);
        }

        Integer a = entity.getA();
        if (a != null) {
            stmt.bindLong(5, a);
        }

        Integer b = entity.getB();
        if (b != null) {
            stmt.bindLong(6, b);
        }

        Integer c = entity.getC();
        if (c != null) {
            stmt.bindLong(7, c);
        }

        Integer d = entity.getD();
        if (d != null) {
            stmt.bindLong(8, d);
        }

        String log_data = entity.getLog_data();
        if (log_data != null) {
            stmt.bindString(9, log_data);
        }

        Boolean isLogDate = entity.getIs_log_date();
        if (isLogDate != null) {
            // true is stored as 1 and false as 0, matching the nonzero test in readEntity.
            stmt.bindLong(10, isLogDate ? 1L : 0L);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(11, time);
        }

        String modeType = entity.getModeType();
        if (modeType != null) {
            stmt.bindString(12, modeType);
        }

        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(13, chapterId);
        }

    }


    /**
     * Same column order and null handling as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement; the two must be edited in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SubjectRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String questionid = entity.getQuestionid();
        if (questionid != null) {
            stmt.bindString(2, questionid);
        }

        String isRightOrError = entity.getIsRightOrError();
        if (isRightOrError != null) {
            stmt.bindString(3, isRightOrError);
        }

        Integer chooseABCD = entity.getChooseABCD();
        if (chooseABCD != null) {
            stmt.bindLong(4, chooseABCD);
        }

        Integer a = entity.getA();
        if (a != null) {
            stmt.bindLong(5, a);
        }

        Integer b = entity.getB();
        if (b != null) {
            stmt.bindLong(6, b);
        }

        Integer c = entity.getC();
        if (c != null) {
            stmt.bindLong(7, c);
        }

        Integer d = entity.getD();
        if (d != null) {
            stmt.bindLong(8, d);
        }

        String log_data = entity.getLog_data();
        if (log_data != null) {
            stmt.bindString(9, log_data);
        }

        Boolean isLogDate = entity.getIs_log_date();
        if (isLogDate != null) {
            stmt.bindLong(10, isLogDate ? 1L : 0L);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(11, time);
        }

        String modeType = entity.getModeType();
        if (modeType != null) {
            stmt.bindString(12, modeType);
        }


        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(13, chapterId);
        }

    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row segment that starts at offset; a NULL _id gives
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SubjectRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match the column order;
        // each column is tested with isNull first because getLong and getInt return primitives and
        // cannot report a missing value as null.
        SubjectRecord entity = new SubjectRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // questionid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // isRightOrError
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // chooseABCD
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // A
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // B
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // C
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // D
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // log_data
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // is_log_date
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // time
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // modeType
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // chapterId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SubjectRecord entity, int offset) {
        // Refills an existing entity in place using the same offsets and null rules as the
        // constructor form, so both readers change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestionid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsRightOrError(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChooseABCD(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));

        entity.setA(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setB(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setC(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setD(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setLog_data(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Reads the stored flag as a short and maps nonzero to true, e.g. a stored 1 becomes
        // Boolean.TRUE and a stored 0 becomes Boolean.FALSE.
        entity.setIs_log_date(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setModeType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setChapterId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SubjectRecord entity, long rowId) {
        // rowId is the row id SQLite reports for the insert; storing it in the entity lets later
        // update or delete calls find the row by key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SubjectRecord entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SubjectRecord entity) {
        // An entity with no id counts as not yet stored; unlike getKey, this reads entity
        // directly, so it expects a non-null argument.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO's update operations run for this entity type.
        return true;
    }


}
