/*
 * Holds the coach list for the quick coach choice, three levels deep: the reply holds
 * CoachDataBean entries, and each coach holds a list of plain tags and a list of TagLessonBean
 * subjects with a status and name. All classes are static holders with a getter and setter per
 * field and no logic. Lists stay null until set and are returned as the stored reference.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * Data of the coach list of the quick coach choice.
 */
public class BeanQuickChooseCoach {

    private List<CoachDataBean> coach_data;

    public List<CoachDataBean> getCoach_data() {
        return coach_data;
    }

    public void setCoach_data(List<CoachDataBean> coach_data) {
        this.coach_data = coach_data;
    }

    public static class CoachDataBean {

        private String id;
        private String name;
        private String head_img;
        /**
         * Kept as text, so any numeric use of the rating needs parsing by the caller.
         */
        private String star;
        private String driving_name;
        /**
         * Plain text tags, kept apart from tag_lesson, whose entries carry a status as well as a
         * name.
         */
        private List<String> tag;
        private List<TagLessonBean> tag_lesson;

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

        public String getDriving_name() {
            return driving_name;
        }

        public void setDriving_name(String driving_name) {
            this.driving_name = driving_name;
        }

        public List<String> getTag() {
            return tag;
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }

        public List<TagLessonBean> getTag_lesson() {
            return tag_lesson;
        }

        public void setTag_lesson(List<TagLessonBean> tag_lesson) {
            this.tag_lesson = tag_lesson;
        }

        /**
         * Static and nested two levels, so from outside its name is
         * BeanQuickChooseCoach.CoachDataBean.TagLessonBean.
         */
        public static class TagLessonBean {

            /** "1" when the coach teaches this subject now. */
            private String status;
            private String name;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
