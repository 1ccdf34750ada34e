/*
 * Holds one coach's profile as strings plus a list of tags, with plain getters and setters and no
 * logic. The class and its TagInfo entries implement Serializable, so the whole object, tags
 * included, can be written with Java serialization, provided the list held in taginfo is itself
 * serializable. Values that look numeric, such as star, seniority and pass, are kept as strings,
 * so a reader must parse them and allow for null.
 */
package com.meldetec.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One coach: the head of the coach pages and the coach detail reply.
 */
public class CoachDataBean implements Serializable {

    private String id;
    private String name;
    private String head_img;
    /**
     * A String here, while CoachEvaluateInfo keeps its star as a float; parse it before comparing
     * or averaging.
     */
    private String star;
    /** Years of teaching. */
    private String seniority;
    /** Pass rate. */
    private String pass;
    private String introduction;
    /** Short description (the older rating page's coach card). */
    private String short_depict;
    /** Number of evaluations (the older coach detail page). */
    private String comment_count;
    private List<TagInfo> taginfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getSeniority() {
        return seniority;
    }

    public void setSeniority(String seniority) {
        this.seniority = seniority;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getShort_depict() {
        return short_depict;
    }

    public void setShort_depict(String short_depict) {
        this.short_depict = short_depict;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public List<TagInfo> getTaginfo() {
        return taginfo;
    }

    public void setTaginfo(List<TagInfo> taginfo) {
        this.taginfo = taginfo;
    }

    /**
     * One tag with its number. Neither class declares a serialVersionUID, so the JVM computes one
     * from the class's shape; adding or removing fields changes it, and forms serialized earlier
     * then no longer read.
     */
    public static class TagInfo implements Serializable {

        private String tag_name;
        private int tag_num;

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public int getTag_num() {
            return tag_num;
        }

        public void setTag_num(int tag_num) {
            this.tag_num = tag_num;
        }
    }
}
