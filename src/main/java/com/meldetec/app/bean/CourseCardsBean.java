/*
 * Holds one course-card payload as a tree of plain value objects. The outer object keeps three
 * Strings and references to a NodeBean, a UserGuideBean, a list of OrderListBean rows and a
 * PayNodeBean. The nested types hold only scalar fields, except NodeBean, which also wraps an
 * InfoBean. Every type here implements Serializable, so the whole tree can be written as one unit
 * as long as the list it holds is a serializable List. No method computes anything: each getter
 * returns the stored field and each setter replaces it, so state is shared only through the
 * references handed out, and unset parts stay null or zero.
 */
package com.meldetec.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a member here changes that value, and copies serialized before the change then fail to
 * read back with an InvalidClassException.
 */
public class CourseCardsBean implements Serializable{

    /**
     * is_open_curri_send and is_show_complain have flag-like names but are held as Strings, so any
     * check on them compares text. Both are null until set, so put the literal on the left of
     * equals to avoid a NullPointerException.
     */
    private String is_open_curri_send;
    private String evaluate_winner_herf;
    private String is_show_complain;
    /**
     * Stays null until setNode is called, so a reader must check it before reaching into
     * getNode().getInfo().
     */
    private NodeBean node;
    private UserGuideBean user_guide;
    /**
     * Field names use snake_case and the accessors keep that spelling, so any binding by field
     * name expects keys spelled exactly like these fields.
     */
    private List<OrderListBean> order_list;
    /**
     * Unlike its siblings, this field is public, so it can be read or replaced directly as well as
     * through getTiming_pay_node and setTiming_pay_node. Both paths touch the same reference.
     */
    public PayNodeBean timing_pay_node;

    public String getIs_open_curri_send() {
        return is_open_curri_send;
    }

    public void setIs_open_curri_send(String is_open_curri_send) {
        this.is_open_curri_send = is_open_curri_send;
    }

    public String getEvaluate_winner_herf() {
        return evaluate_winner_herf;
    }

    public void setEvaluate_winner_herf(String evaluate_winner_herf) {
        this.evaluate_winner_herf = evaluate_winner_herf;
    }

    public String getIs_show_complain() {
        return is_show_complain;
    }

    public void setIs_show_complain(String is_show_complain) {
        this.is_show_complain = is_show_complain;
    }

    public NodeBean getNode() {
        return node;
    }

    /**
     * Replaces the whole NodeBean reference, so the previous NodeBean and its InfoBean are no
     * longer reachable from this bean.
     */
    public void setNode(NodeBean node) {
        this.node = node;
    }

    public UserGuideBean getUser_guide() {
        return user_guide;
    }

    public void setUser_guide(UserGuideBean user_guide) {
        this.user_guide = user_guide;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by
     * every other holder of this bean. It is null if no list was ever set.
     */
    public List<OrderListBean> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<OrderListBean> order_list) {
        this.order_list = order_list;
    }

    public PayNodeBean getTiming_pay_node() {
        return timing_pay_node;
    }

    /**
     * Writes the same public field that a direct assignment to timing_pay_node would.
     */
    public void setTiming_pay_node(PayNodeBean timing_pay_node) {
        this.timing_pay_node = timing_pay_node;
    }

    /**
     * Static, nested and Serializable, so it is written out along with the outer bean and can be
     * built without an outer instance.
     */
    public static class NodeBean implements Serializable {

        /**
         * A primitive int, so an absent value reads as 0 and cannot be told apart from an explicit
         * 0.
         */
        private int block_show;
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
         * Two levels deep: it is reached as getNode().getInfo(), and each step needs its own null
         * check.
         */
        public static class InfoBean implements Serializable {

            private String title;
            private String sub_title;
            /**
             * start_date is kept as text while last_node_time below is a long, so the two are not
             * directly comparable; any comparison needs start_date parsed first.
             */
            private String start_date;
            /**
             * Declared as a long rather than an int, so values above Integer.MAX_VALUE
             * (2147483647) fit without overflow.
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
     * Unlike the outer bean's String fields, every flag-like field here is a primitive int, so
     * missing values read as 0.
     */
    public static class UserGuideBean implements Serializable {

        private int is_choosecoach;
        private int is_had_time;
        private int is_user_selectclass;
        /**
         * text and href are the only reference-typed fields in this class and stay null when
         * unset.
         */
        private String text;
        private String href;
        private int status;
        private int is_had_coach;

        public int getIs_choosecoach() {
            return is_choosecoach;
        }

        public void setIs_choosecoach(int is_choosecoach) {
            this.is_choosecoach = is_choosecoach;
        }

        public int getIs_had_time() {
            return is_had_time;
        }

        public void setIs_had_time(int is_had_time) {
            this.is_had_time = is_had_time;
        }

        public int getIs_user_selectclass() {
            return is_user_selectclass;
        }

        public void setIs_user_selectclass(int is_user_selectclass) {
            this.is_user_selectclass = is_user_selectclass;
        }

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

        public int getIs_had_coach() {
            return is_had_coach;
        }

        public void setIs_had_coach(int is_had_coach) {
            this.is_had_coach = is_had_coach;
        }
    }

    /**
     * The widest type in the file. Of its 32 fields, is_user_pay is the only primitive, eight are
     * typed Object, and the rest are Strings.
     */
    public static class OrderListBean implements Serializable {

        private String order_code;
        /**
         * The only primitive in this row, so an unset value reads as 0. The is_user_comment and
         * is_cancel_open flags below are Strings and read as null instead.
         */
        private int is_user_pay;
        private String vehicle_number;
        /**
         * lesson_ids is a single String and lesson_id is an Object. Nothing in this class splits
         * the first or ties it to the second.
         */
        private String lesson_ids;
        private String course_end_should;
        private String id;
        private String course_date;
        /**
         * time_start and time_end are Strings, while course_start and course_end below are Object,
         * so the two pairs need different checks when read.
         */
        private String time_start;
        private String time_end;
        /**
         * Typed Object, so it holds whatever value was set, of any class. A reader must test it
         * with instanceof before casting, because a cast to the wrong type throws
         * ClassCastException; an unset value is null.
         */
        private Object course_start;
        private Object course_end;
        private String res_status;
        private String is_user_comment;
        private String subject_id;
        private String coach_name;
        private String coach_id;
        private String coach_phone;
        private String driving_name;
        private String driving_id;
        private String study_status;
        /**
         * rate_time, comfirm_time, remark and topic share the same Object typing and need the same
         * type check before use.
         */
        private Object rate_time;
        private Object comfirm_time;
        private Object remark;
        private Object topic;
        private String mid;
        /**
         * Typed Object like member_lesson_id below, unlike the String id and mid fields of the
         * same row.
         */
        private Object lesson_id;
        private Object member_lesson_id;
        private String coach_headimg;
        private String h5_url;
        private String time;
        private String is_cancel_open;
        private String day_week;

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public int getIs_user_pay() {
            return is_user_pay;
        }

        public void setIs_user_pay(int is_user_pay) {
            this.is_user_pay = is_user_pay;
        }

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
         * Returns the raw Object as stored with no conversion, so the caller decides how to
         * interpret it.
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

    /**
     * Holds only two String fields. Its order_code has the same name as the field in OrderListBean
     * and in CreateOrderInfo, though nothing here links them.
     */
    public static class PayNodeBean implements Serializable {

        private String order_code;
        private String text;

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
