/*
 * Stores question entries in the ERROR table through greenDAO and adds static helpers that look
 * rows up by question id or by the IS__ONE_OR_FOUR value. greenDAO calls bindValues to write an
 * entity into an insert or update statement, and calls readEntity and readKey to build entities
 * back from cursor rows. The column order in createTable, the bind indexes, the cursor offsets and
 * the Properties ordinals all follow the same 0 to 16 sequence and must be changed together. The
 * static helpers get the DAO from DBHelper's singleton each time rather than holding a reference.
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
import org.greenrobot.greendao.Property;

/**
 * Maps QuestionEntry to the ERROR table, keyed by a Long that is the SQLite row id.
 */
public class ErrorDao extends AbstractDao<QuestionEntry, Long> {

    public static final String TABLENAME = "ERROR";

    public ErrorDao(DaoConfig config) {
        super(config);
    }

    public ErrorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite makes it an alias of the rowid; this lets
        // updateKeyAfterInsert copy the row id returned by an insert straight into the entity's
        // id. The trailing numeric comments give each column's position, which is the cursor
        // offset used in readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"ERROR\" (" + "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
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
                "\"IS__ONE_OR_FOUR\" TEXT," + // 14: is_OneOrFour
                "\"RIGHT_TIME\" INTEGER," + // 15: right_time
                "\"ERROR_TIME\" INTEGER);"); // 16: error_time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ERROR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QuestionEntry entity) {
        // The statement may be reused between inserts, so old bindings are cleared first. A null
        // field is then skipped and stays bound to SQL NULL rather than keeping the previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so the column gets NULL and SQLite assigns a new row id
            // on insert.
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

        Integer right_time = entity.getRightTime();
        if (right_time != null) {
            // The Integer counters are widened to long because the statement only binds 64-bit
            // integers.
            stmt.bindLong(16, right_time.intValue());
        }

        Integer error_time = entity.getErrorTime();
        if (error_time != null) {
            stmt.bindLong(17, error_time.intValue());
        }
    }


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

        Integer right_time = entity.getRightTime();
        if (right_time != null) {
            // Auto-unboxing plus widening does what intValue() does in the other variant.
            stmt.bindLong(16, right_time);
        }

        Integer error_time = entity.getErrorTime();
        if (error_time != null) {
            stmt.bindLong(17, error_time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, read relative to offset so the same code works
        // when the entity's columns start partway through a joined result.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public QuestionEntry readEntity(Cursor cursor, int offset) {
        // The constructor arguments must stay in column order 0 to 16. Each NULL column becomes a
        // null field, so the Integer counters can be null as well as zero.
        QuestionEntry entity = new QuestionEntry( //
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
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // is_OneOrFour
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // right_time
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16) // error_time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QuestionEntry entity, int offset) {
        // Fills an existing entity in place from the row at offset, and overwrites every field,
        // including with null where the column is NULL.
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
        entity.setRightTime(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setErrorTime(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(QuestionEntry entity, long rowId) {
        // After insert, greenDAO passes the new row id, which equals _id because of the INTEGER
        // PRIMARY KEY alias, so the entity learns its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(QuestionEntry entity) {
        // Returns null for a null entity as well as for an entity that was never inserted.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QuestionEntry entity) {
        // A false result means the entity has no id yet, so greenDAO treats it as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities are mutable and are refreshed through the setters in the three-argument
        // readEntity.
        return true;
    }

    /**
     * Properties of entity QuestionEntry.<br>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal must match the column's position in createTable. The last argument is the
         * SQL column name that query builders emit, and only Id is marked as the primary key.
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
         * The column name contains a double underscore. queryDataByIsOneOrFour writes this exact
         * name into raw SQL, so renaming it here also requires changing that query.
         */
        public final static Property Is_OneOrFour = new Property(14, String.class, "is_OneOrFour", false, "IS__ONE_OR_FOUR");
        public final static Property Right_time = new Property(15, Integer.class, "right_time", false, "RIGHT_TIME");
        public final static Property Error_time = new Property(16, Integer.class, "error_time", false, "ERROR_TIME");
    }

    //关键字删除一条信息
    public static void deleteById(String times) {
        // The parameter is matched against QUESTIONID, not against _id.
        ErrorDao errorDao = DBHelper.getInstance().getErrorDao();
        // All rows with that question id are removed in one transaction. If none match, nothing is
        // deleted and no transaction is opened.
        List<QuestionEntry> list = errorDao.queryBuilder().where(Properties.Questionid.eq(times)).build().list();
        if (list != null && list.size() > 0)
            errorDao.deleteInTx(list);
    }

    //关键词查询一条信息
    public static QuestionEntry queryById(String id) {
        ErrorDao errorDao = DBHelper.getInstance().getErrorDao();
        // No ordering is applied, so if several rows share the question id, which one comes back
        // first is up to SQLite.
        List<QuestionEntry> list = errorDao.queryBuilder().where(Properties.Questionid.eq(id)).build().list();
        if (list != null && list.size() > 0){
            return list.get(0);
        }
        // Returns null when no row has the given question id.
        return null;
    }

    /**
     * 从表格中查询数据
     */
    public static List<QuestionEntry> queryDataByIsOneOrFour(String type) {

        // An empty stored city code limits the query to the 'C000' rows only.
        String cityCode = StudentPrefs.getString("key_app_choose_city_code", "");
        // greenDAO's raw query prefixes this with a SELECT of the ERROR table aliased as T, so the
        // text starts with the join. The opening parenthesis is closed only after the optional
        // city condition is added, so both city matches are grouped and the outer AND applies to
        // each.
        String sql = " inner join CITY city on T.QUESTIONID = city.QUESTION_ID where T.IS__ONE_OR_FOUR = ? and (city.CITY_CODE = 'C000'";
        // values are bound as parameters rather than concatenated into the SQL
        Object[] args;
        if (!TextUtils.isEmpty(cityCode)) {
            // The uppercase CITY works as the alias city because SQLite identifiers are
            // case-insensitive. Each added ? needs a matching entry in args, in order.
            sql = sql+" or CITY.CITY_CODE = ?";
            // Example: with type "1" and stored code "C110", the query ends with IS__ONE_OR_FOUR =
            // ? and (city.CITY_CODE = 'C000' or CITY.CITY_CODE = ?) and args are ["1", "C110"]. A
            // null type is passed as the text "null" by String.valueOf.
            args = new Object[]{String.valueOf(type), cityCode};
        } else {
            args = new Object[]{String.valueOf(type)};
        }
        sql = sql +")";
        LogUtil.logInfo("sql ==== " + sql);
        // Because of the inner join, questions with no matching CITY row are dropped. A question
        // linked to both codes appears once for each matching CITY row.
        Query<QuestionEntry> listQuery = DBHelper.getInstance().getErrorDao().queryRawCreate(sql, args);
        // Calling list() here runs the query, and the return statement runs it again to build the
        // result it hands back.
        LogUtil.logInfo(listQuery.list().size()+"");
        return listQuery.list();

    }

    public static void insertData(QuestionEntry entry){
        // A row with the same _id is replaced in full. With a null id, a new row is inserted and
        // the entity receives its generated id.
        DBHelper.getInstance().getErrorDao().insertOrReplace(entry);
    }
}
