/*
 * Holds the customer service reply: working hours as text and a list of ContentData entries, each
 * a title with a list of text lines.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * Data of the customer service reply: working hours and the common questions.
 */
public class BeanCommonProblems {

    private String work_time;
    private List<ContentData> content_data;

    public String getWork_time() {
        return work_time;
    }

    public void setWork_time(String work_time) {
        this.work_time = work_time;
    }

    public List<ContentData> getContent_data() {
        return content_data;
    }

    public void setContent_data(List<ContentData> content_data) {
        this.content_data = content_data;
    }

    /**
     * BeanCommonProblemsWithBoolean carries the same title and content fields plus an expand flag,
     * which this class has not.
     */
    public static class ContentData {

        private String title;
        private List<String> content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getContent() {
            return content;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }
    }
}
