/*
 * Holds one question of an answer page together with the learner's current choice and result, as
 * plain fields with a getter and setter each. Nothing is computed: answer, answer_arr, chooseABCD,
 * isRightOrError and the four option marks are stored separately, so whoever changes one must keep
 * the others in step. Lists are stored and returned as the same reference, so changes made through
 * a getter show in the object.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * One question as shown on an answer page, with the learner's choice.
 */
public class AnwerInfo {

    private String questionid;
    private String question;
    private String explain;
    private String mediatype;
    private String mediacontent;
    private String optiontype;
    /** Right answer as option numbers, e.g. "1,3". */
    private String answer;
    /**
     * Kept separately from answer; setting one of the two leaves the other as it was.
     */
    private List<String> answer_arr;
    /**
     * Null until set; getAnswers returns this stored list itself, not a copy.
     */
    private List<String> answers;
    /** Option the learner chose (1 to 4), 0 when none. */
    private int chooseABCD;
    /** "true" or "false" once answered, empty before. */
    private String isRightOrError;
    private String chapterid;
    /** 1 when the question is in the favourites. */
    private int is_favorite;
    /** Marks of the four options on a multiple choice page. */
    private int A;
    /**
     * B, C and D follow the same rule as A and read 0 until set.
     */
    private int B;
    private int C;
    private int D;

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getMediatype() {
        return mediatype;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public String getMediacontent() {
        return mediacontent;
    }

    public void setMediacontent(String mediacontent) {
        this.mediacontent = mediacontent;
    }

    public String getOptiontype() {
        return optiontype;
    }

    public void setOptiontype(String optiontype) {
        this.optiontype = optiontype;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<String> getAnswer_arr() {
        return answer_arr;
    }

    public void setAnswer_arr(List<String> answer_arr) {
        this.answer_arr = answer_arr;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    /**
     * Returns 0 when setChooseABCD was never called, since an int field starts at 0, which is the
     * same value as "no choice".
     */
    public int getChooseABCD() {
        return chooseABCD;
    }

    public void setChooseABCD(int chooseABCD) {
        this.chooseABCD = chooseABCD;
    }

    /**
     * Returns null, not empty, when never set; "true".equals(getIsRightOrError()) is false for
     * both null and empty.
     */
    public String getIsRightOrError() {
        return isRightOrError;
    }

    public void setIsRightOrError(String isRightOrError) {
        this.isRightOrError = isRightOrError;
    }

    public String getChapterid() {
        return chapterid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    /**
     * Reads 0 unless set, so a question counts as not in the favourites by default.
     */
    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public int getA() {
        return A;
    }

    public void setA(int A) {
        this.A = A;
    }

    public int getB() {
        return B;
    }

    public void setB(int B) {
        this.B = B;
    }

    public int getC() {
        return C;
    }

    public void setC(int C) {
        this.C = C;
    }

    public int getD() {
        return D;
    }

    public void setD(int D) {
        this.D = D;
    }
}
