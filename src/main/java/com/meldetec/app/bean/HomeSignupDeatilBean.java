/*
 * Holds the home page data as flags and lists: banners, package cards, nearby schools, step nodes
 * and, for members, action buttons, videos and learning news. The flags mix types: is_member and
 * is_show_customerservice are ints, while is_show_trylearn is a String. The three member lists and
 * each package's label_depict have getters but no setters, so only code that writes the private
 * fields directly can fill them, and until then they return null. Every other list also starts
 * null, so readers must check each one before iterating.
 */
package com.meldetec.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the home page for learners who have not signed up yet.
 */
public class HomeSignupDeatilBean {

    /** 1 when the learner is already a member. */
    private int is_member;
    /**
     * Null until set; check it before iterating.
     */
    private List<BannerBean> slider_data;
    /** "1" shows the free trial card. */
    private String is_show_trylearn;
    /**
     * An int flag, unlike the String is_show_trylearn, so it is tested as a number.
     */
    private int is_show_customerservice;
    private List<ComboDataBean> combo_data;
    private List<DrivingDataBean> driving_data;
    private List<NodeDataBean> node_data;
    /** A member's home (the older sign-up tab): shortcut buttons, safe-driving videos, learning news. */
    private List<DataBean.IndexActionData> indexAction_data;
    private List<DataBean.VideoListBean> video_list;
    private List<StudyNewsBean.LearnCarInfo> learncar_info;

    /**
     * The three getters below have no matching setters, so this class's methods cannot fill these
     * lists; they stay null unless something writes the fields directly.
     */
    public List<DataBean.IndexActionData> getIndexAction_data() {
        return indexAction_data;
    }

    public List<DataBean.VideoListBean> getVideo_list() {
        return video_list;
    }

    public List<StudyNewsBean.LearnCarInfo> getLearncar_info() {
        return learncar_info;
    }

    public int getIs_member() {
        return is_member;
    }

    public void setIs_member(int is_member) {
        this.is_member = is_member;
    }

    public List<BannerBean> getSlider_data() {
        return slider_data;
    }

    public void setSlider_data(List<BannerBean> slider_data) {
        this.slider_data = slider_data;
    }

    /**
     * A String, so test it with "1".equals(getIs_show_trylearn()), which also gives false when the
     * value is null; == would compare identity, not content.
     */
    public String getIs_show_trylearn() {
        return is_show_trylearn;
    }

    public void setIs_show_trylearn(String is_show_trylearn) {
        this.is_show_trylearn = is_show_trylearn;
    }

    public int getIs_show_customerservice() {
        return is_show_customerservice;
    }

    public void setIs_show_customerservice(int is_show_customerservice) {
        this.is_show_customerservice = is_show_customerservice;
    }

    public List<ComboDataBean> getCombo_data() {
        return combo_data;
    }

    public void setCombo_data(List<ComboDataBean> combo_data) {
        this.combo_data = combo_data;
    }

    public List<DrivingDataBean> getDriving_data() {
        return driving_data;
    }

    public void setDriving_data(List<DrivingDataBean> driving_data) {
        this.driving_data = driving_data;
    }

    public List<NodeDataBean> getNode_data() {
        return node_data;
    }

    public void setNode_data(List<NodeDataBean> node_data) {
        this.node_data = node_data;
    }

    /**
     * One package card; price is a String passed on as given.
     */
    public static class ComboDataBean {

        private String id;
        private String combo_name;
        private String combo_des;
        private String combo_p_logo;
        private String price;
        /** The package's labels (the older sign-up tab tracks them on a click). */
        private List<String> label_depict;

        /**
         * Like the member lists, label_depict has a getter only; it stays null unless written into
         * the field directly, so check it before iterating.
         */
        public List<String> getLabel_depict() {
            return label_depict;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCombo_name() {
            return combo_name;
        }

        public void setCombo_name(String combo_name) {
            this.combo_name = combo_name;
        }

        public String getCombo_des() {
            return combo_des;
        }

        public void setCombo_des(String combo_des) {
            this.combo_des = combo_des;
        }

        public String getCombo_p_logo() {
            return combo_p_logo;
        }

        public void setCombo_p_logo(String combo_p_logo) {
            this.combo_p_logo = combo_p_logo;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * A school entry with only name, distance text and school code. It is not the same class as
     * ComboDetailInfo.DrivingDataBean despite the shared simple name, so code using both must
     * qualify them.
     */
    public static class DrivingDataBean {

        private String name;
        private String distancetext;
        private String school_code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDistancetext() {
            return distancetext;
        }

        public void setDistancetext(String distancetext) {
            this.distancetext = distancetext;
        }

        public String getSchool_code() {
            return school_code;
        }

        public void setSchool_code(String school_code) {
            this.school_code = school_code;
        }
    }

    /**
     * One step node: name and sub_name for text, icon_url for the image and open_url for the
     * target; nothing here checks that the addresses are well formed.
     */
    public static class NodeDataBean {

        private String name;
        private String sub_name;
        private String icon_url;
        private String open_url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSub_name() {
            return sub_name;
        }

        public void setSub_name(String sub_name) {
            this.sub_name = sub_name;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getOpen_url() {
            return open_url;
        }

        public void setOpen_url(String open_url) {
            this.open_url = open_url;
        }
    }

    /**
     * Entries of the home page's action buttons and video list.
     */
    public static class DataBean {

        /**
         * One action button; href and jump are both strings, and nothing here decides which one a
         * tap uses.
         */
        public static class IndexActionData {

            private String title;
            private String src;
            private String href;
            private String jump;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSrc() {
                return src;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public String getHref() {
                return href;
            }

            public void setHref(String href) {
                this.href = href;
            }

            public String getJump() {
                return jump;
            }

            public void setJump(String jump) {
                this.jump = jump;
            }
        }

        /**
         * Implements Serializable on its own, unlike the outer bean and IndexActionData, so a
         * single video entry can be written with Java serialization without the page around it.
         */
        public static class VideoListBean implements Serializable {

            private String id;
            private String title;
            private String src;
            private String href;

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

            public String getSrc() {
                return src;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public String getHref() {
                return href;
            }

            public void setHref(String href) {
                this.href = href;
            }
        }
    }
}
