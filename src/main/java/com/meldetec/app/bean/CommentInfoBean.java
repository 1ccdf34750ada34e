package com.meldetec.app.bean;

/**
 * Data of the reply to a coach evaluation.
 */
public class CommentInfoBean {

    private String comment_id;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }
}
