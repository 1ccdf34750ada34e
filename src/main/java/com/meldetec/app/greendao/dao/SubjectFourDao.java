/*
 * Maps QuestionEntry objects to and from the SUBJECT_FOUR table for greenDAO, and adds static
 * lookups over that table. greenDAO drives the instance methods: createTable builds the fifteen
 * columns, the two bindValues overloads write an entity into an insert or update statement, and
 * readEntity and readKey rebuild it from a cursor, all relying on one shared column order. The
 * static helpers get the DAO from the DBHelper singleton and run raw joins against a CITY table,
 * filtering by the 'C000' code, by the city code saved in StudentPrefs, or by both. When no city
 * code is saved, the helpers fall back to the 'C000' rows alone, return null, or report false.
 */
package com.meldetec.app.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import app.prefs.StudentPrefs;
import app.util.LogUtil;

import com.meldetec.app.greendao.db.DBHelper;
import com.meldetec.app.greendao.db.DaoSession;
import com.meldetec.app.greendao.entity.QuestionEntry;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.query.Query;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * DAO for table "SUBJECT_FOUR".
 */
public class SubjectFourDao extends AbstractDao<QuestionEntry, Long> {

    /**
     * Table name used by createTable and dropTable, which also repeat it as a quoted literal, so a
     * rename has to change all three places.
     */
    public static final String TABLENAME = "SUBJECT_FOUR";

    /**
     * Properties of entity QuestionEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: it must equal the cursor offset used in
         * readEntity and, plus one, the bind index used in bindValues. Only Id is flagged as the
         * primary key, and it maps to the _id column.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property Questionid = new org.greenrobot.greendao.Property(1, String.class, "questionid", false, "QUESTIONID");
        public final static org.greenrobot.greendao.Property Explain = new org.greenrobot.greendao.Property(2, String.class, "explain", false, "EXPLAIN");
        public final static org.greenrobot.greendao.Property Question = new org.greenrobot.greendao.Property(3, String.class, "question", false, "QUESTION");
        public final static org.greenrobot.greendao.Property Mediatype = new org.greenrobot.greendao.Property(4, String.class, "mediatype", false, "MEDIATYPE");
        public final static org.greenrobot.greendao.Property Mediacontent = new org.greenrobot.greendao.Property(5, String.class, "mediacontent", false, "MEDIACONTENT");
        public final static org.greenrobot.greendao.Property Optiontype = new org.greenrobot.greendao.Property(6, String.class, "optiontype", false, "OPTIONTYPE");
        public final static org.greenrobot.greendao.Property Answer = new org.greenrobot.greendao.Property(7, String.class, "answer", false, "ANSWER");
        public final static org.greenrobot.greendao.Property Chapterid = new org.greenrobot.greendao.Property(8, String.class, "chapterid", false, "CHAPTERID");
        public final static org.greenrobot.greendao.Property ChapterDes = new org.greenrobot.greendao.Property(9, String.class, "chapterDes", false, "CHAPTER_DES");
        public final static org.greenrobot.greendao.Property Is_favorite = new org.greenrobot.greendao.Property(10, String.class, "is_favorite", false, "IS_FAVORITE");
        public final static org.greenrobot.greendao.Property Is_error = new org.greenrobot.greendao.Property(11, String.class, "is_error", false, "IS_ERROR");
        public final static org.greenrobot.greendao.Property Answer_arr = new org.greenrobot.greendao.Property(12, String.class, "answer_arr", false, "ANSWER_ARR");
        public final static org.greenrobot.greendao.Property Answers = new org.greenrobot.greendao.Property(13, String.class, "answers", false, "ANSWERS");
        /**
         * The Java name is_OneOrFour maps to the column IS__ONE_OR_FOUR, with a doubled
         * underscore, so raw SQL has to spell it that way.
         */
        public final static org.greenrobot.greendao.Property Is_OneOrFour = new org.greenrobot.greendao.Property(14, String.class, "is_OneOrFour", false, "IS__ONE_OR_FOUR");
    }


    /**
     * Passes the table configuration to AbstractDao without attaching a session.
     */
    public SubjectFourDao(DaoConfig config) {
        super(config);
    }

    /**
     * Attaches the owning DaoSession in addition to the table configuration.
     */
    public SubjectFourDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "SUBJECT_FOUR"
        // (...), so running it against a database that already has the table does nothing instead
        // of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY, which makes it an alias of the SQLite rowid; that
        // is why updateKeyAfterInsert can copy the insert row id into the entity. Every other
        // column is TEXT with no NOT NULL constraint, so any field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBJECT_FOUR\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTIONID\" TEXT," + // 1: questionid
                "\"EXPLAIN\" TEXT," + // 2: explain
                "\"QUESTION\" TEXT," + // 3: question
                "\"MEDIATYPE\" TEXT," + // 4: mediatype
                "\"MEDIACONTENT\" TEXT," + // 5: mediacontent
                "\"OPTIONTYPE\" TEXT," + // 6: optiontype
                "\"ANSWER\" TEXT," + // 7: answer
                "\"CHAPTERID\" TEXT," + // 8: chapterid
                "\"CHAPTER_DES\" TEXT," + // 9: chapterDes
                "\"IS_FAVORITE\" TEXT," + // 10: is_favorite
                "\"IS_ERROR\" TEXT," + // 11: is_error
                "\"ANSWER_ARR\" TEXT," + // 12: answer_arr
                "\"ANSWERS\" TEXT," + // 13: answers
                "\"IS__ONE_OR_FOUR\" TEXT);"); // 14: is_OneOrFour
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL raise an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBJECT_FOUR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QuestionEntry entity) {
        // greenDAO reuses compiled statements across entities. Clearing first stops a previous
        // entity's value from staying bound where this entity has null, because an unbound
        // parameter is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based and follow the createTable column order: index n holds the
            // column whose Property ordinal is n-1. A null id leaves parameter 1 unbound, so on
            // insert SQLite assigns a new rowid.
            stmt.bindLong(1, id);
        }
 
        String questionid = entity.getQuestionid();
        if (questionid != null) {
            stmt.bindString(2, questionid);
        }
 
        String explain = entity.getExplain();
        if (explain != null) {
            stmt.bindString(3, explain);
        }
 
        String question = entity.getQuestion();
        if (question != null) {
            stmt.bindString(4, question);
        }
 
        String mediatype = entity.getMediatype();
        if (mediatype != null) {
            stmt.bindString(5, mediatype);
        }
 
        String mediacontent = entity.getMediacontent();
        if (mediacontent != null) {
            stmt.bindString(6, mediacontent);
        }
 
        String optiontype = entity.getOptiontype();
        if (optiontype != null) {
            stmt.bindString(7, optiontype);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(8, answer);
        }
 
        String chapterid = entity.getChapterid();
        if (chapterid != null) {
            stmt.bindString(9, chapterid);
        }
 
        String chapterDes = entity.getChapterDes();
        if (chapterDes != null) {
            stmt.bindString(10, chapterDes);
        }
 
        String is_favorite = entity.getIs_favorite();
        if (is_favorite != null) {
            stmt.bindString(11, is_favorite);
        }
 
        String is_error = entity.getIs_error();
        if (is_error != null) {
            stmt.bindString(12, is_error);
        }
 
        String answer_arr = entity.getAnswer_arr();
        if (answer_arr != null) {
            stmt.bindString(13, answer_arr);
        }
 
        String answers = entity.getAnswers();
        if (answers != null) {
            stmt.bindString(14, answers);
        }
 
        String is_OneOrFour = entity.getIs_OneOrFour();
        if (is_OneOrFour != null) {
            stmt.bindString(15, is_OneOrFour);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for the platform SQLiteStatement. The
     * two overloads must be changed together whenever a column is added or moved.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QuestionEntry entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String questionid = entity.getQuestionid();
        if (questionid != null) {
            stmt.bindString(2, questionid);
        }
 
        String explain = entity.getExplain();
        if (explain != null) {
            stmt.bindString(3, explain);
        }
 
        String question = entity.getQuestion();
        if (question != null) {
            stmt.bindString(4, question);
        }
 
        String mediatype = entity.getMediatype();
        if (mediatype != null) {
            stmt.bindString(5, mediatype);
        }
 
        String mediacontent = entity.getMediacontent();
        if (mediacontent != null) {
            stmt.bindString(6, mediacontent);
        }
 
        String optiontype = entity.getOptiontype();
        if (optiontype != null) {
            stmt.bindString(7, optiontype);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(8, answer);
        }
 
        String chapterid = entity.getChapterid();
        if (chapterid != null) {
            stmt.bindString(9, chapterid);
        }
 
        String chapterDes = entity.getChapterDes();
        if (chapterDes != null) {
            stmt.bindString(10, chapterDes);
        }
 
        String is_favorite = entity.getIs_favorite();
        if (is_favorite != null) {
            stmt.bindString(11, is_favorite);
        }
 
        String is_error = entity.getIs_error();
        if (is_error != null) {
            stmt.bindString(12, is_error);
        }
 
        String answer_arr = entity.getAnswer_arr();
        if (answer_arr != null) {
            stmt.bindString(13, answer_arr);
        }
 
        String answers = entity.getAnswers();
        if (answers != null) {
            stmt.bindString(14, answers);
        }
 
        String is_OneOrFour = entity.getIs_OneOrFour();
        if (is_OneOrFour != null) {
            stmt.bindString(15, is_OneOrFour);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and _id sits at offset +
        // 0. A NULL key is returned as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public QuestionEntry readEntity(Cursor cursor, int offset) {
        // Argument order must match QuestionEntry's all-fields constructor and the table's column
        // order. Each column is checked with isNull first, so a SQL NULL becomes a Java null
        // instead of 0 or an empty string.
        QuestionEntry entity = new QuestionEntry(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // questionid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // explain
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // question
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mediatype
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mediacontent
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // optiontype
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // answer
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // chapterid
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // chapterDes
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // is_favorite
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // is_error
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // answer_arr
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // answers
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // is_OneOrFour
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QuestionEntry entity, int offset) {
        // Refills an existing entity in place, reading the same offsets as the constructing
        // overload so the two stay consistent.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestionid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExplain(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQuestion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMediatype(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMediacontent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOptiontype(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAnswer(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChapterid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChapterDes(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIs_favorite(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIs_error(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAnswer_arr(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAnswers(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIs_OneOrFour(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(QuestionEntry entity, long rowId) {
        // Called after an insert with the new rowid. Because _id aliases the rowid, that value is
        // also the primary key, and storing it lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(QuestionEntry entity) {
        // Returns null both for a null entity and for an entity that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(QuestionEntry entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements for this entity type.
        return true;
    }


    //query single data by question id
    public static QuestionEntry querySingleById(String questionId){
        // Matches QUESTIONID exactly. If several rows share the id, the first one listed is
        // returned; if none match, the method returns null.
        Query<QuestionEntry> query = DBHelper.getInstance().getSubjectFourDao().queryBuilder()
                .where(Properties.Questionid.eq(questionId)).build();
        if(query.list() != null && query.list().size()>0){
            return query.list().get(0);
        }
        return null;
    }

    //query data all
    public static List<QuestionEntry> getAllData(){
        // The empty default means no city has been chosen; TextUtils.isEmpty treats null and empty
        // the same way.
        String currentCityCode = StudentPrefs.getString("key_app_choose_city_code", "");
        // queryRawCreate appends this text to a SELECT of all SUBJECT_FOUR columns from the table
        // aliased T, so the clause refers to the question table as T. The inner join keeps only
        // questions that have a matching CITY row, here one with code 'C000'.
        String sql = " inner join CITY city on T.QUESTIONID = city.QUESTION_ID where city.CITY_CODE = 'C000'" ;
        Object[] args = new Object[0];
        if(!TextUtils.isEmpty(currentCityCode)){
            // With a saved code, rows for either 'C000' or that code qualify. The single
            // placeholder is filled from args; for example, a saved code "B2" gives args {"B2"}.
            sql = " inner join CITY city on T.QUESTIONID = city.QUESTION_ID where city.CITY_CODE = 'C000' or CITY.CITY_CODE = ?";
            args = new Object[]{currentCityCode};
        }
        LogUtil.logInfo("sql ==== " + sql);
        // When no code is saved, args is empty, which matches the literal-only clause with no
        // placeholder.
        Query<QuestionEntry> query = DBHelper.getInstance().getSubjectFourDao().queryRawCreate(sql, args);
        LogUtil.logInfo("" + query.list().size());
        return query.list();
    }

    //query data only local
    public static List<QuestionEntry> getDataByCityCode(){
        String currentCityCode = StudentPrefs.getString("key_app_choose_city_code", "");
        if(!TextUtils.isEmpty(currentCityCode)){
            // Returns only the saved city's rows, without the 'C000' ones. When no code is saved
            // the method returns null rather than an empty list, so callers must check for null.
            String sql = " inner join CITY city on T.QUESTIONID = city.QUESTION_ID where city.CITY_CODE = ?";
            LogUtil.logInfo("sql ==== " + sql);
            Query<QuestionEntry> query = DBHelper.getInstance().getSubjectFourDao().queryRawCreate(sql, currentCityCode);
            return query.list();
        }
        return null;
    }
    //query data all
    public static List<QuestionEntry> queryAllByChapterId(String chapterId){
        String currentCityCode = StudentPrefs.getString("key_app_choose_city_code", "");
        // The opening parenthesis is closed in both branches below, grouping the OR so that the
        // chapter filter applies to both codes. Without the group, AND would bind tighter and the
        // saved city's rows from every chapter would match.
        String sql = " inner join CITY city on T.QUESTIONID = city.QUESTION_ID where T.CHAPTERID = ? and (city.CITY_CODE = 'C000'" ;
        // String.valueOf turns a null chapterId into the text "null", which is then bound as an
        // ordinary value.
        Object[] args = new Object[]{String.valueOf(chapterId)};
        if(!TextUtils.isEmpty(currentCityCode)){
            // Example: chapterId "3" with saved code "B2" gives where T.CHAPTERID = ? and
            // (city.CITY_CODE = 'C000' or CITY.CITY_CODE = ?) and args {"3", "B2"}; the args order
            // must follow the placeholder order.
            sql = sql + " or CITY.CITY_CODE = ?)";
            args = new Object[]{String.valueOf(chapterId), currentCityCode};
        }else {
            // With no saved code, only the parenthesis is closed and args keeps the single chapter
            // value.
            sql = sql + ")";
        }
        LogUtil.logInfo("sql ==== " + sql);
        Query<QuestionEntry> query = DBHelper.getInstance().getSubjectFourDao().queryRawCreate(sql, args);
        LogUtil.logInfo("" + query.list().size());
        return query.list();
    }

    //query data 只显示common的数据
    public static List<QuestionEntry> queryCommonByChapterId(String chapterId){
        String currentCityCode = StudentPrefs.getString("key_app_choose_city_code", "");
        // Limits the result to the chapter's 'C000' rows whatever city is saved. The next line
        // closes the parenthesis, leaving a clause with one placeholder.
        String sql = " inner join CITY city on T.QUESTIONID = city.QUESTION_ID where T.CHAPTERID = ? and (city.CITY_CODE = 'C000'" ;
        sql = sql + ")";
        LogUtil.logInfo("sql ==== " + sql);
        // The single placeholder is bound to the chapter id through the varargs overload.
        Query<QuestionEntry> query = DBHelper.getInstance().getSubjectFourDao().queryRawCreate(sql, String.valueOf(chapterId));
        LogUtil.logInfo("" + query.list().size());
        return query.list();
    }


    //query data all with chapter id and option type
    public static List<QuestionEntry> queryAllByChapterIdAndOpType(String chapterId,String optionType){
        String currentCityCode = StudentPrefs.getString("key_app_choose_city_code", "");
        // Two placeholders come before the optional third, so args must list the chapter, then the
        // option type, then the city code.
        String sql = " inner join CITY city on T.QUESTIONID = city.QUESTION_ID where T.CHAPTERID = ? and T.OPTIONTYPE = ? and (city.CITY_CODE = 'C000'" ;
        Object[] args = new Object[]{String.valueOf(chapterId), String.valueOf(optionType)};
        if(!TextUtils.isEmpty(currentCityCode)){
            // Closing the group here makes both AND filters apply to the city alternative as well.
            sql = sql + " or CITY.CITY_CODE = ?)";
            args = new Object[]{String.valueOf(chapterId), String.valueOf(optionType), currentCityCode};
        }else {
            sql = sql + ")";
        }
        LogUtil.logInfo("sql ==== " + sql);
        Query<QuestionEntry> query = DBHelper.getInstance().getSubjectFourDao().queryRawCreate(sql, args);
        LogUtil.logInfo("" + query.list().size());
        return query.list();
    }

    //query data 只显示common的数据
    public static List<QuestionEntry> queryCommonByChapterIdAndOpType(String chapterId,String optionType){
        // No city code is read here: the result depends only on the chapter, the option type and
        // the 'C000' rows.
        String sql = " inner join CITY city on T.QUESTIONID = city.QUESTION_ID where T.CHAPTERID = ? and T.OPTIONTYPE = ? and (city.CITY_CODE = 'C000'" ;
        sql = sql + ")";
        LogUtil.logInfo("sql ==== " + sql);
        // Values are passed in placeholder order, chapter id first and option type second.
        Query<QuestionEntry> query = DBHelper.getInstance().getSubjectFourDao().queryRawCreate(sql, String.valueOf(chapterId), String.valueOf(optionType));
        LogUtil.logInfo("" + query.list().size());
        return query.list();
    }

    //query data by option type and city
    public static List<QuestionEntry> queryAllByOpType(String optionType){
        String currentCityCode = StudentPrefs.getString("key_app_choose_city_code", "");
        // Same grouping as queryAllByChapterId, with option type as the only fixed filter. For
        // example, optionType "2" with no saved code runs where T.OPTIONTYPE = ? and
        // (city.CITY_CODE = 'C000') with args {"2"}.
        String sql = " inner join CITY city on T.QUESTIONID = city.QUESTION_ID where T.OPTIONTYPE = ? and (city.CITY_CODE = 'C000'" ;
        Object[] args = new Object[]{String.valueOf(optionType)};
        if(!TextUtils.isEmpty(currentCityCode)){
            sql = sql + " or CITY.CITY_CODE = ?)";
            args = new Object[]{String.valueOf(optionType), currentCityCode};
        }else {
            sql = sql + ")";
        }
        LogUtil.logInfo("sql ==== " + sql);
        Query<QuestionEntry> query = DBHelper.getInstance().getSubjectFourDao().queryRawCreate(sql, args);
        LogUtil.logInfo("" + query.list().size());
        return query.list();
    }

    //only common data
    public static List<QuestionEntry> queryCommonByOpType(String optionType){
        // Returns the 'C000' rows of one option type, regardless of any saved city.
        String sql = " inner join CITY city on T.QUESTIONID = city.QUESTION_ID where T.OPTIONTYPE = ? and (city.CITY_CODE = 'C000'" ;
        sql = sql + ")";
        LogUtil.logInfo("sql ==== " + sql);
        Query<QuestionEntry> query = DBHelper.getInstance().getSubjectFourDao().queryRawCreate(sql, String.valueOf(optionType));
        LogUtil.logInfo("" + query.list().size());
        return query.list();
    }

    //query only local exam by option type
    public static List<QuestionEntry> queryLocalByOpType(String optionType){
        String currentCityCode = StudentPrefs.getString("key_app_choose_city_code", "");
        if(!TextUtils.isEmpty(currentCityCode)){
            // Here the city placeholder comes first, so the saved code is passed before the option
            // type. When no city is saved, the method returns null.
            String sql = " inner join CITY city on T.QUESTIONID = city.QUESTION_ID where city.CITY_CODE = ? and T.OPTIONTYPE = ?";
            LogUtil.logInfo("sql ==== " + sql);
            Query<QuestionEntry> query = DBHelper.getInstance().getSubjectFourDao().queryRawCreate(sql, currentCityCode, String.valueOf(optionType));
            return query.list();
        }
        return null;
    }

    //whether the chosen city has questions of its own
    public static boolean hasLocalExam(){
        // Stays false when no city code is saved or when the join finds no row for that code.
        boolean hasLocalExam = false;
        String currentCityCode = StudentPrefs.getString("key_app_choose_city_code", "");
        if(!TextUtils.isEmpty(currentCityCode)){
            String sql = " inner join CITY city on T.QUESTIONID = city.QUESTION_ID where city.CITY_CODE = ?";
            LogUtil.logInfo("sql ==== " + sql);
            Query<QuestionEntry> query = DBHelper.getInstance().getSubjectFourDao().queryRawCreate(sql, currentCityCode);
            // Becomes true as soon as the saved city has at least one joined question in this
            // table.
            if(query.list() != null && query.list().size()>0){
                hasLocalExam = true;
                return hasLocalExam;
            }
        }
        return hasLocalExam;
    }
}
