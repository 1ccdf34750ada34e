/*
 * Fills and maintains the question database: on first run it copies the subject-one, subject-four
 * and city lists from bundled JSON assets into their tables, later it replaces those tables from
 * JSON files downloaded into storage, and it can also upsert single questions. Every DAO comes
 * from one lazily built DaoMaster and DaoSession held by the singleton, so all writes here share
 * one session and its entity cache. Each clone helper wipes its target table and refills it inside
 * one transaction, so a failure partway rolls the table back to its old rows.
 */
package com.meldetec.app.greendao.db;

import app.prefs.StudentPrefs;
import app.prefs.StorageUtil;
import app.util.JsonUtil;
import app.util.LogUtil;
import app.util.NumberParser;

import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.ExamVersionInfo;
import com.meldetec.app.bean.QuestionDetailInfo;
import com.meldetec.app.bean.QuestionInfo;
import com.meldetec.app.greendao.dao.ChapterPostionDao;
import com.meldetec.app.greendao.dao.CityDao;
import com.meldetec.app.greendao.dao.CollectDao;
import com.meldetec.app.greendao.dao.DownloadDao;
import com.meldetec.app.greendao.dao.ErrorDao;
import com.meldetec.app.greendao.dao.SubjectFourDao;
import com.meldetec.app.greendao.dao.SubjectOneDao;
import com.meldetec.app.greendao.dao.SubjectRecordDao;
import com.meldetec.app.greendao.entity.City;
import com.meldetec.app.greendao.entity.CityParser;
import com.meldetec.app.greendao.entity.QuestionEntry;

import org.greenrobot.greendao.query.Query;

import org.greenrobot.greendao.AbstractDao;

import java.io.File;
import java.util.List;

public class DBHelper {

    /**
     * Name of the file opened by getDaoMaster through DaoMaster.DevOpenHelper; a different name
     * would open a separate, newly created database.
     */
    public final static String DB_NAME = "question.db";

    /**
     * Created on the first getInstance call; the second null check inside the lock stops two
     * threads that both passed the first check from each building an instance.
     */
    private static DBHelper instance;

    private DBHelper() {}

    public static DBHelper getInstance() {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Built from daoMaster on first getDaoSession call and then reused, so every DAO returned by
     * this class shares one session and its cached entities.
     */
    private DaoSession daoSession;


    /**
     * Wraps the writable database opened on the first getDaoMaster call; opening it runs
     * DevOpenHelper.onCreate for a new file or onUpgrade for one below DaoMaster.SCHEMA_VERSION.
     */
    private DaoMaster daoMaster;

    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            // The null cursor factory selects SQLite's default cursors; getWritableDatabase below
            // is where creation or migration of the file actually happens.
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(QXCApplication.getInstance(), DB_NAME,
                    null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            // A new session clones every DAO configuration, so building a second session would
            // give a second, separate entity cache.
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public DownloadDao getDownloadDao() {
        return getDaoSession().getDownloadDao();
    }

    // 科目一
    public SubjectOneDao getSubjectOneDao() {
        return getDaoSession().getSubjectOneDao();
    }

    // 科目四
    public SubjectFourDao getSubjectFourDao() {
        return getDaoSession().getSubjectFourDao();
    }

    // 考试记录
    public SubjectRecordDao getSubjectRecordDao() {
        return getDaoSession().getSubjectRecordDao();
    }

    // 章节位置
    public ChapterPostionDao getChapterPostionDao() {
        return getDaoSession().getChapterPostionDao();
    }

    // 收藏列表
    public CollectDao getCollectDao() {
        return getDaoSession().getCollectDao();
    }

    // 错题列表
    public ErrorDao getErrorDao() {
        return getDaoSession().getErrorDao();
    }

    // 城市列表
    public CityDao getCityDao() {
        return getDaoSession().getCityDao();
    }


    /**
     * Version of the bundled asset data; initData copies the assets only while the stored
     * preference is below this value, then stores it.
     */
    public static final int DB_INIT_VERSION = 2;


    /**
     * 初始化数据库
     */
    public void initData() {
        LogUtil.logInfo("initData: " + StudentPrefs.getInt("key_app_locl_db_version", 1));

        // The preference defaults to 1, so a fresh install gives 1 < 2 and loads the assets; once
        // 2 is stored, later calls skip the block. Raising this constant to 3 would make every
        // install wipe and reload the three tables once.
        if (StudentPrefs.getInt("key_app_locl_db_version", 1) < DB_INIT_VERSION) {

            // When parsing yields null, that table is skipped and keeps whatever rows it had.
            List<QuestionInfo> infoList = JsonUtil.fromJsonList(StorageUtil.readAssetFile("", "db_subject_one.json", QXCApplication.getInstance()), QuestionInfo.class);

            if (infoList != null) {
                cloneEntry(infoList, getSubjectOneDao());
            }

            infoList = JsonUtil.fromJsonList(StorageUtil.readAssetFile("", "db_subject_four.json", QXCApplication.getInstance()), QuestionInfo.class);
            if (infoList != null) {
                cloneEntry(infoList, getSubjectFourDao());
            }

            List<City> cityList = JsonUtil.fromJsonList(StorageUtil.readAssetFile("", "db_exam_city.json", QXCApplication.getInstance()), City.class);
            if (cityList != null) {
                final CityDao dao = getCityDao();
                // Only the city copy is guarded; an exception from either question copy leaves
                // initData before the version is stored, so the next call repeats all three
                // copies.
                try {
                    cloneCityData(cityList, dao);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Stored once all three steps ran, including when a list was null or the city copy
            // threw, so those cases are not retried.
            StudentPrefs.putInt("key_app_locl_db_version", DB_INIT_VERSION);
        }

    }


    /**
     * 服务端下载的文件进行更新
     */
    public void upDateDB() {
        final String item_01 = StorageUtil.getStorageRoot(QXCApplication.getInstance()) + "/exam_all_file/test_1.json";
        final String item_04 = StorageUtil.getStorageRoot(QXCApplication.getInstance()) + "/exam_all_file/test_4.json";
        final String item_city = StorageUtil.getStorageRoot(QXCApplication.getInstance()) + "/exam_all_file/examCity.json";
        final String item_version = StorageUtil.getStorageRoot(QXCApplication.getInstance()) + "/exam_all_file/version.json";

        // getSDQuestion returns null both for a missing file and for one that fails to read or
        // parse, so in either case the table is kept and the file stays in place.
        List<QuestionInfo> infoList = getSDQuestion(item_01);
        if (infoList != null) {
            LogUtil.logError("update db");
            final SubjectOneDao dao = getSubjectOneDao();
            // cloneEntry clears the table inside its own transaction. An empty downloaded list
            // leaves the subject-one table as it was, because cloneEntry returns early on
            // empty input.
            cloneEntry(infoList, dao);
            // Deleting the file after the copy stops the next upDateDB call from loading the same
            // data again; if cloneEntry throws, this is not reached and the file remains.
            File fileTest1 = new File(item_01);
            if (fileTest1.exists()) {
                fileTest1.delete();
            }
        } else {
            LogUtil.logInfo("下载的test_1.json文件不存在，不更新");
        }

        infoList = getSDQuestion(item_04);
        if (infoList != null) {
            final SubjectFourDao dao = getSubjectFourDao();
            // Same as subject one: an empty list leaves the subject-four table as it was.
            cloneEntry(infoList, dao);
            File fileTest4 = new File(item_04);
            if (fileTest4.exists()) {
                fileTest4.delete();
            }
        } else {
            LogUtil.logInfo("下载的test_4.json文件不存在，不更新");
        }

        // City records arrive as CityParser objects with string ids, which cloneCity converts
        // while replacing the table.
        List<CityParser> cityList = getCityByJsonPath(item_city);
        if (cityList != null) {
            cloneCity(cityList, getCityDao());
            File fileexamcity = new File(item_city);
            if (fileexamcity.exists()) {
                fileexamcity.delete();
            }
        } else {
            LogUtil.logInfo("下载的examCity.json文件不存在，不更新");
        }


    }

    /**
     * 获取存储目录中的城市数据
     */
    public static List<CityParser> getCityByJsonPath(String jsonPath) {
        // Returns null for a missing file or when reading or parsing throws; otherwise it returns
        // whatever JsonUtil.fromJsonList produced.
        File file = new File(jsonPath);
        if (!file.exists()) {
            return null;
        }

        try {
            List<CityParser> parserList = JsonUtil.fromJsonList(StorageUtil.readFileText(jsonPath), CityParser.class);
            return parserList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 从存储目录获取下载的json文件转化为list
     */
    public static List<QuestionInfo> getSDQuestion(String jsonPath) {
        // Same contract as getCityByJsonPath; upDateDB reads a null result as "leave this table
        // alone".
        File file = new File(jsonPath);
        if (!file.exists()) {
            return null;
        }

        try {
            List<QuestionInfo> infoList = JsonUtil.fromJsonList(StorageUtil.readFileText(jsonPath), QuestionInfo.class);
            return infoList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取题库版本
     */
    public static ExamVersionInfo getVersion(String jsonPath) {
        // Parses one object rather than a list; null for a missing file or a read or parse
        // failure.
        File file = new File(jsonPath);
        if (!file.exists()) {
            return null;
        }
        try {
            ExamVersionInfo info = JsonUtil.fromJson(StorageUtil.readFileText(jsonPath), ExamVersionInfo.class);
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 更新QuestionDetailInfo列表数据到本地数据库
     */
    public void updateSubjectQuestionList(List<QuestionDetailInfo> infoList, String model) {
        // Upserts each question into the subject-one table when its type is 1 or the subject-four
        // table when it is 4, finding any existing row by Questionid first; other types are
        // skipped and a null list does nothing. Unlike cloneEntry, nothing is deleted and this
        // method opens no transaction, so each insertOrReplace is a separate write.
        QuestionEntry entry;
        int size = infoList == null ? 0 : infoList.size();
        for (int i = 0; i < size; i++) {
            entry = null;

            QuestionDetailInfo info = infoList.get(i);
            switch (info.getType()) {
                case 1:
                    Query<QuestionEntry> queryOne = getSubjectOneDao().queryBuilder().where(SubjectOneDao.Properties.Questionid.eq(info.getQuestionid())).build();
                    // With no match a fresh entry is filled from info only, and this method does
                    // not set its subject flag; a matched row keeps its other columns and gets the
                    // flag.
                    if (queryOne.list() == null || queryOne.list().size() <= 0) {
                        entry = new QuestionEntry();
                    } else {
                        // Only the first matching row is updated; the flag is "1" here and "2" in
                        // the subject-four branch.
                        entry = queryOne.list().get(0);
                        // 标记为科目一
                        entry.setIs_OneOrFour("1");
                    }

                    break;
                case 4:
                    Query<QuestionEntry> queryFour = getSubjectFourDao().queryBuilder().where(SubjectFourDao.Properties.Questionid.eq(info.getQuestionid())).build();
                    if (queryFour.list() == null || queryFour.list().size() <= 0) {
                        entry = new QuestionEntry();
                    } else {
                        entry = queryFour.list().get(0);
                        // 标记为科目四
                        entry.setIs_OneOrFour("2");
                    }
                    break;
            }

            // 题型既不是科目一也不是科目四，跳过
            if (entry == null) continue;

            entry.setQuestionid(info.getQuestionid());
            entry.setAnswer(info.getAnswer());
            entry.setChapterid(info.getChapterid());
            entry.setExplain(info.getExplain());
            entry.setMediacontent(info.getMediacontent());
            entry.setOptiontype(info.getOptiontype());
            entry.setQuestion(info.getQuestion());
            entry.setMediatype(info.getMediatype());
            entry.setChapterDes(info.getChapterDesc());

            // 问题选项
            List<String> answerList = info.getAnswer_arr();
            // Options are joined with a leading comma that substring(1) drops, e.g. [A, B] gives
            // ",A,B" and then "A,B"; the list needs at least one element, because substring(1) on
            // an empty string throws.
            String answerStr = "";
            for (int j = 0; j < answerList.size(); j++) {
                answerStr += ("," + answerList.get(j));
            }
            entry.setAnswer_arr(answerStr.substring(1));

            // 正确选项
            List<String> answersList = info.getAnswers();
            String answersStr = "";
            for (int j = 0; j < answersList.size(); j++) {
                answersStr += ("," + answersList.get(j));
            }
            entry.setAnswers(answersStr.substring(1));
            // Switching on the type again sends the entry back to the same table it was looked up
            // in.
            switch (info.getType()) {
                case 1:
                    getSubjectOneDao().insertOrReplace(entry);
                    break;
                case 4:
                    getSubjectFourDao().insertOrReplace(entry);
                    break;
            }
        }
    }

    /**
     * 城市数据克隆
     */
    public static void cloneCityData(final List<City> infoList, final CityDao daoEntry) {
        // Null or empty input returns before anything is deleted, so the city table keeps its
        // rows.
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        final CityDao dao = daoEntry;

        // The delete and the batch insert commit together; if insertInTx throws, the transaction
        // rolls back, the old cities remain and the exception reaches the caller.
        daoEntry.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                dao.deleteAll();
                dao.insertInTx(infoList);
            }
        });
    }

    /**
     * 城市数据克隆
     */
    public static void cloneCity(final List<CityParser> infoList, final AbstractDao daoEntry) {
        // The DAO is typed as a raw AbstractDao, but the loop builds City entities, so it must be
        // given the city DAO.
        if (infoList == null || infoList.isEmpty()) {
            return;
        }

        final AbstractDao dao = daoEntry;

        daoEntry.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                dao.deleteAll();

                CityParser item;
                City entry;
                for (int i = 0; i < infoList.size(); i++) {
                    item = infoList.get(i);
                    entry = new City();

                    // With 0L as the fallback, every id that does not parse gets the same key, so
                    // insertOrReplace keeps only the last of those rows.
                    entry.setId(NumberParser.parseLongOrDefault(item.getId(), 0L));
                    entry.setQuestion_id(item.getQuestion_id());
                    entry.setCity_code(item.getCity_code());

                    dao.insertOrReplace(entry);
                }
            }
        });
    }

    /**
     * 数据克隆
     */
    public static void cloneEntry(final List<QuestionInfo> infoList, final AbstractDao daoEntry) {
        if (infoList == null || infoList.isEmpty()) {
            return;
        }

        final AbstractDao dao = daoEntry;

        // deleteAll and every insert run in one transaction on the DAO's session, so an exception
        // from any entry, such as one with an empty answer list, restores the previous rows and
        // propagates.
        daoEntry.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                dao.deleteAll();

                QuestionInfo info;
                QuestionEntry entry;
                for (int i = 0; i < infoList.size(); i++) {
                    info = infoList.get(i);
                    // Fields are copied one to one from QuestionInfo; the favorite, error and
                    // subject flags are not set here.
                    entry = new QuestionEntry();
                    entry.setQuestionid(info.getQuestionid());
                    entry.setAnswer(info.getAnswer());
                    entry.setChapterid(info.getChapterid());
                    entry.setExplain(info.getExplain());
                    entry.setMediacontent(info.getMediacontent());
                    entry.setOptiontype(info.getOptiontype());
                    entry.setQuestion(info.getQuestion());
                    entry.setMediatype(info.getMediatype());
                    entry.setChapterDes(info.getChapterDesc());

                    // 问题选项
                    List<String> answerList = info.getAnswer_arr();
                    String answerStr = "";
                    // Same joining as in updateSubjectQuestionList: [A, B] becomes "A,B".
                    for (int j = 0; j < answerList.size(); j++) {
                        answerStr += ("," + answerList.get(j));
                    }
                    entry.setAnswer_arr(answerStr.substring(1));

                    // 正确选项
                    List<String> answersList = info.getAnswers();
                    String answersStr = "";
                    for (int j = 0; j < answersList.size(); j++) {
                        answersStr += ("," + answersList.get(j));
                    }
                    entry.setAnswers(answersStr.substring(1));

                    dao.insertOrReplace(entry);
                }
            }
        });
    }
}
