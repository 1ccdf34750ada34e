/*
 * Registers the seven DAOs of the question database, creates or drops all of their tables, and
 * supplies the SQLiteOpenHelper that opens the database at schema version 2. A new database gets
 * every table through onCreate. An existing version-1 database is migrated by update1To2, which
 * splits the old COLLECT_OR_ERROR table into COLLECT and ERROR. newSession builds DaoSessions from
 * the DAO configs registered in the constructor.
 */
package com.meldetec.app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import signing.RequestSigner;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO: knows all DAOs.
*/ 
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this with the stored version to decide whether to call onCreate or
     * onUpgrade.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        SubjectRecordDao.createTable(db, ifNotExists);
        ChapterPostionDao.createTable(db, ifNotExists);
        DownloadDao.createTable(db, ifNotExists);
        SubjectOneDao.createTable(db, ifNotExists);
        SubjectFourDao.createTable(db, ifNotExists);
        CollectDao.createTable(db, ifNotExists);
        ErrorDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        SubjectRecordDao.dropTable(db, ifExists);
        ChapterPostionDao.dropTable(db, ifExists);
        DownloadDao.dropTable(db, ifExists);
        SubjectOneDao.dropTable(db, ifExists);
        SubjectFourDao.dropTable(db, ifExists);
        CollectDao.dropTable(db, ifExists);
        ErrorDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
            RequestSigner.debug("OpenHelper create");
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            RequestSigner.debug("greenDAO, Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a database that has no schema
            // yet.
            createAllTables(db, false);
        }
    }
    
    /** Migrates the schema from version 1 on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
            RequestSigner.debug("DevOpenHelper create");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Despite this log text, no table is dropped. Only oldVersion 1 is migrated, and any
            // other old version leaves the schema unchanged.
            RequestSigner.debug("greenDAO, Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            if(oldVersion == 1){
                RequestSigner.debug("greenDAO,"+oldVersion+","+newVersion);
                // 更新表结构
                update1To2(db);
            }


        }
    }


    /**
     * Creates COLLECT and ERROR first, outside the transaction and with ifNotExists false, so
     * neither table may exist yet.
     */
    private static void update1To2(SQLiteDatabase db) {

        // 创建收藏表Collect
        CollectDao.createTable(db, false);

        // 创建错题表Error
        ErrorDao.createTable(db, false);

        db.beginTransaction();
        try {

            // The old table is renamed, its rows are copied by flag, and then it is dropped.
            // select * copies columns by position, so COLLECT and ERROR need the same columns in
            // the same order as COLLECT_OR_ERROR. A row with both flags set to 'true' ends up in
            // both tables.
            String orgTableName = "COLLECT_OR_ERROR";
            String tempTableName = orgTableName + "_temp";

            // 将原来的表改名，作为备份，然后新建收藏表
            db.execSQL("ALTER TABLE " + orgTableName + " RENAME TO " + tempTableName);

            // 将原来的收藏数据迁移到到Collect表
            db.execSQL("insert into COLLECT select * from " + tempTableName + " where is_favorite='true'");

            // 将原来的错题数据迁移到Error表
            db.execSQL("insert into ERROR select * from " + tempTableName + " where is_error='true'");

            // 删除临时表
            db.execSQL("DROP TABLE IF EXISTS " + tempTableName);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            // On failure the error is only printed. Without setTransactionSuccessful the
            // transaction ends uncommitted, so the rename and the copies are not kept.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }


    /**
     * Each registered DAO class gets a config in daoConfigMap, which newSession passes to each
     * DaoSession; the classes listed here match those in createAllTables.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SubjectRecordDao.class);
        registerDaoClass(ChapterPostionDao.class);
        registerDaoClass(DownloadDao.class);
        registerDaoClass(SubjectOneDao.class);
        registerDaoClass(SubjectFourDao.class);
        registerDaoClass(CollectDao.class);
        registerDaoClass(ErrorDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // With the Session identity scope, a given key maps to one cached entity object within a
        // session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
