/*
 * Holds three question counts (simple, judge and multiple) as plain mutable ints, set through a
 * constructor or through setters and read through getters.
 */
package com.meldetec.app.bean;

public class QuestionType {
    private  int simpleNum;
    private  int judgeNum;
    private  int multipleNum;

    /**
     * Arguments come in the order judge, simple, multiple, which differs from the field order. For
     * example, new QuestionType(5, 10, 2) gives judgeNum 5, simpleNum 10 and multipleNum 2.
     */
    public  QuestionType(int judgeNum, int simpleNum, int multipleNum) {
        super();
        this.simpleNum = simpleNum;
        this.judgeNum = judgeNum;
        this.multipleNum = multipleNum;
    }

    public QuestionType() {
    }

    public int getSimpleNum() {
        return simpleNum;
    }

    public void setSimpleNum(int simpleNum) {
        this.simpleNum = simpleNum;
    }

    public int getJudgeNum() {
        return judgeNum;
    }

    public void setJudgeNum(int judgeNum) {
        this.judgeNum = judgeNum;
    }

    public int getMultipleNum() {
        return multipleNum;
    }

    public void setMultipleNum(int multipleNum) {
        this.multipleNum = multipleNum;
    }


}
