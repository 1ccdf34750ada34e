/*
 * Holds one DAO for each of the eight tables, all bound to the same database and built from
 * per-session copies of the configurations DaoMaster registered. Cloning each DaoConfig and giving
 * the copy its own identity scope keeps entity caches private to this session, and clear empties
 * them. The collect, error, subject-one and subject-four tables all use the QuestionEntry entity
 * class, so callers choose the table through its getter here.
 */
package com.meldetec.app.greendao.db;

import com.meldetec.app.greendao.dao.ChapterPostionDao;
import com.meldetec.app.greendao.dao.CityDao;
import com.meldetec.app.greendao.dao.CollectDao;
import com.meldetec.app.greendao.dao.DownloadDao;
import com.meldetec.app.greendao.dao.ErrorDao;
import com.meldetec.app.greendao.dao.SubjectFourDao;
import com.meldetec.app.greendao.dao.SubjectOneDao;
import com.meldetec.app.greendao.dao.SubjectRecordDao;
import com.meldetec.app.dao.ChapterPostion;
import com.meldetec.app.greendao.entity.City;
import com.meldetec.app.greendao.entity.Download;
import com.meldetec.app.greendao.entity.QuestionEntry;
import com.meldetec.app.dao.SubjectRecord;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies, so initIdentityScope and clearIdentityScope never touch the
     * configurations held by DaoMaster.
     */
    private final DaoConfig chapterPostionDaoConfig;
    private final DaoConfig cityDaoConfig;
    private final DaoConfig collectDaoConfig;
    private final DaoConfig downloadDaoConfig;
    private final DaoConfig errorDaoConfig;
    private final DaoConfig subjectFourDaoConfig;
    private final DaoConfig subjectOneDaoConfig;
    private final DaoConfig subjectRecordDaoConfig;

    /**
     * Created once in the constructor; each getter returns the same instance for the session's
     * lifetime.
     */
    private final ChapterPostionDao chapterPostionDao;
    private final CityDao cityDao;
    private final CollectDao collectDao;
    private final DownloadDao downloadDao;
    private final ErrorDao errorDao;
    private final SubjectFourDao subjectFourDao;
    private final SubjectOneDao subjectOneDao;
    private final SubjectRecordDao subjectRecordDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null, and clone then throws, if DaoMaster did not register this DAO class.
        // With the Session scope type the copy gets a cache; with None no cache is kept.
        chapterPostionDaoConfig = daoConfigMap.get(ChapterPostionDao.class).clone();
        chapterPostionDaoConfig.initIdentityScope(type);

        cityDaoConfig = daoConfigMap.get(CityDao.class).clone();
        cityDaoConfig.initIdentityScope(type);

        collectDaoConfig = daoConfigMap.get(CollectDao.class).clone();
        collectDaoConfig.initIdentityScope(type);

        downloadDaoConfig = daoConfigMap.get(DownloadDao.class).clone();
        downloadDaoConfig.initIdentityScope(type);

        errorDaoConfig = daoConfigMap.get(ErrorDao.class).clone();
        errorDaoConfig.initIdentityScope(type);

        subjectFourDaoConfig = daoConfigMap.get(SubjectFourDao.class).clone();
        subjectFourDaoConfig.initIdentityScope(type);

        subjectOneDaoConfig = daoConfigMap.get(SubjectOneDao.class).clone();
        subjectOneDaoConfig.initIdentityScope(type);

        subjectRecordDaoConfig = daoConfigMap.get(SubjectRecordDao.class).clone();
        subjectRecordDaoConfig.initIdentityScope(type);

        // Each DAO receives this session, which cloneEntry and the other clone helpers in DBHelper
        // later reach through getSession to open their transactions.
        chapterPostionDao = new ChapterPostionDao(chapterPostionDaoConfig, this);
        cityDao = new CityDao(cityDaoConfig, this);
        collectDao = new CollectDao(collectDaoConfig, this);
        downloadDao = new DownloadDao(downloadDaoConfig, this);
        errorDao = new ErrorDao(errorDaoConfig, this);
        subjectFourDao = new SubjectFourDao(subjectFourDaoConfig, this);
        subjectOneDao = new SubjectOneDao(subjectOneDaoConfig, this);
        subjectRecordDao = new SubjectRecordDao(subjectRecordDaoConfig, this);

        // registerDao maps an entity class to a DAO for the session's class-based calls such as
        // insert(entity); QuestionEntry is registered four times and each call replaces the
        // previous mapping, so those calls go to subjectOneDao, the last one.
        registerDao(ChapterPostion.class, chapterPostionDao);
        registerDao(City.class, cityDao);
        registerDao(QuestionEntry.class, collectDao);
        registerDao(Download.class, downloadDao);
        registerDao(QuestionEntry.class, errorDao);
        registerDao(QuestionEntry.class, subjectFourDao);
        registerDao(QuestionEntry.class, subjectOneDao);
        registerDao(SubjectRecord.class, subjectRecordDao);
    }

    public void clear() {
        // Emptying every cache makes later loads read rows from the database instead of returning
        // objects cached by this session.
        chapterPostionDaoConfig.clearIdentityScope();
        cityDaoConfig.clearIdentityScope();
        collectDaoConfig.clearIdentityScope();
        downloadDaoConfig.clearIdentityScope();
        errorDaoConfig.clearIdentityScope();
        subjectFourDaoConfig.clearIdentityScope();
        subjectOneDaoConfig.clearIdentityScope();
        subjectRecordDaoConfig.clearIdentityScope();
    }

    /**
     * These getters return the fixed instances; DBHelper reaches each one through getDaoSession.
     */
    public ChapterPostionDao getChapterPostionDao() {
        return chapterPostionDao;
    }

    public CityDao getCityDao() {
        return cityDao;
    }

    public CollectDao getCollectDao() {
        return collectDao;
    }

    public DownloadDao getDownloadDao() {
        return downloadDao;
    }

    public ErrorDao getErrorDao() {
        return errorDao;
    }

    public SubjectFourDao getSubjectFourDao() {
        return subjectFourDao;
    }

    public SubjectOneDao getSubjectOneDao() {
        return subjectOneDao;
    }

    public SubjectRecordDao getSubjectRecordDao() {
        return subjectRecordDao;
    }

}
