/*
 * A plain holder of one question's fields with no logic of its own; every method sets or returns
 * one field. Most flags and lists are kept as strings ("true", "1"/"2", comma-joined texts), so
 * callers compare text rather than booleans or numbers. The 15-argument constructor fills the
 * fields shared by all four tables and leaves rightTime and errorTime null. The 17-argument
 * constructor reuses it and then sets the two counts.
 */
package com.meldetec.app.greendao.entity;

/**
 * Entity of one theory question. The same class is mapped to four tables: SUBJECT_ONE and
 * SUBJECT_FOUR (the question banks), COLLECT (the learner's favourites) and ERROR (the questions
 * answered wrong, which also keep rightTime and errorTime).
 */
public class QuestionEntry {

    /**
     * Maps to "_id". Null until the DAO writes the new row id back on insert.
     */
    private Long id;
    /**
     * The question's own id, kept apart from id, which is only the row id in whichever of the four
     * tables the entry came from.
     */
    private String questionid;
    private String explain;
    private String question;
    private String mediatype;
    private String mediacontent;
    private String optiontype;
    private String answer;
    private String chapterid;
    private String chapterDes;
    /**
     * "true" when the question is in the favourites.
     */
    private String is_favorite;
    /**
     * "true" when the question was answered wrong.
     */
    private String is_error;
    /**
     * Right option numbers joined by commas.
     */
    private String answer_arr;
    /**
     * Option texts joined by commas.
     */
    private String answers;
    /**
     * "1" for subject one, "2" for subject four.
     */
    private String is_OneOrFour;
    /**
     * Only stored by the ERROR table: how often the question was then answered right and wrong.
     */
    private Integer rightTime;
    /**
     * Both counts stay null on entries made by the shorter constructors, so unboxing them to int
     * without a null check throws.
     */
    private Integer errorTime;

    /**
     * Leaves every field null, for code that fills the entry through setters.
     */
    public QuestionEntry() {
    }

    /**
     * Sets only the row id; all other fields stay null.
     */
    public QuestionEntry(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow field order. All but id are Strings, so two swapped arguments still
     * compile but store text in the wrong column.
     */
    public QuestionEntry(Long id, String questionid, String explain, String question, String mediatype, String mediacontent, String optiontype, String answer, String chapterid, String chapterDes, String is_favorite, String is_error, String answer_arr, String answers, String is_OneOrFour) {
        this.id = id;
        this.questionid = questionid;
        this.explain = explain;
        this.question = question;
        this.mediatype = mediatype;
        this.mediacontent = mediacontent;
        this.optiontype = optiontype;
        this.answer = answer;
        this.chapterid = chapterid;
        this.chapterDes = chapterDes;
        this.is_favorite = is_favorite;
        this.is_error = is_error;
        this.answer_arr = answer_arr;
        this.answers = answers;
        this.is_OneOrFour = is_OneOrFour;
    }

    /**
     * Delegating keeps the 15 shared assignments in one place. The counts are set afterwards
     * because the this(...) call must come first.
     */
    public QuestionEntry(Long id, String questionid, String explain, String question, String mediatype, String mediacontent, String optiontype, String answer, String chapterid, String chapterDes, String is_favorite, String is_error, String answer_arr, String answers, String is_OneOrFour, Integer rightTime, Integer errorTime) {
        this(id, questionid, explain, question, mediatype, mediacontent, optiontype, answer, chapterid, chapterDes, is_favorite, is_error, answer_arr, answers, is_OneOrFour);
        this.rightTime = rightTime;
        this.errorTime = errorTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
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

    public String getChapterDes() {
        return chapterDes;
    }

    public void setChapterDes(String chapterDes) {
        this.chapterDes = chapterDes;
    }

    public String getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getIs_error() {
        return is_error;
    }

    public void setIs_error(String is_error) {
        this.is_error = is_error;
    }

    public String getAnswer_arr() {
        return answer_arr;
    }

    public void setAnswer_arr(String answer_arr) {
        this.answer_arr = answer_arr;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    /**
     * The subject marker is text, so compare it with "1" or "2" using equals, not ==.
     */
    public String getIs_OneOrFour() {
        return is_OneOrFour;
    }

    public void setIs_OneOrFour(String is_OneOrFour) {
        this.is_OneOrFour = is_OneOrFour;
    }

    /**
     * Null unless set by the 17-argument constructor or setRightTime.
     */
    public Integer getRightTime() {
        return rightTime;
    }

    public void setRightTime(Integer rightTime) {
        this.rightTime = rightTime;
    }

    public Integer getErrorTime() {
        return errorTime;
    }

    public void setErrorTime(Integer errorTime) {
        this.errorTime = errorTime;
    }

}
