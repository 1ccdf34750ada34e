/*
 * Maps SubjectRecord objects to rows of the SUBJECT_RECORD table on top of greenDAO's AbstractDao.
 * Properties gives column ordinals 0 to 12, and bindValues writes an entity into a statement at
 * positions one higher. readEntity reads a cursor row from a caller-given offset, and
 * updateKeyAfterInsert copies the new row id back into the entity. Each static helper fetches the
 * DAO through DBHelper.getInstance() on every call and builds queries from the Properties
 * conditions, so callers need no DAO instance.
 */
package com.meldetec.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import helper.RequestSigner;

import logging.Logger;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import eh.a_2;

import java.util.List;

/**
 * DAO for table "SUBJECT_RECORD".
*/
public class SubjectRecordDao extends AbstractDao<SubjectRecord, Long> {

    public static final String TABLENAME = "SUBJECT_RECORD";

    /**
     * Properties of entity SubjectRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the column order in createTable, the bind positions minus one and
         * the cursor offsets in readEntity; the id property maps to the "_id" column as the
         * primary key.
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
        public final static Property Is_log_date = new Property(9, Boolean.class, "is_log_date", false, "IS_LOG_DATE");
        public final static Property Time = new Property(10, Long.class, "time", false, "TIME");
        public final static Property ModeType = new Property(11, String.class, "modeType", false, "MODE_TYPE");
        public final static Property ChapterId = new Property(12, String.class, "chapterId", false, "CHAPTER_ID");
    }

    /**
     * This constructor takes no session; DaoSession uses the two-argument form.
     */
    public SubjectRecordDao(a_2 config) {
        super(config);
    }
    
    public SubjectRecordDao(a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, the same prefix is applied to both the table and its index, so calling
        // this again on an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which SQLite treats as the row id, so inserting
        // with a null id lets SQLite assign one.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBJECT_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTIONID\" TEXT NOT NULL ," + // 1: questionid
                "\"IS_RIGHT_OR_ERROR\" TEXT NOT NULL ," + // 2: isRightOrError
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
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_SUBJECT_RECORD_QUESTIONID" +
                " ON SUBJECT_RECORD" +
                " (\"QUESTIONID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite drops the QUESTIONID index together with the table; without ifExists, a missing
        // table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBJECT_RECORD\"";db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SubjectRecord entity) {
        // clearBindings resets every position to NULL first, so a field skipped below because it
        // is null is written as NULL rather than keeping a value bound for a previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // questionid and isRightOrError are bound without a null check and must be set, since
        // their columns are NOT NULL.
        stmt.bindString(2, entity.getQuestionid());
        stmt.bindString(3, entity.getIsRightOrError());
 
        Integer chooseABCD = entity.getChooseABCD();
        if (chooseABCD != null) {
            stmt.bindLong(4, chooseABCD);
        }
 
        Integer A = entity.getA();
        if (A != null) {
            stmt.bindLong(5, A);
        }
 
        Integer B = entity.getB();
        if (B != null) {
            stmt.bindLong(6, B);
        }
 
        Integer C = entity.getC();
        if (C != null) {
            stmt.bindLong(7, C);
        }
 
        Integer D = entity.getD();
        if (D != null) {
            stmt.bindLong(8, D);
        }
 
        String log_data = entity.getLog_data();
        if (log_data != null) {
            stmt.bindString(9, log_data);
        }
 
        Boolean is_log_date = entity.getIs_log_date();
        if (is_log_date != null) {
            // The Boolean becomes 1 or 0 here, and readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(10, is_log_date ? 1l: 0l);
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
        // The key is the _id column at the row's offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SubjectRecord readEntity(Cursor cursor, int offset) {
        // Example: a row whose IS_LOG_DATE is 1 and MODE_TYPE is NULL yields is_log_date true and
        // modeType null. questionid and isRightOrError are read without isNull checks because
        // their columns are NOT NULL.
        SubjectRecord entity = new SubjectRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // questionid
            cursor.getString(offset + 2), // isRightOrError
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
        // Overwrites every field of an existing entity from the cursor, and sets a field to null
        // wherever its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestionid(cursor.getString(offset + 1));
        entity.setIsRightOrError(cursor.getString(offset + 2));
        entity.setChooseABCD(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setA(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setB(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setC(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setD(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setLog_data(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIs_log_date(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setModeType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setChapterId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SubjectRecord entity, long rowId) {
        // rowId is the row id SQLite returned for the insert, which is the _id value because that
        // column is the INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SubjectRecord entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds a query from the ModeType and Questionid conditions and returns the first result in
     * list order, or null when the list is null or empty; any further results are ignored.
     */
    public static SubjectRecord queryAnswer(String questionId, String modeType) {
        SubjectRecordDao dao = DBHelper.getInstance().getSubjectRecordDao();
        List<SubjectRecord> list = dao.queryBuilder().where(Properties.ModeType.a(modeType), Properties.Questionid.a(questionId)).a().c();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Looks the record up through queryAnswer and, if one comes back, sets the flag and updates
     * that row by its id; when no record is found, nothing is written.
     */
    public static void updateAnswerIsLog(String questionId, String modeType, boolean is_log_date) {
        SubjectRecordDao dao = DBHelper.getInstance().getSubjectRecordDao();
        SubjectRecord subjectRecord = queryAnswer(questionId, modeType);
        if (subjectRecord != null) {
            subjectRecord.setIs_log_date(is_log_date);
            dao.update(subjectRecord);
        }
    }

    /**
     * The conditions are built from the mode and the flag value true, and the list is returned
     * as-is with no null check.
     */
    public static List<SubjectRecord> queryIsLogData(String modeType) {
        SubjectRecordDao dao = DBHelper.getInstance().getSubjectRecordDao();
        List<SubjectRecord> list = dao.queryBuilder().where(Properties.ModeType.a(modeType), Properties.Is_log_date.a(true)).a().c();
        return list;
    }

    /**
     * Counts rows by loading the full result list and taking its size, with conditions on the time
     * argument and the text "true"; an empty list gives 0.
     */
    public static int queryAnswerRightCount(long time) {
        SubjectRecordDao dao = DBHelper.getInstance().getSubjectRecordDao();
        List<SubjectRecord> list = dao.queryBuilder().where(Properties.Time.a(time), Properties.IsRightOrError.a("true")).a().c();
        Logger.log("queryCurrentRightCount=" + list.size());
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    /**
     * Works like queryAnswerRightCount but uses the text "false", and logs under the same message
     * key.
     */
    public static int queryAnswerErrorCount(long time) {
        SubjectRecordDao dao = DBHelper.getInstance().getSubjectRecordDao();
        List<SubjectRecord> list = dao.queryBuilder().where(Properties.Time.a(time), Properties.IsRightOrError.a("false")).a().c();
        Logger.log("queryCurrentRightCount=" + list.size());
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    /**
     * Returns null instead of an empty list when nothing comes back, so callers must check for
     * null before iterating.
     */
    public static List<SubjectRecord> queryAllAnswerData(String modeType) {
        SubjectRecordDao dao = DBHelper.getInstance().getSubjectRecordDao();
        List<SubjectRecord> list = dao.queryBuilder().where(Properties.ModeType.a(modeType)).a().c();
        if (list != null && list.size() > 0) {
            return list;
        }
        return null;
    }

    /**
     * Each flagged record returned for the mode is set back to false.
     */
    public static void updateAllLocalRecordSuccess(String modeType) {
        // Each record is written with its own update call, one statement per row, after the list
        // size and its question id are logged.
        List<SubjectRecord> is_log_list = queryIsLogData(modeType);
        if (is_log_list != null && is_log_list.size() > 0) {
            for (int i = 0; i < is_log_list.size(); i++) {
                String tempQuestionidRight = is_log_list.get(i).getQuestionid();
                RequestSigner.log(is_log_list.size() + "===" + tempQuestionidRight);
                is_log_list.get(i).setIs_log_date(false);
                DBHelper.getInstance().getSubjectRecordDao().update(is_log_list.get(i));
            }
        }
    }

    /**
     * 每个模式清除原来数据
     *
     * @param modeType
     *            模式
     */
    public static void deleteDataByType(String modeType) {
        SubjectRecordDao dao = DBHelper.getInstance().getSubjectRecordDao();
        // Chains b().b() after where, in place of the a().c() that the list-returning helpers use,
        // and returns nothing.
        dao.queryBuilder().where(Properties.ModeType.a(modeType)).b().b();

    }

    /**
     * @param modeType
     *            模式
     * @param chapterId
     *            章节
     */
    public static void deleteDataByTypeChapterId(String modeType, String chapterId) {
        SubjectRecordDao dao = DBHelper.getInstance().getSubjectRecordDao();
        // Uses the same chain as deleteDataByType, with a ChapterId condition added beside
        // ModeType.
        dao.queryBuilder().where(Properties.ModeType.a(modeType), Properties.ChapterId.a(chapterId)).b().b();

    }

    public static void insertData(SubjectRecord subjectRecord) {
        SubjectRecordDao dao = DBHelper.getInstance().getSubjectRecordDao();
        // insertOrReplace adds a new row when the id is null and replaces the row with the same
        // _id when one exists.
        dao.insertOrReplace(subjectRecord);
    }

}
