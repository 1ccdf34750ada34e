/*
 * Holds one evaluation as plain fields with getters and setters and no logic. The star value is a
 * float, while the other fields are strings that stay null until set.
 */
package com.meldetec.app.bean;

/**
 * One learner's evaluation of a coach.
 */
public class CoachEvaluateInfo {

    /**
     * A float, unlike the String star of CoachDataBean, so a value such as 4.5 is read directly
     * without parsing.
     */
    private float star;
    private String create_date;
    /** "1" when the learner evaluated anonymously. */
    private String is_hide;
    /**
     * Name and avatar are kept even when is_hide is "1"; nothing in this class hides them.
     * "1".equals(is_hide) is the test, and it gives false for null.
     */
    private String nickname;
    private String headimgurl;
    /** Tag names joined by commas. */
    private String comment_tags;
    private String message;
    private String reply_content;

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getIs_hide() {
        return is_hide;
    }

    public void setIs_hide(String is_hide) {
        this.is_hide = is_hide;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getComment_tags() {
        return comment_tags;
    }

    public void setComment_tags(String comment_tags) {
        this.comment_tags = comment_tags;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }
}
