package com.meldetec.app.bean;

import com.core.bean.BaseBean;

/**
 * Reply of constant/updateExamByVersion: the question bank's newer version and the ids of the
 * questions changed since the version sent (comma-separated; empty when up to date).
 */
public class UpdateDbInfo extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String exam_version;
        private String questionids;

        public String getExam_version() {
            return exam_version;
        }

        public String getQuestionids() {
            return questionids;
        }
    }
}
