/*
 * Holds the evaluation form's data as plain fields with getters and setters: one coach and a list
 * of tags, each tag carrying an id, a name and the star level it belongs to. Nothing is checked or
 * copied, and the getters hand back the very objects stored, so a caller changing the list changes
 * this bean.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * Data of the evaluation form reply: the coach and the tags to choose from.
 */
public class StudentEvaluateInfo {

    private CoachDataBean coach_info;
    private List<CommentTagsBean> comment_tags;

    public CoachDataBean getCoach_info() {
        return coach_info;
    }

    public void setCoach_info(CoachDataBean coach_info) {
        this.coach_info = coach_info;
    }

    public List<CommentTagsBean> getComment_tags() {
        return comment_tags;
    }

    public void setComment_tags(List<CommentTagsBean> comment_tags) {
        this.comment_tags = comment_tags;
    }

    /**
     * One tag the learner may pick; all three fields are text, so a value never set stays null
     * rather than zero.
     */
    public static class CommentTagsBean {

        private String id;
        private String tag_name;
        /** Star level the tag belongs to, compared as text. */
        private String tag_star;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public String getTag_star() {
            return tag_star;
        }

        public void setTag_star(String tag_star) {
            this.tag_star = tag_star;
        }
    }
}
