/*
 * Defines the schema of the question database: it names the eight DAO classes whose tables make up
 * schema version 4, registers their configurations for new sessions, and migrates older files when
 * they are opened. DevOpenHelper is the helper DBHelper opens the database with; on a new file
 * onCreate builds every table, and on an older one onUpgrade picks a migration path by the stored
 * version. newSession hands the registered configurations to DaoSession, so the DAO lists here and
 * there must stay in step.
 */
package com.meldetec.app.greendao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.util.LogUtil;

import com.meldetec.app.greendao.dao.ChapterPostionDao;
import com.meldetec.app.greendao.dao.CityDao;
import com.meldetec.app.greendao.dao.CollectDao;
import com.meldetec.app.greendao.dao.DownloadDao;
import com.meldetec.app.greendao.dao.ErrorDao;
import com.meldetec.app.greendao.dao.SubjectFourDao;
import com.meldetec.app.greendao.dao.SubjectOneDao;
import com.meldetec.app.greendao.dao.SubjectRecordDao;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ChapterPostionDao.createTable(db, ifNotExists);
        CityDao.createTable(db, ifNotExists);
        CollectDao.createTable(db, ifNotExists);
        DownloadDao.createTable(db, ifNotExists);
        ErrorDao.createTable(db, ifNotExists);
        SubjectFourDao.createTable(db, ifNotExists);
        SubjectOneDao.createTable(db, ifNotExists);
        SubjectRecordDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        ChapterPostionDao.dropTable(db, ifExists);
        CityDao.dropTable(db, ifExists);
        CollectDao.dropTable(db, ifExists);
        DownloadDao.dropTable(db, ifExists);
        ErrorDao.dropTable(db, ifExists);
        SubjectFourDao.dropTable(db, ifExists);
        SubjectOneDao.dropTable(db, ifExists);
        SubjectRecordDao.dropTable(db, ifExists);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opening the named file as writable runs onCreate or onUpgrade first; the returned
        // session uses the Session identity scope.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * 数据库版本
     */
    public static final int SCHEMA_VERSION = 4;

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass adds that DAO's configuration to daoConfigMap, and DaoSession
        // fetches a configuration for every DAO it builds, so a DAO left out here breaks session
        // creation.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChapterPostionDao.class);
        registerDaoClass(CityDao.class);
        registerDaoClass(CollectDao.class);
        registerDaoClass(DownloadDao.class);
        registerDaoClass(ErrorDao.class);
        registerDaoClass(SubjectFourDao.class);
        registerDaoClass(SubjectOneDao.class);
        registerDaoClass(SubjectRecordDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so repeated loads of one row return
        // the same object until DaoSession.clear.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     *  遗留数据库升级
     * 1.新建收藏，错题，城市表
     * 2.把旧表改名为临时表
     * 3.把临时表的本地收藏的数据插入到新的收藏表里面
     * 4.把临时表的错题的数据插入到新的错题表里面
     * 5.删除临时表
     */
    private static void update1ToNow(Database db) {
        // Runs for version 1 files, which kept favorites and wrong answers together in
        // COLLECT_OR_ERROR, marked by is_favorite and is_error; the rows are split into COLLECT
        // and ERROR.
        LogUtil.logInfo("update1ToNow");

        // 1
        CollectDao.createTable(db, false);
        ErrorDao.createTable(db, false);
        CityDao.createTable(db, false);

        db.beginTransaction();
        try {
            String tempTable = "COLLECT_OR_ERROR" + "_temp";
            // 2
            db.execSQL("ALTER TABLE COLLECT_OR_ERROR RENAME TO " + tempTable);

            // 3
            db.execSQL("insert into COLLECT select * from " + tempTable + " where is_favorite='true'");
            // 4
            db.execSQL("insert into ERROR(_id, QUESTIONID, EXPLAIN, QUESTION, MEDIATYPE, MEDIACONTENT, OPTIONTYPE, ANSWER, CHAPTERID, CHAPTER_DES, IS_FAVORITE, IS_ERROR, ANSWER_ARR, ANSWERS, IS__ONE_OR_FOUR) select _id, QUESTIONID, EXPLAIN, QUESTION, MEDIATYPE, MEDIACONTENT, OPTIONTYPE, ANSWER, CHAPTERID, CHAPTER_DES, IS_FAVORITE, IS_ERROR, ANSWER_ARR, ANSWERS, IS__ONE_OR_FOUR from "
                    + tempTable + " where is_error='true'");

            // 5
            db.execSQL("DROP TABLE IF EXISTS " + tempTable);

            // Reached only after all four statements succeed; any exception is caught and logged,
            // and endTransaction then rolls back the rename and both copies, leaving
            // COLLECT_OR_ERROR in place.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    private static void update2ToNow(Database db) {
        // For version 2 files: adds the city table, then the two ERROR columns through
        // update3ToNow.
        LogUtil.logInfo("update2To3");

        CityDao.createTable(db, false);

        // 表添加字段
        update3ToNow(db);
    }

    /**
     * 错题表添加RIGHT_TIME、ERROR_TIME字段
     */
    private static void update3ToNow(Database db) {
        LogUtil.logInfo("update3To4");

        // SQLite rejects adding a column that already exists, so this expects an ERROR table that
        // lacks both columns.
        db.execSQL("ALTER TABLE ERROR ADD COLUMN RIGHT_TIME INTEGER");
        db.execSQL("ALTER TABLE ERROR ADD COLUMN ERROR_TIME INTEGER");
    }

    public abstract static class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
            LogUtil.logInfo("OpenHelper create");
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // A new file is created straight at the full current schema, so no upgrade step runs
            // for it.
            createAllTables(db, false);
            LogUtil.logInfo("greenDAO, Creating tables for schema version " + SCHEMA_VERSION);
        }
    }

    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
            LogUtil.logInfo("DevOpenHelper create");
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            LogUtil.logInfo("greenDAO, Upgrading schema from version " + oldVersion + " to " + newVersion);
            LogUtil.logInfo("greenDAO," + oldVersion + "," + newVersion);
            // Each case runs one path and breaks: version 1 runs update1ToNow, version 2 runs
            // update2ToNow, which continues into update3ToNow, version 3 runs update3ToNow, and
            // any other old version changes nothing.
            switch (oldVersion) {

                case 1:

                    update1ToNow(db);
                    LogUtil.logInfo("greenDAO,1," + oldVersion + "," + newVersion);

                    break;
                case 2:

                    update2ToNow(db);
                    LogUtil.logInfo("greenDAO,2," + oldVersion + "," + newVersion);

                    break;
                case 3:
                    update3ToNow(db);
                    LogUtil.logInfo("greenDAO,3," + oldVersion + "," + newVersion);
                    break;
                default:
                    break;
            }

        }
    }

}
