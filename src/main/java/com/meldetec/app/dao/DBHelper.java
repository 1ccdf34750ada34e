/*
 * Owns the app's single question database and the greenDAO session that every DAO getter hands
 * out, and fills or refreshes the two question tables. getInstance returns one shared helper;
 * getDaoMaster opens question.db lazily and getDaoSession builds one session from it, so all
 * callers share that session and its entity cache. initData copies bundled JSON assets into the
 * tables on first run, fixDbData patches a few stored questions once, and upDateDB replaces the
 * tables from downloaded JSON files, all tracking progress through PreferenceUtils keys.
 * cloneEntry and updateSubjectQuestionList turn question beans into QuestionEntry rows, joining
 * list fields into comma-separated strings.
 */
package com.meldetec.app.dao;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import signing.RequestSigner;

import storage.StorageUtils;

import com.alibaba.fastjson.JSON;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.ExamVersionInfo;
import com.meldetec.app.bean.QuestionDetailInfo;
import com.meldetec.app.bean.QuestionInfo;
import com.meldetec.app.core.FileUtils;

import util.Logger;
import util.PreferenceUtils;

import de.greenrobot.dao.AbstractDao;

import query.Query;

import java.io.File;
import java.util.List;

public class DBHelper {

	public static final String DB_NAME = "question.db";

	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;

	private static DBHelper instance;

	private DBHelper() {

	}

	/**
	 * The lock is taken only while no instance exists. The second null check stops two threads
	 * that both passed the first check from creating two helpers.
	 */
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

	public DaoMaster getDaoMaster() {
		if (daoMaster == null) {
			// If opening the database throws, the error is logged, daoMaster stays null and null
			// is returned, and the next call tries again. Opening goes through DevOpenHelper, so a
			// version-1 database is migrated at this point.
			try {
				DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
						QXCApplication.getContext(), DB_NAME, null);
				db = helper.getWritableDatabase();
				daoMaster = new DaoMaster(db);
				Logger.info("创建数据库成功");
			} catch (Exception e) {
				Logger.error("创建数据库失败" + e.toString());
			}
		}
		return daoMaster;
	}

	public DaoSession getDaoSession() {
		if (daoSession == null) {
			if (daoMaster == null) {
				daoMaster = getDaoMaster();
			}
			// Built once and reused, so every DAO returned by the getters below belongs to this
			// one session; this needs getDaoMaster to have opened the database.
			daoSession = daoMaster.newSession();
		}
		return daoSession;
	}

	public DownloadDao getDownloadDao() {
		return getDaoSession().getDownloadDao();
	}

	public SubjectOneDao getSubjectOneDao() {
		return getDaoSession().getSubjectOneDao();
	}

	public SubjectFourDao getSubjectFourDao() {
		return getDaoSession().getSubjectFourDao();
	}

	public SubjectRecordDao getSubjectRecordDao() {
		return getDaoSession().getSubjectRecordDao();
	}

	public ChapterPostionDao getChapterPostionDao() {
		return getDaoSession().getChapterPostionDao();
	}

    public CollectDao getCollectDao() {
        return getDaoSession().getCollectDao();
    }

    public ErrorDao getErrorDao() {
        return getDaoSession().getErrorDao();
    }

    
    /**
     * 复制数据到数据库
     */
	public void initData() {
		// The flag defaults to true, so a fresh install copies the assets; once the flag is false,
		// later calls do nothing.
		boolean isFirst = PreferenceUtils.getBoolean("key_app_init_db_data", true);
		if (isFirst) {
			// A null parse result skips that table, and each non-null list replaces the table's
			// contents through cloneEntry.
			List<QuestionInfo> list_one = JSON.parseArray(
					FileUtils.readAssetFile("", "db_subject_one.json", QXCApplication.getContext()),
					QuestionInfo.class);
			if (list_one != null) {
				cloneEntry(list_one, getSubjectOneDao());
			}

			List<QuestionInfo> list_four = JSON.parseArray(
					FileUtils.readAssetFile("", "db_subject_four.json", QXCApplication.getContext()),
					QuestionInfo.class);
			if (list_four != null) {
				cloneEntry(list_four, getSubjectFourDao());
			}

			// The fix flag is cleared as well, so fixDbData will not run after the tables are
			// loaded from the assets.
			PreferenceUtils.putBoolean("key_app_init_db_data", false);// 复制数据只复制一次
			PreferenceUtils.putBoolean("key_app_fix_db_data", false);// 修复数据只复制一次

			// 设置数据库版本
			PreferenceUtils.putString("key_app_db_version", "1.1");
		}
	}


	/**
	 * 修复部分试题数据
	 */
	public void fixDbData(){
		// Runs at most once. The flag defaults to true and is cleared at the end, and initData
		// also clears it on a first install.
		boolean isFirst = PreferenceUtils.getBoolean("key_app_fix_db_data", true);
		if(isFirst){
			Logger.error("first fix db");

			SubjectOneDao subjectOneDao = getSubjectOneDao();

			// Each patch looks up one question by id, changes one field and writes the entity
			// back; a question that is not found is skipped.
			Query<QuestionEntry> query = subjectOneDao.queryBuilder().where(SubjectOneDao.Properties.Questionid.eq("11020")).build();
			List<QuestionEntry> list = query.list();
			if(list!=null ){
				if(list.size()>0){
					QuestionEntry data = list.get(0);
					data.setAnswers("在加速车道上加速，同时要开启左转向灯,密切注意左侧行车道的车流状态，同时用后视镜观察后方的情况,充分利用加速车道的长度加速，确认安全后，平顺地进入行车道,经加速车道充分加速后，可直接驶入最左侧车道");
					subjectOneDao.insertOrReplace(data);
				}
			}

			// setParameter(0, …) replaces the value of the query's only condition, so the same
			// built query is run again for another question id.
			query.setParameter(0, "13502");
			list = query.list();
			if(list!=null){
				if(list.size()>0){
					QuestionEntry data = list.get(0);
					data.setMediacontent("http://media.example/exam_image/13502.png");
					subjectOneDao.insertOrReplace(data);
				}
			}

			SubjectFourDao subjectFourDao = getSubjectFourDao();

			// A new query is built because the previous one targets the SubjectOne table.
			query = subjectFourDao.queryBuilder().where(SubjectFourDao.Properties.Questionid.eq("11189")).build();
			list = query.list();
			if(list!=null){
				if(list.size()>0){
					QuestionEntry data = list.get(0);
					data.setAnswers("从左侧超越前车,鸣喇叭催促前车向前行驶,从右侧超越前车,与前车保持安全距离，排队等待");
					subjectFourDao.insertOrReplace(data);
				}
			}

			PreferenceUtils.putBoolean("key_app_fix_db_data", false);// 修复数据只复制一次
		}
	}

	/**
	 * 更新数据库
	 */
	public void upDateDB() {
		// All three files sit in the exam_all_file folder under the storage root path.
		String questionPath_one = StorageUtils.getRootPath(QXCApplication.getContext())
				+ "/exam_all_file/test_1.json";
		String questionPath_four = StorageUtils.getRootPath(QXCApplication.getContext())
				+ "/exam_all_file/test_4.json";
		String versionPath = StorageUtils.getRootPath(QXCApplication.getContext())
				+ "/exam_all_file/version.json";
		List<QuestionInfo> list = getSDQuestion(questionPath_one);
		if (list != null) {
			RequestSigner.info("update db");

			SubjectOneDao dao = getSubjectOneDao();
			// cloneEntry clears the table inside its own transaction. An empty test_1.json, like
			// an empty test_4.json, leaves the table as it was.
			cloneEntry(list, dao);

			// The consumed file is deleted so the next call does not apply it again. This also
			// happens when the list was empty and the table was left alone.
			File file1 = new File(questionPath_one);
			if (file1.exists()) {
				file1.delete();
			}
		} else {
			Logger.info("下载的test_1.json文件不存在，不更新");
		}

		list = getSDQuestion(questionPath_four);
		if (list != null) {
			SubjectFourDao dao = getSubjectFourDao();
			cloneEntry(list, dao);

			File file = new File(questionPath_four);
			if (file.exists()) {
				file.delete();
			}
		} else {
			Logger.info("下载的test_4.json文件不存在，不更新");
		}

		// The stored version changes only when version.json exists, parses and has a non-empty
		// exam_version; otherwise the previous value stays.
		ExamVersionInfo version = getVersion(versionPath);
		if (version != null) {
			if (!TextUtils.isEmpty(version.getExam_version())) {
				PreferenceUtils.putString("key_app_db_version",
						version.getExam_version());
			}
		}
	}

	/**
	 * 根据url地址获取list数据
	 */
	public static List<QuestionInfo> getSDQuestion(String urlPath) {
		// Returns null when the file is missing or its text fails to parse, and upDateDB treats
		// null as nothing to update.
		List<QuestionInfo> questionList = null;
		if (new File(urlPath).exists()) {
			try {
				questionList = JSON.parseArray(FileUtils.readFile(urlPath),
						QuestionInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return questionList;
	}

	/**
	 * 根据url地址获取版本号
	 */
	public static ExamVersionInfo getVersion(String urlPath) {
		// Same contract as getSDQuestion: null for a missing or unparsable file.
		ExamVersionInfo version = null;
		if (new File(urlPath).exists()) {
			try {
				version = JSON.parseObject(FileUtils.readFile(urlPath),
						ExamVersionInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return version;
	}

	/**
	 * 数据同步，存在则更新
	 */
	@SuppressWarnings("rawtypes")
	public static void cloneEntry(final List<QuestionInfo> list,
								  final AbstractDao dao) {
		// Takes a raw AbstractDao so one routine can fill both question tables, whose rows are
		// QuestionEntry objects. A null or empty list returns before any transaction starts.
		if (list == null || list.isEmpty()) {
			return;
		}
		// runInTx makes the delete and all the inserts one transaction, so if any step throws, the
		// table keeps its previous rows.
		dao.getSession().runInTx(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				// Clearing first leaves the table holding only rows built from list, with nothing
				// kept from earlier data.
				dao.deleteAll();
				for (int i = 0; i < list.size(); i++) {
					QuestionInfo savequestion = list.get(i);
					QuestionEntry question = null;
					question = new QuestionEntry();
					question.setQuestionid(savequestion.getQuestionid());
					question.setAnswer(savequestion.getAnswer());
					question.setChapterid(savequestion.getChapterid());
					question.setExplain(savequestion.getExplain());
					question.setMediacontent(savequestion.getMediacontent());
					question.setOptiontype(savequestion.getOptiontype());
					question.setQuestion(savequestion.getQuestion());
					question.setMediatype(savequestion.getMediatype());
					question.setChapterDes(savequestion.getChapterDesc());
					// List fields are stored as one comma-separated string. Each item gets a
					// leading comma and substring(1) drops the first one, so [A, B, C] becomes
					// ",A,B,C" and then "A,B,C". Both lists must be non-null and non-empty.
					List<String> answer_arr = savequestion.getAnswer_arr();
					String answer_arrString = "";
					for (int j = 0; j < answer_arr.size(); j++) {
						answer_arrString += "," + answer_arr.get(j);
					}
					question.setAnswer_arr(answer_arrString.substring(1));

					List<String> answers = savequestion.getAnswers();
					String answerString = "";
					for (int j = 0; j < answers.size(); j++) {
						answerString += "," + answers.get(j);
					}
					question.setAnswers(answerString.substring(1));

					dao.insertOrReplace(question);
				}
			}
		});
	}


    /**
     * 更新一个题型的试题
     * @param list 试题集合
	 * @param exam_version 试题版本
     */
    public void updateSubjectQuestionList(List<QuestionDetailInfo> list,String exam_version){
        // A null list is treated as empty, but exam_version is still written to the version
        // preference after the loop.
        int size = 0;
        if(list==null){
            size = 0;
        }else {
            size = list.size();
        }
        QuestionDetailInfo savequestion = null;
        QuestionEntry question = null;
        for(int i=0;i<size;i++){
            savequestion = list.get(i);
            // Type 1 goes to the SubjectOne table and type 4 to SubjectFour. A row with the same
            // question id is updated in place and tagged "1" or "2" in Is_OneOrFour, while a newly
            // created entry gets no tag.
            int type = savequestion.getType();
            if(type==1){
                Query<QuestionEntry> queryBuilder = getSubjectOneDao().queryBuilder().where(SubjectOneDao.Properties.Questionid.eq(savequestion.getQuestionid())).build();
                if(queryBuilder.list()!=null){
                    if(queryBuilder.list().size()>0){
                        question = queryBuilder.list().get(0);
                        question.setIs_OneOrFour("1");
                    }else{
                        question = new QuestionEntry();
                    }
                }else{
                    question = new QuestionEntry();
                }
            }else if(type==4){
                Query<QuestionEntry> queryBuilder = getSubjectFourDao().queryBuilder().where(SubjectFourDao.Properties.Questionid.eq(savequestion.getQuestionid())).build();
                if(queryBuilder.list()!=null){
                    if(queryBuilder.list().size()>0){
                        question = queryBuilder.list().get(0);
                        question.setIs_OneOrFour("2");
                    }else{
                        question = new QuestionEntry();
                    }
                }else{
                    question = new QuestionEntry();
                }
            }else{
                question = null;
            }

            // Any other type is skipped; later items are still updated.
            if(question==null){
                continue;
            }

            // Every content field is overwritten from the bean before the entity is written with
            // insertOrReplace.
            question.setQuestionid(savequestion.getQuestionid());
            question.setAnswer(savequestion.getAnswer());
            question.setChapterid(savequestion.getChapterid());
            question.setExplain(savequestion.getExplain());
            question.setMediacontent(savequestion.getMediacontent());
            question.setOptiontype(savequestion.getOptiontype());
            question.setQuestion(savequestion.getQuestion());
            question.setMediatype(savequestion.getMediatype());
            question.setChapterDes(savequestion.getChapterDesc());

            // Joined the same way as in cloneEntry, so both lists must again be non-null and
            // non-empty.
            List<String> answer_arr = savequestion.getAnswer_arr();
            String answer_arrString = "";
            for (int j = 0; j < answer_arr.size(); j++) {
                answer_arrString += "," + answer_arr.get(j);
            }
            question.setAnswer_arr(answer_arrString.substring(1));

            List<String> answers = savequestion.getAnswers();
            String answerString = "";
            for (int j = 0; j < answers.size(); j++) {
                answerString += "," + answers.get(j);
            }
            question.setAnswers(answerString.substring(1));
            // type can only be 1 or 4 here, because other types were skipped above.
            if(type==1){
                getSubjectOneDao().insertOrReplace(question);
            }else if(type==4){
                getSubjectFourDao().insertOrReplace(question);
            }
        }
		// 修改试题版本号
		PreferenceUtils.putString("key_app_db_version",
				exam_version);
    }

}
