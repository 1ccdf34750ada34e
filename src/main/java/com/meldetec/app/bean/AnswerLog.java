/*
 * A mutable record of one practice or exam result: the section type, subject, chapter, score, the
 * correct and total question counts, and a counting flag. Every field is a String with a plain
 * getter and setter, and nothing is validated or converted.
 */
package com.meldetec.app.bean;

public class AnswerLog {

    /**
     * 章节类型(1:顺序联系;2:章节联系;3:考前模拟;4:精选历年真题;5:通过新规考试)
     */
    private String  type;
    /**
     * 科目类型(1:科一;2:科四)
     */
    private String subject_id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    /**
     * The score is kept as text, so callers that compare or total scores must parse it. A null or
     * non-numeric value is returned exactly as it was set.
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * The correct count and the total count are set separately. A caller working out a percentage
     * must parse both and handle a zero or null total itself.
     */
    public String getQuestion_num() {
        return question_num;
    }

    public void setQuestion_num(String question_num) {
        this.question_num = question_num;
    }

    public String getAll_question_num() {
        return all_question_num;
    }

    public void setAll_question_num(String all_question_num) {
        this.all_question_num = all_question_num;
    }

    /**
     * The setter accepts any string. The codes for this field are documented on the field itself.
     */
    public String getIs_add() {
        return is_add;
    }

    public void setIs_add(String is_add) {
        this.is_add = is_add;
    }

    /**
     * 章节id
     */
    private String chapter_id;
    /**
     * 考试成绩
     */
    private String score;
    /**
     * 答对了几题
     */
    private String question_num;

    /**
     * 所有题数
     */
    private String all_question_num;
    /**
     * 是否算进10次中(0:为记录;1:记录次数)
     */
    private String is_add;

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }
}
