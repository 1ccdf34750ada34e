/*
 * Describes one theory question: its text, explanation, media, option type, answer and chapter.
 * The option texts and the right answers are kept as two lists that line up by position.
 * Everything is a String or a list of Strings and passes through unchanged. QuestionDetailInfo
 * extends this class to add the subject number.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * One theory question as shipped in the seed files and the downloaded question files.
 */
public class QuestionInfo {

    /**
     * questionid and chapterid are text, so "7" and "07" count as different ids in any equals
     * check.
     */
    private String questionid;
    private String question;
    private String explain;
    /**
     * mediatype and mediacontent are stored side by side, but nothing here checks that they agree
     * or that either one is present.
     */
    private String mediatype;
    private String mediacontent;
    private String optiontype;
    /**
     * answer is a single string kept apart from answer_arr, and nothing in this class keeps the
     * two consistent.
     */
    private String answer;
    private String chapterid;
    private String chapterDesc;
    /** Right option numbers (1-based), ascending. */
    private List<String> answer_arr;
    /** Option texts. */
    private List<String> answers;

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

    public String getChapterid() {
        return chapterid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public String getChapterDesc() {
        return chapterDesc;
    }

    public void setChapterDesc(String chapterDesc) {
        this.chapterDesc = chapterDesc;
    }

    /**
     * A right option number n maps to answers.get(n - 1). For example, answer_arr ["1","3"] over
     * four option texts marks answers.get(0) and answers.get(2) as right. A number above the size
     * of answers would throw IndexOutOfBoundsException.
     */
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
}
