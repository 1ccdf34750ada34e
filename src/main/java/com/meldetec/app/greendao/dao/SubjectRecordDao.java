/*
 * Maps SubjectRecord answer records to and from the SUBJECT_RECORD SQLite table through greenDAO's
 * AbstractDao. It binds the thirteen columns by position on write and reads them back by cursor
 * offset. Static helpers fetch the DAO from the DBHelper singleton to query, flag, count, delete
 * or insert records filtered by mode, question, time or chapter. The is_log_date flag is set per
 * record by updateAnswerIsLog, selected by queryIsLogData and cleared in bulk by
 * updateAllLocalRecordSuccess. Column order must agree across Properties, createTable, both
 * bindValues methods and both readEntity methods.
 */
package com.meldetec.app.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import app.util.LogUtil;

import com.meldetec.app.greendao.db.DBHelper;
import com.meldetec.app.greendao.db.DaoSession;
import com.meldetec.app.greendao.entity.QuestionEntry;
import com.meldetec.app.dao.SubjectRecord;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.query.Query;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import app.prefs.StudentPrefs;

/**
 * DAO for table "SUBJECT_RECORD".
*/
public class SubjectRecordDao extends AbstractDao<SubjectRecord, Long> {

    /**
     * Must match the literal table name written into createTable and dropTable and the
     * SUBJECT_RECORD join built by getSequenceAnswerCountSql, since those strings do not read this
     * constant.
     */
    public static final String TABLENAME = "SUBJECT_RECORD";

    /**
     * Properties of entity SubjectRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column index: it equals the cursor offset used in
         * readEntity, and that index plus one is the bind index used in bindValues. Id is the only
         * property marked as primary key and maps to the _id column.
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
         * Declared Boolean but stored in an INTEGER column as 1 or 0, so query conditions on it
         * compare against those numbers.
         */
        public final static Property Is_log_date = new Property(9, Boolean.class, "is_log_date", false, "IS_LOG_DATE");
        public final static Property Time = new Property(10, Long.class, "time", false, "TIME");
        public final static Property ModeType = new Property(11, String.class, "modeType", false, "MODE_TYPE");
        public final static Property ChapterId = new Property(12, String.class, "chapterId", false, "CHAPTER_ID");
    }


    public SubjectRecordDao(DaoConfig config) {
        super(config);
    }
    
    public SubjectRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true prepends "IF NOT EXISTS ", so calling this when the table already exists
        // does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it the SQLite rowid. An insert with a null id
        // therefore gets a generated key, which updateKeyAfterInsert copies back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBJECT_RECORD\" (" + //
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
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error instead of being
        // ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBJECT_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubjectRecord entity) {
        // The statement is reused between entities, and null fields are skipped rather than bound.
        // Clearing first makes a skipped slot NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are one-based, so column index n from Properties is bound at n + 1;
            // here id (index 0) goes to slot 1.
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
            // true is written as 1 and false as 0, and readEntity turns any nonzero value back
            // into true.
            stmt.bindLong(10, is_log_date ? 1L: 0L);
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
     * Same mapping as the DatabaseStatement overload, but for Android's SQLiteStatement; any
     * column change has to be made in both.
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
            stmt.bindLong(10, is_log_date ? 1L: 0L);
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
        // offset is where this entity's columns start in the cursor, which lets the same reader
        // work on joined result rows; the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SubjectRecord readEntity(Cursor cursor, int offset) {
        // Constructor arguments are taken in column order 0 to 12. A NULL cell yields a null
        // wrapper instead of the cursor's default of 0 or false.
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
        // Refresh variant: overwrites every field of an existing instance from the cursor row,
        // setting a field to null where the cell is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestionid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsRightOrError(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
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
    protected final Long updateKeyAfterInsert(SubjectRecord entity, long rowId) {
        // Because _id is the rowid alias, the rowId returned by the insert is the record's primary
        // key; storing it here lets later update calls find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SubjectRecord entity) {
        // Returns null both for a null entity and for a record not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SubjectRecord entity) {
        // False for a new record whose id has not been assigned, which is how an unsaved record is
        // told apart from a stored one.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Allowing updates is what lets update() run in updateAnswerIsLog and
        // updateAllLocalRecordSuccess.
        return true;
    }
    
    /**
     * 查询指定模式下该题的答题记录, 没有则返回 null
     */
    public static SubjectRecord queryAnswer(String questionid, String modeType) {
        // Both conditions are joined with AND. No ordering is requested, so when several rows
        // share the question and mode, SQLite's row order decides which one is returned.
        SubjectRecordDao subjectRecordDao = DBHelper.getInstance().getSubjectRecordDao();
        List<SubjectRecord> subjectRecords = subjectRecordDao.queryBuilder()
                .where(Properties.ModeType.eq(modeType), Properties.Questionid.eq(questionid)).build().list();
        if(subjectRecords != null && subjectRecords.size() > 0) {
            return subjectRecords.get(0);
        }

        return null;
    }

    /**
     * 更新用户答案是否已经记录本地数据表示
     */
    public static void updateAnswerIsLog(String questionid, String modeType, boolean islog) {
        SubjectRecordDao subjectRecordDao = DBHelper.getInstance().getSubjectRecordDao();
        // Only the record returned by queryAnswer is changed. If no record matches, nothing is
        // written.
        SubjectRecord record =  queryAnswer(questionid, modeType);
        if(record != null) {
            record.setIs_log_date(islog);
            subjectRecordDao.update(record);
        }
    }

    /**
     * 查询指定模式下 is_log_date 为 true 的答题记录
     */
    public static List<SubjectRecord> queryIsLogData(String modeType) {
        SubjectRecordDao subjectRecordDao = DBHelper.getInstance().getSubjectRecordDao();
        // Rows whose flag was bound as 1 match; rows with 0 or NULL in IS_LOG_DATE are left out.
        List<SubjectRecord> subjectRecords = subjectRecordDao.queryBuilder()
                .where(Properties.ModeType.eq(modeType), Properties.Is_log_date.eq(true)).build().list();

        return subjectRecords;
    }

    /**
     * 查询做该试卷时的正确数
     */
    public static int queryAnswerRightCount(long time) {
        SubjectRecordDao subjectRecordDao = DBHelper.getInstance().getSubjectRecordDao();
        // Correctness is stored as text, so only rows whose IS_RIGHT_OR_ERROR is exactly "true"
        // for this exam time count. For example, 7 such rows give 7, and rows holding NULL or
        // other text count as neither right nor wrong.
        List<SubjectRecord> subjectRecords = subjectRecordDao.queryBuilder()
                .where(Properties.Time.eq(time), Properties.IsRightOrError.eq("true")).build().list();
        LogUtil.logInfo("queryCurrentRightCount="+subjectRecords.size());
        if(subjectRecords != null && subjectRecords.size() > 0) {
            return subjectRecords.size();
        }

        return 0;
    }

    /**
     * 查询做该试卷时的错误数
     */
    public static int queryAnswerErrorCount(long time) {
        SubjectRecordDao subjectRecordDao = DBHelper.getInstance().getSubjectRecordDao();
        // Mirrors queryAnswerRightCount but counts rows whose text is exactly "false" for the same
        // time value.
        List<SubjectRecord> subjectRecords = subjectRecordDao.queryBuilder()
                .where(Properties.Time.eq(time), Properties.IsRightOrError.eq("false")).build().list();
        LogUtil.logInfo("queryCurrentRightCount="+subjectRecords.size());
        if(subjectRecords != null && subjectRecords.size() > 0) {
            return subjectRecords.size();
        }

        return 0;
    }

    /**
     * 查询指定模式下的所有答题记录, 没有则返回 null
     */
    public static List<SubjectRecord> queryAllAnswerData(String mode_type) {
        SubjectRecordDao subjectRecordDao = DBHelper.getInstance().getSubjectRecordDao();
        // An empty result is turned into null rather than an empty list, so callers have to check
        // for null before iterating.
        List<SubjectRecord> querys = subjectRecordDao.queryBuilder()
                .where(Properties.ModeType.eq(mode_type)).build().list();
        if(querys != null && querys.size() > 0) {
            return querys;
        }
        return null;
    }

    /**
     *　一题模音顺序练习总答题次数
     */
    public static int queryOneSequenceAnswerCount() {
        String sql = getSequenceAnswerCountSql();
        // queryRawCreate places the string after the DAO's own SELECT of table T, which is why the
        // SQL starts with the joins. The count is of joined rows, so a question with two sequence
        // records counts twice.
        Query<QuestionEntry> raw = DBHelper.getInstance().getSubjectOneDao().queryRawCreate(sql);
        return raw.list() != null ? raw.list().size() : 0;
    }

    /**
     * 四题模音顺序练习总答题次数
     */
    public static int queryFourSequenceAnswerCount() {
        String sql = getSequenceAnswerCountSql();
        // Same join and conditions as the single-question variant, but run against the
        // four-question DAO's table as T.
        Query<QuestionEntry> raw = DBHelper.getInstance().getSubjectFourDao().queryRawCreate(sql);
        return raw.list() != null ? raw.list().size() : 0;
    }

    /**
     * 顺序练习答题记录的查询条件:
     * 默认城市编号 C000, 若已选择城市则同时包含所选城市编号
     */
    public static String getSequenceAnswerCountSql() {
        // With no city chosen the default is empty, and only the C000 condition is used.
        String cityCode = StudentPrefs.getString("key_app_choose_city_code", "");
        String select = " inner join CITY city on T.QUESTIONID = city.QUESTION_ID inner join SUBJECT_RECORD record on T.QUESTIONID = record.QUESTIONID where ";
        // The parentheses are needed because AND binds tighter than OR. For city code C123 the
        // result is "(city.CITY_CODE = 'C000' or CITY.CITY_CODE = 'C123') and record.MODE_TYPE =
        // 'sequence'". Without them, the mode filter would apply only to the chosen-city branch.
        if(!TextUtils.isEmpty(cityCode)) {
            select += "(";
        }

        select += "city.CITY_CODE = 'C000'";

        // SQLite identifiers are case-insensitive, so CITY here resolves to the alias city
        // declared in the join.
        if(!TextUtils.isEmpty(cityCode)) {
            // 单引号转义, 防止拼接进 SQL 时出错
            select += " or CITY.CITY_CODE = '" + cityCode.replace("'", "''") + "')";
        }

        select += " and record.MODE_TYPE = 'sequence'";

        LogUtil.logInfo("sql ==== " + select);
        return select;
    }

    /**
     * 将该模式下 is_log_date 为 true 的记录全部重置为 false
     */
    public static void updateAllLocalRecordSuccess(String modeType) {
        // Works from the list fetched once at the start. Each record is then written back with its
        // own update call, by primary key.
        List<SubjectRecord> locals = queryIsLogData(modeType);
        if(locals != null && locals.size() > 0) {
            for(int i = 0; i < locals.size(); i++) {
                SubjectRecord subjectRecord = locals.get(i);
                // Each flagged record itself is updated, even when several rows share its
                // question and mode.
                String questionId = subjectRecord.getQuestionid();

                LogUtil.logInfo(locals.size() +"===" + questionId);
                // After this update the record no longer matches queryIsLogData's condition, so a
                // second call for the same mode finds nothing to reset.
                subjectRecord.setIs_log_date(false);
                DBHelper.getInstance().getSubjectRecordDao().update(subjectRecord);
            }
        }
    }

    //
    //删除模式下的所有数据
    //
    public static void deleteDataByType(String modeType) {
        SubjectRecordDao subjectTwoDao = DBHelper.getInstance().getSubjectRecordDao();
        // Deletes in the database only. Entities already loaded stay in the DAO's identity scope,
        // so a later load by key may still return them from cache.
        subjectTwoDao.queryBuilder().where(Properties.ModeType.eq(modeType)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    //
    //删除 模式+章节下的所有数据
    //
    public static void deleteDataByTypeChapterId(String modeType, String chapterId) {
        SubjectRecordDao subjectTwoDao = DBHelper.getInstance().getSubjectRecordDao();
        // A row is deleted only when both its mode and its chapter id match. Other chapters in the
        // same mode are kept.
        subjectTwoDao.queryBuilder().where(Properties.ModeType.eq(modeType), Properties.ChapterId.eq(chapterId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     *  插入数据.
     * */
    public static void insertData(SubjectRecord questionEntry) {
        SubjectRecordDao subjectTwoDao = DBHelper.getInstance().getSubjectRecordDao();
        // A record whose id matches an existing row replaces that row. A record with a null id is
        // inserted as a new row and receives a generated id. Nothing prevents several rows for the
        // same question and mode, and queryAnswer then returns just one of them.
        subjectTwoDao.insertOrReplace(questionEntry);
    }
}
