/*
 * Holds one evaluation's values: a star rating, a message, tags and tag ids, an anonymity flag, a
 * reply, a comment id and a CoachDataBean. Every field except coach_info is a String, no field
 * depends on another, and nothing is validated.
 */
package com.meldetec.app.bean;

import java.io.Serializable;

public class SeeEvaluationBean implements Serializable {


    /**
     * star is kept as a string; numeric use needs parsing, which throws on blank or non-numeric
     * text.
     */
    private String star;
    private String reply_info;
    /**
     * comment_tags and comment_tag_ids are separate strings, and the class keeps no link between
     * them, so they can disagree.
     */
    private String comment_tags;
    private String message;
    private String is_anonymous;
    private String comment_id;
    /**
     * Serializing this bean with coach_info set also serializes that object, so its class must be
     * Serializable too.
     */
    private CoachDataBean coach_info;
    private String comment_tag_ids;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(String is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public String getReply_info() {
        return reply_info;
    }

    public void setReply_info(String reply_info) {
        this.reply_info = reply_info;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getComment_tag_ids() {
        return comment_tag_ids;
    }

    public void setComment_tag_ids(String comment_tag_ids) {
        this.comment_tag_ids = comment_tag_ids;
    }

    public String getComment_tags() {
        return comment_tags;
    }

    public void setComment_tags(String comment_tags) {
        this.comment_tags = comment_tags;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public CoachDataBean getCoach_info() {
        return coach_info;
    }

    public void setCoach_info(CoachDataBean coach_info) {
        this.coach_info = coach_info;
    }


}
