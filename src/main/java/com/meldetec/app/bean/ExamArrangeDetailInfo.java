/*
 * Holds one exam arrangement step: a title, a comment and a list of title-value rows, with plain
 * accessors and no logic; the rows keep the order they were given in.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * Data of the exam arrangement detail reply: one step and its rows.
 */
public class ExamArrangeDetailInfo {

    private String node_title;
    private String node_comment;
    private List<NodeDetailBean> node_detail;

    public String getNode_title() {
        return node_title;
    }

    public void setNode_title(String node_title) {
        this.node_title = node_title;
    }

    public String getNode_comment() {
        return node_comment;
    }

    public void setNode_comment(String node_comment) {
        this.node_comment = node_comment;
    }

    public List<NodeDetailBean> getNode_detail() {
        return node_detail;
    }

    public void setNode_detail(List<NodeDetailBean> node_detail) {
        this.node_detail = node_detail;
    }

    /**
     * One row as two strings; value is passed on as given, so a missing value stays null rather
     * than empty.
     */
    public static class NodeDetailBean {

        private String title;
        private String value;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
