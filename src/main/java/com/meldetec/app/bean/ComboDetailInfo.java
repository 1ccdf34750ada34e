/*
 * Holds one course package's detail: image sources, descriptive text blocks, share data and a list
 * of driving schools, all with plain getters and setters and no logic. Text fields such as
 * service_commitment, cost_details and introduce are passed on as given; nothing here parses or
 * trims them. ShareAppcomboInfoBean groups the four share strings, and DrivingDataBean describes
 * one school. Every reference starts null until it is set.
 */
package com.meldetec.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of the combo (course package) detail reply.
 */
public class ComboDetailInfo {

    /**
     * Image addresses in the given order; readers must allow for both a null and an empty list.
     */
    private List<String> src;
    /**
     * A String flag, so compare it as text, not as a number; calling equals on a literal also
     * copes with null.
     */
    private String is_open_group;
    private String service_commitment;
    private String cost_details;
    private String introduce;
    private ShareAppcomboInfoBean share_appcombo_info;
    /**
     * Declared as ArrayList, not List, so setDriving_data accepts only an ArrayList; a plain List
     * from elsewhere must first be copied into one.
     */
    private ArrayList<DrivingDataBean> driving_data;
    // Read by the older combo page (ui.fragment.mine.ComboDetailFragment).
    private String kefu;
    /**
     * inservice, outservice, explain, condition and qa are further text blocks kept as plain
     * strings beside kefu.
     */
    private String inservice;
    private String outservice;
    private String explain;
    private String condition;
    private String qa;

    public List<String> getSrc() {
        return src;
    }

    public void setSrc(List<String> src) {
        this.src = src;
    }

    public String getIs_open_group() {
        return is_open_group;
    }

    public void setIs_open_group(String is_open_group) {
        this.is_open_group = is_open_group;
    }

    public String getService_commitment() {
        return service_commitment;
    }

    public void setService_commitment(String service_commitment) {
        this.service_commitment = service_commitment;
    }

    public String getCost_details() {
        return cost_details;
    }

    public void setCost_details(String cost_details) {
        this.cost_details = cost_details;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public ShareAppcomboInfoBean getShare_appcombo_info() {
        return share_appcombo_info;
    }

    public void setShare_appcombo_info(ShareAppcomboInfoBean share_appcombo_info) {
        this.share_appcombo_info = share_appcombo_info;
    }

    public ArrayList<DrivingDataBean> getDriving_data() {
        return driving_data;
    }

    public void setDriving_data(ArrayList<DrivingDataBean> driving_data) {
        this.driving_data = driving_data;
    }

    public String getKefu() {
        return kefu;
    }

    public void setKefu(String kefu) {
        this.kefu = kefu;
    }

    public String getInservice() {
        return inservice;
    }

    public void setInservice(String inservice) {
        this.inservice = inservice;
    }

    public String getOutservice() {
        return outservice;
    }

    public void setOutservice(String outservice) {
        this.outservice = outservice;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getQa() {
        return qa;
    }

    public void setQa(String qa) {
        this.qa = qa;
    }

    /**
     * Title, description, image and link for sharing the package; all four stay null until set, so
     * check them before building a share.
     */
    public static class ShareAppcomboInfoBean {

        private String share_title;
        private String share_des;
        private String share_img;
        private String share_url;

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

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }

    /**
     * One school offered with the package. HomeSignupDeatilBean.DrivingDataBean shares this simple
     * name but holds only name, distancetext and school_code, so code using both must qualify the
     * names.
     */
    public static class DrivingDataBean {

        private String id;
        private String name;
        private String school_code;
        private String logo;
        /**
         * star is a String; parse it before comparing schools by rating.
         */
        private String star;
        private String short_depict;
        private String remark_school;
        private String distancetext;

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

        public String getSchool_code() {
            return school_code;
        }

        public void setSchool_code(String school_code) {
            this.school_code = school_code;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getShort_depict() {
            return short_depict;
        }

        public void setShort_depict(String short_depict) {
            this.short_depict = short_depict;
        }

        public String getRemark_school() {
            return remark_school;
        }

        public void setRemark_school(String remark_school) {
            this.remark_school = remark_school;
        }

        public String getDistancetext() {
            return distancetext;
        }

        public void setDistancetext(String distancetext) {
            this.distancetext = distancetext;
        }
    }
}
