/*
 * Builds and holds one DAO per table for a single SQLiteDatabase handle. The constructor reads a
 * prepared config for each of the seven DAO classes from the caller's map and calls a(type) on it
 * with the session's IdentityScopeType. It then builds the DAO over that config with this session
 * and registers the DAO with the base session. The getters hand out those same instances for the
 * session's lifetime, and clear() works through the same seven stored configs.
 */
package com.meldetec.app.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import eh.a_2;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/public class DaoSession extends AbstractDaoSession {

    /**
     * Each config field holds what a() returned for that DAO's map entry; the fields are kept
     * after construction so clear() can reach them.
     */
    private final a_2 subjectRecordDaoConfig;
    private final a_2 chapterPostionDaoConfig;
    private final a_2 downloadDaoConfig;
    private final a_2 subjectOneDaoConfig;
    private final a_2 subjectFourDaoConfig;
    private final a_2 collectDaoConfig;
    private final a_2 errorDaoConfig;

    private final SubjectRecordDao subjectRecordDao;
    private final ChapterPostionDao chapterPostionDao;
    private final DownloadDao downloadDao;
    private final SubjectOneDao subjectOneDao;
    private final SubjectFourDao subjectFourDao;
    private final CollectDao collectDao;
    private final ErrorDao errorDao;

    /**
     * The map must have an entry for all seven DAO classes; Map.get returns null for a missing
     * key, and the chained a() call would then throw NullPointerException before any DAO exists.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, a_2> map) {
        super(db);

        subjectRecordDaoConfig = map.get(SubjectRecordDao.class).a();
        subjectRecordDaoConfig.a(type);

        chapterPostionDaoConfig = map.get(ChapterPostionDao.class).a();
        chapterPostionDaoConfig.a(type);

        downloadDaoConfig = map.get(DownloadDao.class).a();
        downloadDaoConfig.a(type);

        subjectOneDaoConfig = map.get(SubjectOneDao.class).a();
        subjectOneDaoConfig.a(type);

        subjectFourDaoConfig = map.get(SubjectFourDao.class).a();
        subjectFourDaoConfig.a(type);

        collectDaoConfig = map.get(CollectDao.class).a();
        collectDaoConfig.a(type);

        errorDaoConfig = map.get(ErrorDao.class).a();
        errorDaoConfig.a(type);

        // DAOs are built only after every config has had a(type) applied, so each DAO is created
        // over a config that has already been given the scope type.
        subjectRecordDao = new SubjectRecordDao(subjectRecordDaoConfig, this);
        chapterPostionDao = new ChapterPostionDao(chapterPostionDaoConfig, this);
        downloadDao = new DownloadDao(downloadDaoConfig, this);
        subjectOneDao = new SubjectOneDao(subjectOneDaoConfig, this);
        subjectFourDao = new SubjectFourDao(subjectFourDaoConfig, this);
        collectDao = new CollectDao(collectDaoConfig, this);
        errorDao = new ErrorDao(errorDaoConfig, this);

        registerDao(SubjectRecord.class, subjectRecordDao);
        registerDao(ChapterPostion.class, chapterPostionDao);
        registerDao(DownloadDBEntity.class, downloadDao);
        // Four DAOs register under the same QuestionEntry entity class, so the SubjectOne,
        // SubjectFour, Collect and Error DAOs all work on one entity type.
        registerDao(QuestionEntry.class, subjectOneDao);
        registerDao(QuestionEntry.class, subjectFourDao);
        registerDao(QuestionEntry.class, collectDao);
        registerDao(QuestionEntry.class, errorDao);
    }
    
    /**
     * Calls b().a() on each stored config in constructor order; the DAO objects are final and are
     * not rebuilt.
     */
    public void clear() {
        subjectRecordDaoConfig.b().a();
        chapterPostionDaoConfig.b().a();
        downloadDaoConfig.b().a();
        subjectOneDaoConfig.b().a();
        subjectFourDaoConfig.b().a();
        collectDaoConfig.b().a();
        errorDaoConfig.b().a();
    }

    public SubjectRecordDao getSubjectRecordDao() {
        return subjectRecordDao;
    }

    public ChapterPostionDao getChapterPostionDao() {
        return chapterPostionDao;
    }

    public DownloadDao getDownloadDao() {
        return downloadDao;
    }

    public SubjectOneDao getSubjectOneDao() {
        return subjectOneDao;
    }

    public SubjectFourDao getSubjectFourDao() {
        return subjectFourDao;
    }

    public CollectDao getCollectDao() {
        return collectDao;
    }

    public ErrorDao getErrorDao() {
        return errorDao;
    }

}
