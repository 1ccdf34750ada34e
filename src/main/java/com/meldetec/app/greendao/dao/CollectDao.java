/*
 * Stores the learner's favourite questions in the COLLECT table, which has the same 15 question
 * columns as the question banks. Statement binding and cursor reading come from SubjectOneDao.
 * This class adds only its own table name, column list and DDL. Its static helpers use DBHelper's
 * single CollectDao to insert, delete by question id, load everything, or filter by subject and
 * the chosen city through a raw join on the CITY table.
 */
package com.meldetec.app.greendao.dao;

import android.text.TextUtils;

import app.prefs.StudentPrefs;
import app.util.LogUtil;

import com.meldetec.app.greendao.db.DBHelper;
import com.meldetec.app.greendao.db.DaoSession;
import com.meldetec.app.greendao.entity.QuestionEntry;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "COLLECT": the questions the learner added to the favourites, with the same
 * columns as the question banks: it binds and reads rows as SubjectOneDao does.
 */
public class CollectDao extends SubjectOneDao {

    public static final String TABLENAME = "COLLECT";

    /**
     * Properties of entity QuestionEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These Properties hide those of SubjectOneDao. Their indexes must follow the column order
         * created below.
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
         * The double underscore in IS__ONE_OR_FOUR comes from the property name is_OneOrFour. Raw
         * SQL such as queryDataByIsOneOrFour must spell it this way.
         */
        public final static Property Is_OneOrFour = new Property(14, String.class, "is_OneOrFour", false, "IS__ONE_OR_FOUR");
    }


    public CollectDao(DaoConfig config) {
        super(config);
    }

    public CollectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except _id is nullable text, and none is unique or indexed. Lookups by
        // question id therefore scan the table.
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECT\" (" + //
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECT\"";
        db.execSQL(sql);
    }

    //关键字删除一条信息
    public static void deleteById(String questionId) {
        // Every row with this question id goes, as the column is not unique.
        CollectDao collectDao = DBHelper.getInstance().getCollectDao();
        // Collects all matching rows first so that deleteInTx removes them in one transaction.
        List<QuestionEntry> list = collectDao.queryBuilder().where(Properties.Questionid.eq(questionId)).build().list();
        // An empty match does nothing.
        if (list != null && list.size() > 0)
            collectDao.deleteInTx(list);
    }

    //收藏的全部题目
    public static List<QuestionEntry> queryAllCollectData() {
        // Returns every favourite regardless of subject or city.
        return DBHelper.getInstance().getCollectDao().loadAll();
    }

    /**
     * 从表格中查询数据: the favourites of one subject ("1" or "2") that the chosen city's exam uses,
     * or that every city uses ('C000').
     */
    public static List<QuestionEntry> queryDataByIsOneOrFour(String type) {
        // An empty city code narrows the result to questions tied to 'C000' alone.
        String cityCode = StudentPrefs.getString("key_app_choose_city_code", "");
        // queryRawCreate puts the DAO's own "SELECT T.* FROM COLLECT T" in front of this text, so
        // the fragment starts at the join and refers to the favourites as T.
        String sql = " inner join CITY city on T.QUESTIONID = city.QUESTION_ID where T.IS__ONE_OR_FOUR = ? and (city.CITY_CODE = 'C000'";
        Object[] args;
        if (!TextUtils.isEmpty(cityCode)) {
            // SQLite matches identifiers without regard to case, so CITY here names the same alias
            // as city.
            sql = sql + " or CITY.CITY_CODE = ?";
            // For example, type "1" and city "C101" give args ["1", "C101"], bound to
            // IS__ONE_OR_FOUR = ? and to the second CITY_CODE = ?.
            args = new Object[]{String.valueOf(type), cityCode};
        } else {
            args = new Object[]{String.valueOf(type)};
        }
        // The parenthesis closes only after the optional or-clause, so the subject test applies to
        // both city branches.
        sql = sql + ")";
        LogUtil.logInfo("sql ==== " + sql);
        // The args are bound to the ? marks in order, which is why the city code comes after the
        // type.
        return DBHelper.getInstance().getCollectDao().queryRawCreate(sql, args).list();
    }

    public static void insertData(QuestionEntry entry) {
        // A null id adds a new row. An existing id replaces that row.
        DBHelper.getInstance().getCollectDao().insertOrReplace(entry);
    }
}
