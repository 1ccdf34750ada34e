/*
 * Models a nested response for course data as plain holders. CourseCardInfo wraps a DataBean,
 * which holds one NodeBean (itself holding an InfoBean), one UserGuideBean and a list of
 * OrderListBean entries. Every class only stores and returns what its setters receive, with no
 * validation or copying. A reader therefore walks from data to node, info, user_guide or
 * order_list, checking each step for null. Int and long fields read 0 when unset, and String,
 * Object and List fields read null.
 */
package com.meldetec.app.bean;

import com.core.bean.BaseBean;

import java.util.List;

public class CourseCardInfo extends BaseBean {

    /**
     * Null until setData runs.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private NodeBean node;
        private UserGuideBean user_guide;
        /**
         * getOrder_list returns this same list, not a copy, so adding or removing through it
         * changes the bean. It is null, not empty, when never set.
         */
        private List<OrderListBean> order_list;

        public NodeBean getNode() {
            return node;
        }

        public void setNode(NodeBean node) {
            this.node = node;
        }

        public UserGuideBean getUser_guide() {
            return user_guide;
        }

        public void setUser_guide(UserGuideBean user_guide) {
            this.user_guide = user_guide;
        }

        public List<OrderListBean> getOrder_list() {
            return order_list;
        }

        public void setOrder_list(List<OrderListBean> order_list) {
            this.order_list = order_list;
        }

        public static class NodeBean {

            /**
             * An int, so 0 is both the unset default and a value that may be set; the two cannot
             * be told apart here.
             */
            private int block_show;
            /**
             * Null unless setInfo has been called.
             */
            private InfoBean info;

            public int getBlock_show() {
                return block_show;
            }

            public void setBlock_show(int block_show) {
                this.block_show = block_show;
            }

            public InfoBean getInfo() {
                return info;
            }

            public void setInfo(InfoBean info) {
                this.info = info;
            }

            /**
             * The dates here are Strings, while last_node_time is a long, so only last_node_time
             * can be compared as a number without parsing.
             */
            public static class InfoBean {

                private String title;
                private String sub_title;
                private String start_date;
                /**
                 * A long, so it can hold values beyond int range; it reads 0 when never set.
                 */
                private long last_node_time;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getSub_title() {
                    return sub_title;
                }

                public void setSub_title(String sub_title) {
                    this.sub_title = sub_title;
                }

                public String getStart_date() {
                    return start_date;
                }

                public void setStart_date(String start_date) {
                    this.start_date = start_date;
                }

                public long getLast_node_time() {
                    return last_node_time;
                }

                public void setLast_node_time(long last_node_time) {
                    this.last_node_time = last_node_time;
                }
            }
        }

        /**
         * text and href are Strings that read null when unset. status and is_choosecoach are ints
         * that read 0, so a missing value looks the same as 0.
         */
        public static class UserGuideBean {

            private String text;
            /**
             * Stored as given; nothing here checks its format.
             */
            private String href;
            private int status;
            private int is_choosecoach;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getHref() {
                return href;
            }

            public void setHref(String href) {
                this.href = href;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getIs_choosecoach() {
                return is_choosecoach;
            }

            public void setIs_choosecoach(int is_choosecoach) {
                this.is_choosecoach = is_choosecoach;
            }
        }

        /**
         * Most fields, including ids and statuses, are Strings, so comparisons are by text. The
         * Object fields accept any value, so callers must test the runtime type before casting.
         */
        public static class OrderListBean {

            private String is_cancel_open;
            /**
             * Typed as Object; getTopic returns whatever was stored, possibly null, with no
             * conversion.
             */
            private Object topic;
            private String course_date;
            /**
             * course_start and course_end are Objects, unlike the String time_start and time_end,
             * so reading them as text needs a type check first.
             */
            private Object course_start;
            private Object course_end;
            private String coach_name;
            private String coach_phone;
            private String driving_name;
            private String driving_id;
            private String coach_id;
            /**
             * study_status and res_status are plain Strings; this class defines no allowed values
             * for them.
             */
            private String study_status;
            private String res_status;
            private String mid;
            private String is_user_comment;
            private String subject_id;
            private String time_start;
            private String time_end;
            private Object rate_time;
            private Object comfirm_time;
            private Object remark;
            /**
             * lesson_id and member_lesson_id are Objects, while lesson_ids below is a String, so
             * the two cannot be read the same way.
             */
            private Object lesson_id;
            private Object member_lesson_id;
            private String coach_headimg;
            private String id;
            private String course_end_should;
            private String lesson_ids;
            private String vehicle_number;
            /**
             * Kept as a plain String; nothing here checks its format.
             */
            private String h5_url;
            private String time;
            private String day_week;

            public String getVehicle_number() {
                return vehicle_number;
            }

            public void setVehicle_number(String vehicle_number) {
                this.vehicle_number = vehicle_number;
            }

            public String getLesson_ids() {
                return lesson_ids;
            }

            public void setLesson_ids(String lesson_ids) {
                this.lesson_ids = lesson_ids;
            }

            public String getCourse_end_should() {
                return course_end_should;
            }

            public void setCourse_end_should(String course_end_should) {
                this.course_end_should = course_end_should;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCourse_date() {
                return course_date;
            }

            public void setCourse_date(String course_date) {
                this.course_date = course_date;
            }

            public String getTime_start() {
                return time_start;
            }

            public void setTime_start(String time_start) {
                this.time_start = time_start;
            }

            public String getTime_end() {
                return time_end;
            }

            public void setTime_end(String time_end) {
                this.time_end = time_end;
            }

            /**
             * Returns the same Object reference that was set; nothing is converted to a date or a
             * String here.
             */
            public Object getCourse_start() {
                return course_start;
            }

            public void setCourse_start(Object course_start) {
                this.course_start = course_start;
            }

            public Object getCourse_end() {
                return course_end;
            }

            public void setCourse_end(Object course_end) {
                this.course_end = course_end;
            }

            public String getRes_status() {
                return res_status;
            }

            public void setRes_status(String res_status) {
                this.res_status = res_status;
            }

            public String getIs_user_comment() {
                return is_user_comment;
            }

            public void setIs_user_comment(String is_user_comment) {
                this.is_user_comment = is_user_comment;
            }

            public String getSubject_id() {
                return subject_id;
            }

            public void setSubject_id(String subject_id) {
                this.subject_id = subject_id;
            }

            public String getCoach_name() {
                return coach_name;
            }

            public void setCoach_name(String coach_name) {
                this.coach_name = coach_name;
            }

            public String getCoach_id() {
                return coach_id;
            }

            public void setCoach_id(String coach_id) {
                this.coach_id = coach_id;
            }

            public String getCoach_phone() {
                return coach_phone;
            }

            public void setCoach_phone(String coach_phone) {
                this.coach_phone = coach_phone;
            }

            public String getDriving_name() {
                return driving_name;
            }

            public void setDriving_name(String driving_name) {
                this.driving_name = driving_name;
            }

            public String getDriving_id() {
                return driving_id;
            }

            public void setDriving_id(String driving_id) {
                this.driving_id = driving_id;
            }

            public String getStudy_status() {
                return study_status;
            }

            public void setStudy_status(String study_status) {
                this.study_status = study_status;
            }

            /**
             * rate_time and comfirm_time are Objects, and both read null until their setters run.
             */
            public Object getRate_time() {
                return rate_time;
            }

            public void setRate_time(Object rate_time) {
                this.rate_time = rate_time;
            }

            public Object getComfirm_time() {
                return comfirm_time;
            }

            public void setComfirm_time(Object comfirm_time) {
                this.comfirm_time = comfirm_time;
            }

            public Object getRemark() {
                return remark;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }

            public Object getTopic() {
                return topic;
            }

            public void setTopic(Object topic) {
                this.topic = topic;
            }

            public String getMid() {
                return mid;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

            public Object getLesson_id() {
                return lesson_id;
            }

            public void setLesson_id(Object lesson_id) {
                this.lesson_id = lesson_id;
            }

            public Object getMember_lesson_id() {
                return member_lesson_id;
            }

            public void setMember_lesson_id(Object member_lesson_id) {
                this.member_lesson_id = member_lesson_id;
            }

            public String getCoach_headimg() {
                return coach_headimg;
            }

            public void setCoach_headimg(String coach_headimg) {
                this.coach_headimg = coach_headimg;
            }

            public String getH5_url() {
                return h5_url;
            }

            public void setH5_url(String h5_url) {
                this.h5_url = h5_url;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getIs_cancel_open() {
                return is_cancel_open;
            }

            public void setIs_cancel_open(String is_cancel_open) {
                this.is_cancel_open = is_cancel_open;
            }

            public String getDay_week() {
                return day_week;
            }

            public void setDay_week(String day_week) {
                this.day_week = day_week;
            }
        }
    }
}
