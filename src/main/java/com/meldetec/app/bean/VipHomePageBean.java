/*
 * Holds the members' home page data: a member flag, a progress text, a reading card with its share
 * data, banners, an assistant card and a list of course cards. AssistantBean and CourseBean both
 * describe their lines with DesBean and their lower buttons with BtmbtnBean, so one renderer for
 * each of these can serve both cards. The upper buttons of the assistant card use TopbtnBean,
 * which has the same two fields but is a separate class. Values are only stored and returned.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * Data of the members' home page: the assistant card, the course cards and the banners.
 */
public class VipHomePageBean {

    /**
     * is_member is an int, so an unset value reads 0; the other flag of this page, is_choosecoach
     * in AssistantBean, is a String and must be compared as text.
     */
    private int is_member;
    /**
     * Course progress kept as text, as sent; nothing here parses it.
     */
    private String course_process;
    /**
     * Null until set; its open_url and its share data are reached only through this object.
     */
    private StuReadData stu_read;
    /**
     * Banner entries in the order received.
     */
    private List<BannerBean> slider_data;
    /**
     * Null until set; every field of the assistant card is reached through it.
     */
    private AssistantBean assistant;
    /**
     * Course cards in the order received; null until set, so a caller checks it before looping.
     */
    private List<CourseBean> classlist;

    public int getIs_member() {
        return is_member;
    }

    public void setIs_member(int is_member) {
        this.is_member = is_member;
    }

    public String getCourse_process() {
        return course_process;
    }

    public void setCourse_process(String course_process) {
        this.course_process = course_process;
    }

    public StuReadData getStu_read() {
        return stu_read;
    }

    public void setStu_read(StuReadData stu_read) {
        this.stu_read = stu_read;
    }

    public List<BannerBean> getSlider_data() {
        return slider_data;
    }

    public void setSlider_data(List<BannerBean> slider_data) {
        this.slider_data = slider_data;
    }

    public AssistantBean getAssistant() {
        return assistant;
    }

    public void setAssistant(AssistantBean assistant) {
        this.assistant = assistant;
    }

    public List<CourseBean> getClasslist() {
        return classlist;
    }

    public void setClasslist(List<CourseBean> classlist) {
        this.classlist = classlist;
    }

    /**
     * A reading entry: the page it opens and the share data that goes with it.
     */
    public static class StuReadData {

        private String open_url;
        private ShareData shareInfo;

        public String getOpen_url() {
            return open_url;
        }

        public void setOpen_url(String open_url) {
            this.open_url = open_url;
        }

        public ShareData getShareInfo() {
            return shareInfo;
        }

        public void setShareInfo(ShareData shareInfo) {
            this.shareInfo = shareInfo;
        }
    }

    /**
     * Share data: title, description, image link and page link, all as text and stored as given.
     */
    public static class ShareData {

        private String title;
        private String desc;
        private String imageurl;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImageurl() {
            return imageurl;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * The assistant card: heading, time, order code, remaining amount, detail and points links, a
     * change-coach flag, an alert text, an exam-booking link and subject, plus a title with
     * coloured parts, description lines and two rows of buttons.
     */
    public static class AssistantBean {

        private String card_head;
        private String time;
        private String order_code;
        /**
         * The remaining amount is text, so it keeps any unit or formatting sent and needs parsing
         * before arithmetic.
         */
        private String surplus_amount;
        private String detail_url;
        private String points_url;
        /**
         * A String here, unlike the int of the same name in the timetable replies, so a check
         * written for one does not carry over to the other.
         */
        private String is_choosecoach;
        private String alert_text;
        /**
         * The exam-booking page (the older home page's action "11").
         */
        private String reserve_exam_url;
        private String subject;
        /**
         * Null until set, so the title's text and colour parts are only reachable once it is
         * filled.
         */
        private TitleBean title;
        private List<DesBean> des;
        /**
         * Upper and lower buttons use two classes with the same fields; since neither extends the
         * other, a list of one cannot be passed where the other is expected.
         */
        private List<TopbtnBean> topbtn;
        private List<BtmbtnBean> btmbtn;

        public String getCard_head() {
            return card_head;
        }

        public void setCard_head(String card_head) {
            this.card_head = card_head;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public String getSurplus_amount() {
            return surplus_amount;
        }

        public void setSurplus_amount(String surplus_amount) {
            this.surplus_amount = surplus_amount;
        }

        public String getDetail_url() {
            return detail_url;
        }

        public void setDetail_url(String detail_url) {
            this.detail_url = detail_url;
        }

        public String getPoints_url() {
            return points_url;
        }

        public void setPoints_url(String points_url) {
            this.points_url = points_url;
        }

        public String getIs_choosecoach() {
            return is_choosecoach;
        }

        public void setIs_choosecoach(String is_choosecoach) {
            this.is_choosecoach = is_choosecoach;
        }

        public String getAlert_text() {
            return alert_text;
        }

        public String getReserve_exam_url() {
            return reserve_exam_url;
        }

        public void setAlert_text(String alert_text) {
            this.alert_text = alert_text;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public TitleBean getTitle() {
            return title;
        }

        public void setTitle(TitleBean title) {
            this.title = title;
        }

        public List<DesBean> getDes() {
            return des;
        }

        public void setDes(List<DesBean> des) {
            this.des = des;
        }

        public List<TopbtnBean> getTopbtn() {
            return topbtn;
        }

        public void setTopbtn(List<TopbtnBean> topbtn) {
            this.topbtn = topbtn;
        }

        public List<BtmbtnBean> getBtmbtn() {
            return btmbtn;
        }

        public void setBtmbtn(List<BtmbtnBean> btmbtn) {
            this.btmbtn = btmbtn;
        }

        /**
         * A title: its full text and a list of strings to colour, kept apart from the text; this
         * class does not check that each listed string occurs in it.
         */
        public static class TitleBean {

            private String text;
            private List<String> color_text;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public List<String> getColor_text() {
                return color_text;
            }

            public void setColor_text(List<String> color_text) {
                this.color_text = color_text;
            }
        }
    }

    /**
     * One course card: course and subject ids, booking and class times, subject text, coach
     * details and car number, description lines and lower buttons. All of it is text; dates and
     * times are not parsed here.
     */
    public static class CourseBean {

        private String id;
        private String subject_id;
        private String reserve_date;
        private String class_begin;
        private String subject_des;
        private String course_date;
        private String course_end_time;
        private String coach_id;
        private String coach_name;
        /**
         * Phone kept as a string, so leading zeros and separators survive.
         */
        private String coach_phone;
        private String coach_headimg;
        private String car_number;
        private List<DesBean> des;
        /**
         * Lower buttons as sent, in order; nothing here splits them between the card and the
         * dialog.
         */
        private List<BtmbtnBean> btmbtn;
        /**
         * Buttons beyond the fourth, shown in the "more" dialog; filled on the phone, not by the server.
         */
        private List<BtmbtnBean> courseAlertDialogContent;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSubject_id() {
            return subject_id;
        }

        public void setSubject_id(String subject_id) {
            this.subject_id = subject_id;
        }

        public String getReserve_date() {
            return reserve_date;
        }

        public void setReserve_date(String reserve_date) {
            this.reserve_date = reserve_date;
        }

        public String getClass_begin() {
            return class_begin;
        }

        public void setClass_begin(String class_begin) {
            this.class_begin = class_begin;
        }

        public String getSubject_des() {
            return subject_des;
        }

        public void setSubject_des(String subject_des) {
            this.subject_des = subject_des;
        }

        public String getCourse_date() {
            return course_date;
        }

        public void setCourse_date(String course_date) {
            this.course_date = course_date;
        }

        public String getCourse_end_time() {
            return course_end_time;
        }

        public void setCourse_end_time(String course_end_time) {
            this.course_end_time = course_end_time;
        }

        public String getCoach_id() {
            return coach_id;
        }

        public void setCoach_id(String coach_id) {
            this.coach_id = coach_id;
        }

        public String getCoach_name() {
            return coach_name;
        }

        public void setCoach_name(String coach_name) {
            this.coach_name = coach_name;
        }

        public String getCoach_phone() {
            return coach_phone;
        }

        public void setCoach_phone(String coach_phone) {
            this.coach_phone = coach_phone;
        }

        public String getCoach_headimg() {
            return coach_headimg;
        }

        public void setCoach_headimg(String coach_headimg) {
            this.coach_headimg = coach_headimg;
        }

        public String getCar_number() {
            return car_number;
        }

        public void setCar_number(String car_number) {
            this.car_number = car_number;
        }

        public List<DesBean> getDes() {
            return des;
        }

        public void setDes(List<DesBean> des) {
            this.des = des;
        }

        public List<BtmbtnBean> getBtmbtn() {
            return btmbtn;
        }

        public void setBtmbtn(List<BtmbtnBean> btmbtn) {
            this.btmbtn = btmbtn;
        }

        /**
         * Returns null until setCourseAlertDialogContent has been called, and the same list object
         * afterwards.
         */
        public List<BtmbtnBean> getCourseAlertDialogContent() {
            return courseAlertDialogContent;
        }

        public void setCourseAlertDialogContent(List<BtmbtnBean> courseAlertDialogContent) {
            this.courseAlertDialogContent = courseAlertDialogContent;
        }
    }

    /**
     * One description line: a key, a value and the strings within it to colour; shared by the
     * assistant card and the course cards.
     */
    public static class DesBean {

        private String key_text;
        private String value_text;
        private List<String> color_text;

        public String getKey_text() {
            return key_text;
        }

        public void setKey_text(String key_text) {
            this.key_text = key_text;
        }

        public String getValue_text() {
            return value_text;
        }

        public void setValue_text(String value_text) {
            this.value_text = value_text;
        }

        public List<String> getColor_text() {
            return color_text;
        }

        public void setColor_text(List<String> color_text) {
            this.color_text = color_text;
        }
    }

    /**
     * A lower button: a title and a type, both text, so a type must be compared with equals
     * against its code.
     */
    public static class BtmbtnBean {

        private String title;
        private String type;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * An upper button with the same two text fields as BtmbtnBean, kept as its own class.
     */
    public static class TopbtnBean {

        private String title;
        private String type;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
