/*
 * Holds personal-centre values: four int badge counts, two string flags, a notification time, a
 * share block, a list of name and phone pairs, and a list of service entries. The data field has
 * this same type, so one class describes both an outer wrapper and its inner payload. When data is
 * set, the values are read through getData() rather than from the wrapper's own fields.
 * ShareAppcomboInfoBean, XczjPhoneBean and MyServiceBean are plain static holders reached through
 * the outer getters.
 */
package com.meldetec.app.bean;

import com.core.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Because data is of this type, reads go one level down, e.g. getData().getCourse_bage().
 * getData() on the inner object returns null unless something set it.
 */
public class PersonalCenterBean extends BaseBean implements Serializable {

    /**
     * Set when the whole reply is parsed into this class (the old personal centre); it then holds
     * the reply's data, and the fields below stay empty.
     */
    private PersonalCenterBean data;
    /**
     * The four badge counts are ints, so a count never set stays 0, which reads the same as a real
     * zero.
     */
    private int course_bage;
    private int dis_scancode_bage;
    private int evaluate_bage;
    private int finished_bage;
    /**
     * is_open_curri_send and is_sign_learncar_agreement are strings, so yes/no tests on them
     * compare text with equals and must allow for null.
     */
    private String is_open_curri_send;
    /**
     * A primitive long that defaults to 0, so a comparison against it before it is set sees 0
     * rather than null.
     */
    private long last_notifi_time;

    private String is_sign_learncar_agreement;

    public PersonalCenterBean getData() {
        return data;
    }

    public void setData(PersonalCenterBean data) {
        this.data = data;
    }

    public String getIs_sign_learncar_agreement() {
        return is_sign_learncar_agreement;
    }

    public void setIs_sign_learncar_agreement(String is_sign_learncar_agreement) {
        this.is_sign_learncar_agreement = is_sign_learncar_agreement;
    }

    public long getLast_notifi_time() {
        return last_notifi_time;
    }

    public void setLast_notifi_time(long last_notifi_time) {
        this.last_notifi_time = last_notifi_time;
    }

    public String getIs_open_curri_send() {
        return is_open_curri_send;
    }

    public void setIs_open_curri_send(String is_open_curri_send) {
        this.is_open_curri_send = is_open_curri_send;
    }

    public int getCourse_bage() {
        return course_bage;
    }

    public void setCourse_bage(int course_bage) {
        this.course_bage = course_bage;
    }

    public int getDis_scancode_bage() {
        return dis_scancode_bage;
    }

    public void setDis_scancode_bage(int dis_scancode_bage) {
        this.dis_scancode_bage = dis_scancode_bage;
    }

    public int getEvaluate_bage() {
        return evaluate_bage;
    }

    public void setEvaluate_bage(int evaluate_bage) {
        this.evaluate_bage = evaluate_bage;
    }

    public int getFinished_bage() {
        return finished_bage;
    }

    public void setFinished_bage(int finished_bage) {
        this.finished_bage = finished_bage;
    }


    /**
     * These three fields are declared after the accessors above. Their position in the class has
     * no effect on how they are stored or read.
     */
    private ShareAppcomboInfoBean share_appcombo_info;
    /**
     * Each XczjPhoneBean pairs a realname with a phone, both strings. The list is null until set.
     */
    private List<XczjPhoneBean> xczj_phone;
    private List<MyServiceBean> my_service;

    public ShareAppcomboInfoBean getShare_appcombo_info() {
        return share_appcombo_info;
    }

    public void setShare_appcombo_info(ShareAppcomboInfoBean share_appcombo_info) {
        this.share_appcombo_info = share_appcombo_info;
    }

    public List<XczjPhoneBean> getXczj_phone() {
        return xczj_phone;
    }

    public void setXczj_phone(List<XczjPhoneBean> xczj_phone) {
        this.xczj_phone = xczj_phone;
    }

    public List<MyServiceBean> getMy_service() {
        return my_service;
    }

    public void setMy_service(List<MyServiceBean> my_service) {
        this.my_service = my_service;
    }

    /**
     * Four strings describing one share entry: URL, title, description and image. Nothing here
     * checks that the URL or image is well formed.
     */
    public static class ShareAppcomboInfoBean {
        private String share_url;
        private String share_title;
        private String share_des;
        private String share_img;

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_des() {
            return share_des;
        }

        public void setShare_des(String share_des) {
            this.share_des = share_des;
        }

        public String getShare_img() {
            return share_img;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }
    }

    public static class XczjPhoneBean {
        private String realname;
        private String phone;

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    public static class MyServiceBean {
        private String service_name;
        private String service_icon;
        private String jump_type;
        private String web_url;
        /**
         * native_type and web_type are ints while jump_type is a string. The class does not tie
         * them together, so the caller decides which one governs an entry.
         */
        private int native_type;
        private int web_type;
        /**
         * imageID and redNumber use camelCase while the other fields use underscores, so
         * name-based binding looks for those exact spellings. Both are ints that are 0 until set.
         */
        private int imageID;
        private int redNumber;

        public int getRedNumber() {
            return redNumber;
        }

        public void setRedNumber(int redNumber) {
            this.redNumber = redNumber;
        }

        public int getImageID() {
            return imageID;
        }

        public void setImageID(int imageID) {
            this.imageID = imageID;
        }

        public String getService_name() {
            return service_name;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public String getService_icon() {
            return service_icon;
        }

        public void setService_icon(String service_icon) {
            this.service_icon = service_icon;
        }

        public String getJump_type() {
            return jump_type;
        }

        public void setJump_type(String jump_type) {
            this.jump_type = jump_type;
        }

        public String getWeb_url() {
            return web_url;
        }

        public void setWeb_url(String web_url) {
            this.web_url = web_url;
        }

        public int getNative_type() {
            return native_type;
        }

        public void setNative_type(int native_type) {
            this.native_type = native_type;
        }

        public int getWeb_type() {
            return web_type;
        }

        public void setWeb_type(int web_type) {
            this.web_type = web_type;
        }
    }
}
