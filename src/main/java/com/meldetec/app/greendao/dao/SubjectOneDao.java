/*
 * Maps QuestionEntry objects to rows of the SUBJECT_ONE table for greenDAO, and adds static
 * lookups that select questions by chapter, option type and the city chosen in StudentPrefs.
 * greenDAO drives the instance methods: createTable builds the 15-column schema, bindValues writes
 * an entity's fields into a prepared statement in column order, and readKey/readEntity rebuild
 * entities from a cursor starting at a given offset. The static helpers all go through DBHelper's
 * shared SubjectOneDao and append a join with the CITY table to greenDAO's own SELECT on the alias
 * T. Property ordinals, CREATE TABLE column order, bind indexes minus one and cursor offsets must
 * stay aligned.
 */
package com.meldetec.app.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import app.util.LogUtil;

import com.meldetec.app.greendao.db.DBHelper;
import com.meldetec.app.greendao.db.DaoSession;
import com.meldetec.app.greendao.entity.QuestionEntry;

import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.query.Query;

import app.prefs.StudentPrefs;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.database.Database;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "SUBJECT_ONE".
 */
public class SubjectOneDao extends AbstractDao<QuestionEntry, Long> {

    /**
     * The DDL strings in createTable and dropTable spell this name out literally, so a rename has
     * to change all three places together.
     */
    public static final String TABLENAME = "SUBJECT_ONE";

    /**
     * Properties of entity QuestionEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: readEntity uses it as the cursor offset and
         * bindValues uses it plus one as the bind index. Only Id is flagged as primary key, and it
         * maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Questionid = new Property(1, String.class, "questionid", false, "QUESTIONID");
        public final static Property Explain = new Property(2, String.class, "explain", false, "EXPLAIN");
        public final static Property Question = new Property(3, String.class, "question", false, "QUESTION");
        public final static Property Mediatype = new Property(4, String.class, "mediatype", false, "MEDIATYPE");
        public final static Property Mediacontent = new Property(5, String.class, "mediacontent", false, "MEDIACONTENT");
        public final static Property Optiontype = new Property(6, String.class, "optiontype", false, "OPTIONTYPE");
        public final static Property Answer = new Property(7, String.class, "answer", false, "ANSWER");
        public final static Property Chapterid = new Property(8, String.class, "chapterid", false, "CHAPTERID");
        public final static Property ChapterDes = new Property(9, String.class, "chapterDes", false, "CHAPTER_DES");
        public final static Property Is_favorite = new Property(10, String.class, "is_favorite", false, "IS_FAVORITE");
        public final static Property Is_error = new Property(11, String.class, "is_error", false, "IS_ERROR");
        public final static Property Answer_arr = new Property(12, String.class, "answer_arr", false, "ANSWER_ARR");
        public final static Property Answers = new Property(13, String.class, "answers", false, "ANSWERS");
        /**
         * The column name has a double underscore, and createTable uses the same spelling; any
         * query naming this column must use it exactly.
         */
        public final static Property Is_OneOrFour = new Property(14, String.class, "is_OneOrFour", false, "IS__ONE_OR_FOUR");
    }


    public SubjectOneDao(DaoConfig config) {
        super(config);
    }

    /**
     * Both constructors only forward to AbstractDao; this one also ties the DAO to a DaoSession.
     */
    public SubjectOneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id INTEGER PRIMARY KEY" makes _id an alias of SQLite's rowid, so inserting with a null
        // id gets a new number that updateKeyAfterInsert copies back. All other columns are TEXT
        // with no NOT NULL, so null fields are stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBJECT_ONE\" (" +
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

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBJECT_ONE\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, QuestionEntry entity) {
        // The statement is reused across entities, and a null field skips its bind, so clearing is
        // what turns that parameter into NULL. Example: after binding an entity whose answer is
        // "B", a second entity with a null answer would otherwise still be written with "B".
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, which is NULL, so SQLite assigns the next rowid on
        // insert.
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
            // SQLite parameters are 1-based, so index 15 is column ordinal 14.
            stmt.bindString(15, is_OneOrFour);
        }
    }

    /**
     * Same mapping for Android's SQLiteStatement; it repeats the DatabaseStatement version step
     * for step, and any column change must be made in both.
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
        // The key is the first entity column; offset lets the entity's columns start anywhere in a
        // wider joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public QuestionEntry readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column ordinals 0 to 14. Each isNull check maps a NULL
        // column to a null field rather than relying on what getLong or getString return for NULL.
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

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, QuestionEntry entity, int offset) {
        // Every field, id included, is overwritten, so a column that is NULL in the row clears the
        // old value instead of keeping it.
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

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(QuestionEntry entity, long rowId) {
        // rowId is the value SQLite assigned on insert; storing it in the entity lets later
        // updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(QuestionEntry entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(QuestionEntry entity) {
        // Unlike getKey, this reads the id directly, so it needs a non-null entity. Only a null id
        // counts as "no key"; 0 is a key.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements for this entity type.
        return true;
    }

    /**
     * Matches on the questionid text column, not on the _id primary key. If several rows share the
     * questionid, the first one the query returns wins; no match gives null.
     */
    public static QuestionEntry querySingleById(String id){
        final Query<QuestionEntry> query = DBHelper.getInstance().getSubjectOneDao().queryBuilder()
                .where(SubjectOneDao.Properties.Questionid.eq(id)).build();
        if (query.list() != null && query.list().size() > 0){
            return query.list().get(0);
        }
        return null;
    }

    /**
     * Escapes a value for use inside a single-quoted SQL string literal; null becomes "null".
     */
    private static String escapeSql(String value) {
        // Doubling each single quote keeps the value inside the quoted literal, e.g. a'b becomes
        // a''b.
        return String.valueOf(value).replace("'", "''");
    }

    public static List<QuestionEntry> getAllData(){
        // An empty default means "no city chosen", which the isEmpty checks below test for.
        final String cityCode = StudentPrefs.getString("key_app_choose_city_code","");

        // greenDAO's queryRawCreate puts its own SELECT of T's columns from SUBJECT_ONE T in front
        // of this text, so T is this table. Because it is an inner join, a question with no CITY
        // row is never returned, and one with two matching CITY rows appears twice.
        String SQL = " inner join CITY city on T.QUESTIONID = city.QUESTION_ID where city.CITY_CODE = 'C000'";
        // Once a city is chosen, questions tagged 'C000' and questions tagged with that city are
        // both returned.
        if (!TextUtils.isEmpty(cityCode)){
            SQL = " inner join CITY city on T.QUESTIONID = city.QUESTION_ID where city.CITY_CODE = 'C000' or CITY.CITY_CODE = '" + escapeSql(cityCode) + "'";
        }
        LogUtil.logInfo("sql ==== " + SQL);
        Query<QuestionEntry> query = DBHelper.getInstance().getSubjectOneDao()
                .queryRawCreate(SQL);
        // The size is logged before the list is returned.
        LogUtil.logInfo("" + query.list().size());
        return query.list();
    }

    /**
     * Only questions for the chosen city, without the 'C000' ones. The result is null rather than
     * an empty list when no city is chosen, so callers must check for null.
     */
    public static List<QuestionEntry> getDataByCityCode (){
        final String cityCode = StudentPrefs.getString("key_app_choose_city_code","");
        if (!TextUtils.isEmpty(cityCode)){
            String SQL = " inner join CITY city on T.QUESTIONID = city.QUESTION_ID where city.CITY_CODE = '" + escapeSql(cityCode) + "'";
            LogUtil.logInfo("sql ==== " + SQL);
            Query<QuestionEntry> query = DBHelper.getInstance().getSubjectOneDao()
                    .queryRawCreate(SQL);
            return query.list();
        }
        return null;
    }

    /**
     * 根据章节ID查询所有
     * @param chapterId
     * @return
     */
    public static List<QuestionEntry> queryAllByChapterId (String chapterId){
        final String cityCode = StudentPrefs.getString("key_app_choose_city_code","");

        // The parenthesis opened here keeps the city alternatives together. Without it, AND binds
        // tighter than OR, and any question of the chosen city from any chapter would match.
        String SQL = " inner join CITY city on T.QUESTIONID = city.QUESTION_ID where T.CHAPTERID = '" + escapeSql(chapterId) + "' and (city.CITY_CODE = 'C000'";
        if (!TextUtils.isEmpty(cityCode)){
            SQL += " or CITY.CITY_CODE = '" + escapeSql(cityCode) + "'";
        }

        // Closes the parenthesis from the base string on both paths, whether or not the city
        // clause was added.
        SQL += ")";

        LogUtil.logInfo("sql ==== " + SQL);
        Query<QuestionEntry> query = DBHelper.getInstance().getSubjectOneDao()
                .queryRawCreate(SQL);
        LogUtil.logInfo("" + query.list().size());
        return query.list();
    }
    /**
     * 根据章节ID查询 通用
     * @param chapterId
     * @return
     */
    public static List<QuestionEntry> queryCommonByChapterId (String chapterId){
        final String cityCode = StudentPrefs.getString("key_app_choose_city_code","");

        // Only 'C000' questions of the chapter are returned, whatever city is chosen; the
        // parentheses only keep the same shape as the query above.
        String SQL = " inner join CITY city on T.QUESTIONID = city.QUESTION_ID where T.CHAPTERID = '" + escapeSql(chapterId) + "' and (city.CITY_CODE = 'C000'";
        SQL += ")";

        LogUtil.logInfo("sql ==== " + SQL);
        Query<QuestionEntry> query = DBHelper.getInstance().getSubjectOneDao()
                .queryRawCreate(SQL);
        LogUtil.logInfo("" + query.list().size());
        return query.list();
    }
    /**
     * 根据章节ID以及题的类型查询
     * @param chapterId
     * @param opType
     * @return
     */
    public static List<QuestionEntry> queryAllByChapterIdAndOpType (String chapterId,String opType){
        final String cityCode = StudentPrefs.getString("key_app_choose_city_code","");

        // Both chapter and option type must match, and the city alternatives stay grouped in
        // parentheses so each of them gets both filters.
        String SQL = " inner join CITY city on T.QUESTIONID = city.QUESTION_ID where T.CHAPTERID = '" + escapeSql(chapterId) + "' and T.OPTIONTYPE = '" + escapeSql(opType) + "' and (city.CITY_CODE = 'C000'";
        if (!TextUtils.isEmpty(cityCode)){
            SQL += " or CITY.CITY_CODE = '" + escapeSql(cityCode) + "'";
        }

        // Balances the opening parenthesis whether or not a city was chosen.
        SQL += ")";

        LogUtil.logInfo("sql ==== " + SQL);
        Query<QuestionEntry> query = DBHelper.getInstance().getSubjectOneDao()
                .queryRawCreate(SQL);
        LogUtil.logInfo("" + query.list().size());
        return query.list();
    }
    /**
     * 根据章节ID以及题的类型查询  通用
     * @param chapterId
     * @param opType
     * @return
     */
    public static List<QuestionEntry> queryCommonByChapterIdAndOpType (String chapterId,String opType){


        // Same as queryAllByChapterIdAndOpType without the chosen-city alternative, so only 'C000'
        // rows of that chapter and type are joined.
        String SQL = " inner join CITY city on T.QUESTIONID = city.QUESTION_ID where T.CHAPTERID = '" + escapeSql(chapterId) + "' and T.OPTIONTYPE = '" + escapeSql(opType) + "' and (city.CITY_CODE = 'C000'";

        SQL += ")";

        LogUtil.logInfo("sql ==== " + SQL);
        Query<QuestionEntry> query = DBHelper.getInstance().getSubjectOneDao()
                .queryRawCreate(SQL);
        LogUtil.logInfo("" + query.list().size());
        return query.list();
    }

    /**
     * 根据题型查询所有的
     * @param opType
     * @return
     */
    public static List<QuestionEntry> queryAllByOpType (String opType){
        final String cityCode = StudentPrefs.getString("key_app_choose_city_code","");

        // Filters by option type across all chapters. Example: with a chosen city, a row must have
        // that OPTIONTYPE and be tagged either 'C000' or the chosen city.
        String SQL = " inner join CITY city on T.QUESTIONID = city.QUESTION_ID where T.OPTIONTYPE = '" + escapeSql(opType) + "' and (city.CITY_CODE = 'C000'";
        if (!TextUtils.isEmpty(cityCode)){
            SQL += " or CITY.CITY_CODE = '" + escapeSql(cityCode) + "'";
        }

        // Closes the grouping opened in the base string.
        SQL += ")";

        LogUtil.logInfo("sql ==== " + SQL);
        Query<QuestionEntry> query = DBHelper.getInstance().getSubjectOneDao()
                .queryRawCreate(SQL);
        LogUtil.logInfo("" + query.list().size());
        return query.list();
    }

    /**
     * 根据题型查询所有的  通用
     * @param opType
     * @return
     */
    public static List<QuestionEntry> queryCommonByOpType (String opType){


        // Option type across all chapters, limited to 'C000' questions; the chosen city is not
        // read here.
        String SQL = " inner join CITY city on T.QUESTIONID = city.QUESTION_ID where T.OPTIONTYPE = '" + escapeSql(opType) + "' and (city.CITY_CODE = 'C000'";

        SQL += ")";

        LogUtil.logInfo("sql ==== " + SQL);
        Query<QuestionEntry> query = DBHelper.getInstance().getSubjectOneDao()
                .queryRawCreate(SQL);
        LogUtil.logInfo("" + query.list().size());
        return query.list();
    }


    /**
     * 根据题型查询本地  地区题库
     * @param opType
     * @return
     */
    public static List<QuestionEntry> queryLocalByOpType (String opType){

        // Returns null rather than an empty list when no city is chosen.
        final String cityCode = StudentPrefs.getString("key_app_choose_city_code","");
        if (!TextUtils.isEmpty(cityCode)){
            // Unlike the other option-type queries, this one leaves out 'C000', so only the chosen
            // city's questions are returned.
            String SQL = " inner join CITY city on T.QUESTIONID = city.QUESTION_ID where city.CITY_CODE = '" + escapeSql(cityCode) + "' and T.OPTIONTYPE = '" + escapeSql(opType) + "'";
            LogUtil.logInfo("sql ==== " + SQL);
            Query<QuestionEntry> query = DBHelper.getInstance().getSubjectOneDao()
                    .queryRawCreate(SQL);
            return query.list();
        }

        return null;
    }


    /**
     * False without running a query when no city is chosen. Otherwise it is true only if at least
     * one question joins to a CITY row with the chosen city code.
     */
    public static boolean hasLocalExam(){
        final String cityCode = StudentPrefs.getString("key_app_choose_city_code","");
        if (!TextUtils.isEmpty(cityCode)){
            String SQL = " inner join CITY city on T.QUESTIONID = city.QUESTION_ID where city.CITY_CODE = '" + escapeSql(cityCode) + "'";
            LogUtil.logInfo("sql ==== " + SQL);
            Query<QuestionEntry> query = DBHelper.getInstance().getSubjectOneDao()
                    .queryRawCreate(SQL);
            // An empty result falls through to the final false.
            if ( query.list() != null && query.list().size() > 0){
                return true;
            }
        }
        return false;
    }
}
