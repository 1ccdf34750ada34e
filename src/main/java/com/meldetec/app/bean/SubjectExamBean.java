/*
 * Holds the data one subject page needs as plain fields: two page links, a notice text, a
 * pass-guarantee card, four action entries and a list of videos. The four action entries share one
 * shape, since SubActionTwoBean, SubActionThreeBean and SubActionFourBean each extend
 * SubActionOneBean without adding fields, so code written for SubActionOneBean serves all four. No
 * method does more than read or write its field.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * Data of the subject pages (one to four): links, the pass-guarantee card, the four action
 * entries and the videos.
 */
public class SubjectExamBean {

    /**
     * Both page links are kept as plain text; nothing here checks that they are well formed or
     * present, so either may be null.
     */
    private String skill_url;
    private String rule_url;
    private String notice_text;
    /**
     * Stays null until set, so a caller must check the card before reading its type or link.
     */
    private KeepCardBean keep_card;
    /**
     * Each entry has its own declared type, yet each of those types is a SubActionOneBean, so the
     * four getters can feed one shared handler.
     */
    private SubActionOneBean sub_action_one;
    private SubActionTwoBean sub_action_two;
    private SubActionThreeBean sub_action_three;
    private SubActionFourBean sub_action_four;
    /**
     * Left null when never set, so a caller must check it before looping.
     */
    private List<SubVideoDataBean> sub_video_data;

    public String getSkill_url() {
        return skill_url;
    }

    public void setSkill_url(String skill_url) {
        this.skill_url = skill_url;
    }

    public String getRule_url() {
        return rule_url;
    }

    public void setRule_url(String rule_url) {
        this.rule_url = rule_url;
    }

    public String getNotice_text() {
        return notice_text;
    }

    public void setNotice_text(String notice_text) {
        this.notice_text = notice_text;
    }

    public KeepCardBean getKeep_card() {
        return keep_card;
    }

    public void setKeep_card(KeepCardBean keep_card) {
        this.keep_card = keep_card;
    }

    public SubActionOneBean getSub_action_one() {
        return sub_action_one;
    }

    public void setSub_action_one(SubActionOneBean sub_action_one) {
        this.sub_action_one = sub_action_one;
    }

    public SubActionTwoBean getSub_action_two() {
        return sub_action_two;
    }

    public void setSub_action_two(SubActionTwoBean sub_action_two) {
        this.sub_action_two = sub_action_two;
    }

    public SubActionThreeBean getSub_action_three() {
        return sub_action_three;
    }

    public void setSub_action_three(SubActionThreeBean sub_action_three) {
        this.sub_action_three = sub_action_three;
    }

    public SubActionFourBean getSub_action_four() {
        return sub_action_four;
    }

    public void setSub_action_four(SubActionFourBean sub_action_four) {
        this.sub_action_four = sub_action_four;
    }

    public List<SubVideoDataBean> getSub_video_data() {
        return sub_video_data;
    }

    public void setSub_video_data(List<SubVideoDataBean> sub_video_data) {
        this.sub_video_data = sub_video_data;
    }

    /**
     * The card type is an int, so a card whose type was never set reads 0, which is neither of the
     * two values listed below.
     */
    public static class KeepCardBean {

        /** 1 to claim, 2 claimed. */
        private int type;
        /**
         * The page the card leads to, stored whatever the type.
         */
        private String open_url;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getOpen_url() {
            return open_url;
        }

        public void setOpen_url(String open_url) {
            this.open_url = open_url;
        }
    }

    /**
     * One action entry: a title, a subtitle, an image link and the link it opens; its three
     * subclasses reuse these four fields.
     */
    public static class SubActionOneBean {

        private String title;
        private String subtitle;
        private String p_img_url;
        private String open_url;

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

        public String getP_img_url() {
            return p_img_url;
        }

        public void setP_img_url(String p_img_url) {
            this.p_img_url = p_img_url;
        }

        public String getOpen_url() {
            return open_url;
        }

        public void setOpen_url(String open_url) {
            this.open_url = open_url;
        }
    }

    /** Same fields as SubActionOneBean. */
    public static class SubActionTwoBean extends SubActionOneBean {
    }

    /** Same fields as SubActionOneBean. */
    public static class SubActionThreeBean extends SubActionOneBean {
    }

    /** Same fields as SubActionOneBean. */
    public static class SubActionFourBean extends SubActionOneBean {
    }

    /**
     * One video: id, title, description, source link, size and a further link, all as text;
     * file_size is a string, so any arithmetic on it needs parsing first.
     */
    public static class SubVideoDataBean {

        private String id;
        private String title;
        private String des;
        private String src;
        private String file_size;
        private String href;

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

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getFile_size() {
            return file_size;
        }

        public void setFile_size(String file_size) {
            this.file_size = file_size;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }
    }
}
