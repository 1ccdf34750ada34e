package com.meldetec.app.bean;

/**
 * One cell of the answer sheet index.
 */
public class AnwerIndexInfo {

    private String questionid;
    /** 0 not answered, 1 right, 2 wrong. */
    private int state;

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
