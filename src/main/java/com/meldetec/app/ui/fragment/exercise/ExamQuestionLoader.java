/*
 * Builds the question list for a practice or exam screen from a subject id ("1" or "2") and a mode
 * string. Most modes read directly from the subject, collect or error DAOs. "exam" instead
 * assembles a mock paper: it walks chapters from 1 upward and takes a weighted, shuffled share of
 * each question type per chapter, may add picks from the local set, then calls topUpQuestions to
 * fill each type to a fixed count from all questions of that type. containsQuestion keeps the
 * top-up from repeating a question id, and logOptionTypeCounts writes the final mix to the log.
 */
package com.meldetec.app.ui.fragment.exercise;

import android.text.TextUtils;

import app.util.LogUtil;

import com.meldetec.app.greendao.dao.CollectDao;
import com.meldetec.app.greendao.dao.ErrorDao;
import com.meldetec.app.greendao.dao.SubjectFourDao;
import com.meldetec.app.greendao.dao.SubjectOneDao;
import com.meldetec.app.greendao.entity.QuestionEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each weight array is indexed by chapter number minus one. For subject one each weight is
 * multiplied by 40 judge and 60 choice slots; for subject four by 20 judge, 20 choice and 10
 * multiple-choice slots. The default arrays sum to 1.0 and the local arrays to 0.9, and only with
 * local data does the exam branch add fixed picks from the local set after the chapters.
 */
public class ExamQuestionLoader {
    // 默认分配权重
    // 章节 1~4
    private static final double[] subjectOneDefaultWeights = new double[]{0.3, 0.3, 0.3, 0.1};
    // 章节 1~4
    private static final double[] subjectOneLocalWeights = new double[]{0.3, 0.3, 0.2, 0.1};


    // 章节 1~7
    private static final double[] subjectFourDefaultWeights = new double[]{0.06, 0.25, 0.08, 0.23, 0.16, 0.12, 0.10};
    // 章节 1~7
    private static final double[] subjectFourLocalWeights = new double[]{0.06, 0.2, 0.08, 0.18, 0.16, 0.12, 0.10};


    /**
     * In the sequence, random, chapter, collect and error modes the DAO's list is returned as-is,
     * while easy_error and exam fill the list created here. An unrecognised mode, or a subject id
     * other than "1" or "2" in the modes that branch on it, returns that empty list.
     */
    public static List<QuestionEntry> queryQuestions(String subjectId, String subModel, //科目一 or 科目四
                                                     String chapterId, //章节id
                                                     List<String> ekList//易错题id
    ) {
        List<QuestionEntry> question = new ArrayList<QuestionEntry>();
        if (subModel.equals("sequence")
                || subModel.equals("random")) {
            if (subjectId.equals("1")) {
                question = SubjectOneDao.getAllData();
            } else if (subjectId.equals("2")) {
                question = SubjectFourDao.getAllData();
            }
            if (subModel.equals("random")) {
                // Shuffles the DAO's list in place, so "random" returns the same entries as
                // "sequence" in a different order.
                Collections.shuffle(question);
            }
        } else if (subModel.equals("easy_error")) {
            // Ids are looked up one at a time in list order. Blank ids and ids with no matching
            // row are skipped, so the result can be shorter than ekList but keeps its order.
            if (ekList != null && ekList.size() > 0) {
                for (int i = 0; i < ekList.size(); i++) {
                    String ek = ekList.get(i);
                    if (!TextUtils.isEmpty(ek)) {
                        QuestionEntry entity = null;
                        if (subjectId.equals("1")) {
                            entity = SubjectOneDao.querySingleById(ek);
                        } else if (subjectId.equals("2")) {
                            entity = SubjectFourDao.querySingleById(ek);
                        }
                        if (entity != null) {
                            question.add(entity);
                        }
                    }
                }
            }
        } else if (subModel.equals("chapter")) {
            if (subjectId.equals("1")) {
                question = SubjectOneDao.queryAllByChapterId(chapterId);
            } else if (subjectId.equals("2")) {
                question = SubjectFourDao.queryAllByChapterId(chapterId);
            }

        } else if (subModel.equals("exam")) {
            if (subjectId.equals("1")) {     //科目一
                List<QuestionEntry> judgeList = new ArrayList<>();
                List<QuestionEntry> chooseList = new ArrayList<>();
                double[] weights;
                // This one check chooses the weight array and decides whether local picks are
                // added once the chapter walk ends.
                boolean useLocalData = SubjectOneDao.hasLocalExam();

                if (useLocalData) {
                    weights = subjectOneLocalWeights;
                } else {
                    weights = subjectOneDefaultWeights;
                }
                // Open-ended loop over chapter ids "1", "2" and so on. It ends at the first
                // chapter with neither judge (type "0") nor choice (type "1") questions, so
                // chapters after a gap are never read. The whole paper is assembled inside that
                // ending branch.
                for (int i = 1; ; i++) {
                    List<QuestionEntry> activityJudgeList = SubjectOneDao.queryAllByChapterIdAndOpType(i + "", "0");
                    List<QuestionEntry> actvityChooseList = SubjectOneDao.queryAllByChapterIdAndOpType(i + "", "1");
                    if ((activityJudgeList.size() + actvityChooseList.size()) == 0) {
                        if (useLocalData) {
                            // Takes up to 4 judge and 6 choice questions from the shuffled local
                            // set, or fewer if the set is smaller; these are added without
                            // checking for ids already taken from chapters.
                            List<QuestionEntry> judgeList1 = SubjectOneDao.queryLocalByOpType("0");
                            List<QuestionEntry> chooseList1 = SubjectOneDao.queryLocalByOpType("1");
                            //打乱顺序
                            Collections.shuffle(judgeList1);
                            Collections.shuffle(chooseList1);
                            int num1 = 4;
                            int num2 = 6;
                            LogUtil.logInfo("judgeList==" + judgeList1.size() + ": " + num1 + ", chooseList==" + chooseList1.size() + ":" + num2 + ", multipleChooseList==");
                            if (judgeList1.size() < num1) {
                                num1 = judgeList1.size();
                            }
                            for (int j = 0; j < num1; j++) {
                                judgeList.add(judgeList1.get(j));
                            }
                            if (chooseList1.size() < num2) {
                                num2 = chooseList1.size();
                            }
                            for (int j = 0; j < num2; j++) {
                                chooseList.add(chooseList1.get(j));
                            }
                        }
                        // topUpQuestions only adds and never removes, so a list already at its
                        // target is left unchanged. Otherwise the list is filled from all
                        // questions of that type, skipping ids already present.
                        topUpQuestions(40, judgeList, SubjectOneDao.queryAllByOpType("0"));//未达到40题，再从全部判断题补
                        topUpQuestions(60, chooseList, SubjectOneDao.queryAllByOpType("1"));//未达到60题，再从全部选择题补

                        // Judge questions come first and choice questions after; unlike subject
                        // four, this combined list is not shuffled.
                        question.addAll(judgeList);
                        question.addAll(chooseList);

                        logOptionTypeCounts(question);
                        break;
                    } else {
                        //打乱顺序
                        Collections.shuffle(activityJudgeList);
                        Collections.shuffle(actvityChooseList);

                        // The cast truncates toward zero, so weight 0.1 gives 0.1 * 40 = 4 judge
                        // and 0.1 * 60 = 6 choice questions. A chapter holding fewer contributes
                        // all it has, and the top-up covers the shortfall.
                        int num1 = (int) (weights[i - 1] * 40);
                        int num2 = (int) (weights[i - 1] * 60);

                        LogUtil.logInfo("judgeList==" + activityJudgeList.size() + ": " + num1 + ", chooseList==" + actvityChooseList.size()
                                + ":" + num2 + ", multipleChooseList==");
                        if (activityJudgeList.size() < num1) {
                            num1 = activityJudgeList.size();
                        }
                        for (int j = 0; j < num1; j++) {
                            judgeList.add(activityJudgeList.get(j));
                        }
                        if (actvityChooseList.size() < num2) {
                            num2 = actvityChooseList.size();
                        }

                        for (int j = 0; j < num2; j++) {
                            chooseList.add(actvityChooseList.get(j));
                        }
                    }
                }
            } else if (subjectId.equals("2")) {
                List<QuestionEntry> judgeList = new ArrayList<>();
                List<QuestionEntry> chooseList = new ArrayList<>();
                List<QuestionEntry> multipleChooseList = new ArrayList<>();

                double[] weights;
                boolean useLocalData = SubjectFourDao.hasLocalExam();
                if (useLocalData) {
                    weights = subjectFourLocalWeights;
                } else {
                    weights = subjectFourDefaultWeights;
                }

                // Same chapter walk as subject one, but the loop ends only at a chapter with no
                // questions of any of the three types "0", "1" and "2".
                for (int i = 1; ; i++) {
                    List<QuestionEntry> activityJudgeList = SubjectFourDao.queryAllByChapterIdAndOpType(i + "", "0");
                    List<QuestionEntry> actvityChooseList = SubjectFourDao.queryAllByChapterIdAndOpType(i + "", "1");
                    List<QuestionEntry> activityMultiChooseList = SubjectFourDao.queryAllByChapterIdAndOpType(i + "", "2");
                    if ((activityJudgeList.size() + actvityChooseList.size() + activityMultiChooseList.size()) == 0) {
                        if (useLocalData) {
                            List<QuestionEntry> judgeList1 = SubjectFourDao.queryLocalByOpType("0");
                            List<QuestionEntry> chooseList1 = SubjectFourDao.queryLocalByOpType("1");
                            List<QuestionEntry> multipleChooseList1 = SubjectFourDao.queryLocalByOpType("2");
                            //打乱顺序
                            Collections.shuffle(judgeList1);
                            Collections.shuffle(chooseList1);
                            Collections.shuffle(multipleChooseList1);
                            // Fixed local shares of a tenth of each target: Math.round(2.0) gives
                            // 2 judge and 2 choice questions, and Math.round(1.0) gives 1
                            // multiple-choice question.
                            int num1 = (int) Math.round(20 * 0.1);
                            int num2 = (int) Math.round(20 * 0.1);
                            int num3 = (int) Math.round(10 * 0.1);
                            LogUtil.logInfo("judgeList==" + judgeList1.size() + ": " + num1 + ", chooseList==" + chooseList1.size()
                                    + ":" + num2 + ", multipleChooseList==" + multipleChooseList1.size() + ":" + num3);
                            if (judgeList1.size() < num1) {
                                num1 = judgeList1.size();
                            }
                            for (int j = 0; j < num1; j++) {
                                judgeList.add(judgeList1.get(j));
                            }
                            if (chooseList1.size() < num2) {
                                num2 = chooseList1.size();
                            }
                            for (int j = 0; j < num2; j++) {
                                chooseList.add(chooseList1.get(j));
                            }
                            if (multipleChooseList1.size() < num3) {
                                num3 = multipleChooseList1.size();
                            }
                            for (int j = 0; j < num3; j++) {
                                multipleChooseList.add(multipleChooseList1.get(j));
                            }
                        }
                        // Fills judge and choice to 20 each and multiple choice to 10, for 50
                        // questions when the sources have enough distinct ids.
                        topUpQuestions(20, judgeList, SubjectFourDao.queryAllByOpType("0"));
                        topUpQuestions(20, chooseList, SubjectFourDao.queryAllByOpType("1"));
                        topUpQuestions(10, multipleChooseList, SubjectFourDao.queryAllByOpType("2"));

                        question.addAll(judgeList);
                        question.addAll(chooseList);
                        question.addAll(multipleChooseList);

                        // The combined list is shuffled so that question types are mixed.
                        Collections.shuffle(question);
                        logOptionTypeCounts(question);
                        break;
                    } else {
                        Collections.shuffle(activityJudgeList);
                        Collections.shuffle(actvityChooseList);
                        Collections.shuffle(activityMultiChooseList);

                        // Math.round rounds halves up, so with the default weight 0.25 for chapter
                        // 2 this gives 5 judge, 5 choice and round(2.5) = 3 multiple-choice
                        // questions, each capped by what the chapter holds.
                        int num1 = (int) Math.round(20 * weights[i - 1]);
                        int num2 = (int) Math.round(20 * weights[i - 1]);
                        int num3 = (int) Math.round(10 * weights[i - 1]);

                        LogUtil.logInfo("judgeList==" + activityJudgeList.size() + ": " + num1 + ", chooseList==" + actvityChooseList.size()
                                + ":" + num2 + ", multipleChooseList==" + activityMultiChooseList.size() + ":" + num3);
                        if (activityJudgeList.size() < num1) {
                            num1 = activityJudgeList.size();
                        }
                        for (int j = 0; j < num1; j++) {
                            judgeList.add(activityJudgeList.get(j));
                        }
                        if (actvityChooseList.size() < num2) {
                            num2 = actvityChooseList.size();
                        }

                        for (int j = 0; j < num2; j++) {
                            chooseList.add(actvityChooseList.get(j));
                        }
                        if (activityMultiChooseList.size() < num3) {
                            num3 = activityMultiChooseList.size();
                        }
                        for (int j = 0; j < num3; j++) {
                            multipleChooseList.add(activityMultiChooseList.get(j));
                        }
                    }
                }
            }
        } else if (subModel.equals("collect")) {
            // Collected and wrong-answer modes pass the subject id straight to their DAO.
            question = CollectDao.queryDataByIsOneOrFour(subjectId);
        } else if (subModel.equals("error")) {
            question = ErrorDao.queryDataByIsOneOrFour(subjectId);
        }
        return question;
    }

    /**
     * Counts entries by optiontype "0", "1" and "2" and logs each question id; entries with any
     * other type are logged but not counted.
     */
    private static void logOptionTypeCounts(List<QuestionEntry> questionList) {
        int optype0Count = 0; // 判断题
        int optype1Count = 0; // 单选题
        int optype2Count = 0; // 多选题

        for (QuestionEntry entry : questionList) {
            if (entry.getOptiontype().equals("0")) { // 判断题
                optype0Count++;
            } else if (entry.getOptiontype().equals("1")) { // 单选题
                optype1Count++;
            } else if (entry.getOptiontype().equals("2")) { // 多选题
                optype2Count++;
            }
            LogUtil.logInfo("questionid =" + entry.getQuestionid() + ",optiontype = " + entry.getOptiontype());
        }
        LogUtil.logInfo("optype0Count = " + optype0Count + ", optype1Count = " + optype1Count + ", optype2Count = " + optype2Count);
    }

    /*
     * 不够题数，用目标列表补充
     * */
    private static void topUpQuestions(int requiredCount, List<QuestionEntry> questionList, List<QuestionEntry> sourceList) {
        // Shuffles sourceList in place, then adds entries whose id is not yet in questionList
        // until the shortfall is covered. If the source runs out first, the list stays short.
        // Example: 34 present and a target of 40 leaves 6 remaining, so the first six new ids are
        // added.
        int currentCount = questionList.size();
        if (currentCount < requiredCount) {
            Collections.shuffle(sourceList); // 打乱顺序
            int remaining = requiredCount - currentCount;
            for (int i = 0; i < sourceList.size(); i++) {
                if (!containsQuestion(questionList, sourceList.get(i).getQuestionid())) {
                    questionList.add(sourceList.get(i));
                    remaining--;
                    if (remaining <= 0) {
                        break;
                    }
                }
            }
        }
    }


    /**
     * Linear scan by id, so a top-up does one pass over questionList for each source entry it
     * checks.
     */
    private static boolean containsQuestion(List<QuestionEntry> questionList, String questionId) {
        for (int i = 0; i < questionList.size(); i++) {
            if (questionId.equals(questionList.get(i).getQuestionid())) {
                return true;
            }
        }
        return false;
    }
}
