/*
 * Holds one lesson for the learner's list: id, titles and a remark as text, two lists of
 * name/value pairs and two boolean flags. The two lists use separate nested types of the same
 * shape, so a content entry cannot be passed where a comment entry is expected. Every getter
 * returns the field as stored.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * One lesson of the learner's lesson list, with the coach's notes on it.
 */
public class LessonItemBean {

    private String id;
    private String title;
    private String subtitle;
    private String remark;
    /**
     * Null until set, so a reader checks before looping; the setter keeps the very list passed in,
     * not a copy, so later changes to that list show here.
     */
    private List<ContentBean> content;
    private List<CommentBean> comment;
    /** Whether the confirm button and the finished mark are shown. */
    private boolean is_showConfirm;
    /**
     * Has its own getter and setter, apart from is_showConfirm, and is false until set.
     */
    private boolean is_showComplete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    public void setComment(List<CommentBean> comment) {
        this.comment = comment;
    }

    /**
     * Unlike isIs_showComplete, this getter gets no added "is" prefix; it carries the field's own
     * name.
     */
    public boolean is_showConfirm() {
        return is_showConfirm;
    }

    public void setIs_showConfirm(boolean is_showConfirm) {
        this.is_showConfirm = is_showConfirm;
    }

    public boolean isIs_showComplete() {
        return is_showComplete;
    }

    public void setIs_showComplete(boolean is_showComplete) {
        this.is_showComplete = is_showComplete;
    }

    /**
     * One name/value entry of the content list; both parts are text.
     */
    public static class ContentBean {

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Same two text fields as ContentBean, kept as its own type for the comment list.
     */
    public static class CommentBean {

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
