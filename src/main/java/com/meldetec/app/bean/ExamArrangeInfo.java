/*
 * Holds three lists of row objects, node_list_end, node_list_my and node_list_all, and each list
 * has its own row type. The three row types repeat one shape with different extras. NodeListMyBean
 * has seven String fields, NodeListEndBean adds node_start_end for eight, and NodeListAllBean adds
 * is_btn_open for nine. Each list is stored and returned as the same reference, and a list that
 * was never set is null rather than empty. ExamArrangeEntity in this package declares all nine
 * NodeListAllBean fields, so rows of any of the three kinds can be copied into it, with the fields
 * a row lacks left null.
 */
package com.meldetec.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 考试编排
 */
public class ExamArrangeInfo implements Serializable {

    /**
     * Each field is declared next to its own accessors rather than gathered at the top of the
     * class.
     */
    private List<NodeListEndBean> node_list_end;

    /**
     * Returns the stored list, not a copy, so adding or removing rows through it changes this
     * object. Check it for null before iterating.
     */
    public List<NodeListEndBean> getNode_list_end() {
        return node_list_end;
    }

    public void setNode_list_end(List<NodeListEndBean> node_list_end) {
        this.node_list_end = node_list_end;
    }

    private List<NodeListMyBean> node_list_my;

    public List<NodeListMyBean> getNode_list_my() {
        return node_list_my;
    }

    public void setNode_list_my(List<NodeListMyBean> node_list_my) {
        this.node_list_my = node_list_my;
    }

    private List<NodeListAllBean> node_list_all;

    public List<NodeListAllBean> getNode_list_all() {
        return node_list_all;
    }

    public void setNode_list_all(List<NodeListAllBean> node_list_all) {
        this.node_list_all = node_list_all;
    }

    /**
     * Static nested, so each row can be created on its own. Compared with NodeListAllBean, it
     * lacks only is_btn_open.
     */
    public static class NodeListEndBean {
        private String id;
        private String title;
        private String node_time;
        private String node_addr;
        private String status_text;
        private String status_type;
        private String node_start_end;
        /**
         * msg is declared last among the fields but its accessors come first; the order has no
         * effect on behaviour.
         */
        private String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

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

        public String getNode_time() {
            return node_time;
        }

        public void setNode_time(String node_time) {
            this.node_time = node_time;
        }

        public String getNode_addr() {
            return node_addr;
        }

        public void setNode_addr(String node_addr) {
            this.node_addr = node_addr;
        }

        public String getStatus_text() {
            return status_text;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }

        public String getStatus_type() {
            return status_type;
        }

        public void setStatus_type(String status_type) {
            this.status_type = status_type;
        }

        public String getNode_start_end() {
            return node_start_end;
        }

        public void setNode_start_end(String node_start_end) {
            this.node_start_end = node_start_end;
        }
    }

    /**
     * The smallest row shape, lacking both node_start_end and is_btn_open. Code that reads those
     * fields must use one of the other two row types.
     */
    public static class NodeListMyBean {
        private String id;
        private String title;
        private String node_time;
        private String node_addr;
        private String status_text;
        private String status_type;
        private String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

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

        public String getNode_time() {
            return node_time;
        }

        public void setNode_time(String node_time) {
            this.node_time = node_time;
        }

        public String getNode_addr() {
            return node_addr;
        }

        public void setNode_addr(String node_addr) {
            this.node_addr = node_addr;
        }

        public String getStatus_text() {
            return status_text;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }

        public String getStatus_type() {
            return status_type;
        }

        public void setStatus_type(String status_type) {
            this.status_type = status_type;
        }
    }

    /**
     * Carries every field of the other two row types plus is_btn_open, matching the text fields of
     * ExamArrangeEntity one for one.
     */
    public static class NodeListAllBean {
        private String id;
        private String title;
        private String node_time;
        private String node_addr;
        private String status_text;
        private String status_type;
        /**
         * is_btn_open is text, not a boolean, so any test on it compares Strings, and an unset
         * value is null.
         */
        private String is_btn_open;
        private String node_start_end;
        private String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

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

        public String getNode_time() {
            return node_time;
        }

        public void setNode_time(String node_time) {
            this.node_time = node_time;
        }

        public String getNode_addr() {
            return node_addr;
        }

        public void setNode_addr(String node_addr) {
            this.node_addr = node_addr;
        }

        public String getStatus_text() {
            return status_text;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }

        public String getStatus_type() {
            return status_type;
        }

        public void setStatus_type(String status_type) {
            this.status_type = status_type;
        }

        public String getIs_btn_open() {
            return is_btn_open;
        }

        public void setIs_btn_open(String is_btn_open) {
            this.is_btn_open = is_btn_open;
        }

        public String getNode_start_end() {
            return node_start_end;
        }

        public void setNode_start_end(String node_start_end) {
            this.node_start_end = node_start_end;
        }
    }
}
