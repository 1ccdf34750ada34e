package com.meldetec.app.bean;

/**
 * A question of the server's question update, with the subject it belongs to (1 or 4).
 */
public class QuestionDetailInfo extends QuestionInfo {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
