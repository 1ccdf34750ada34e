/*
 * Plain holder for the group-buy detail reply: a description, a list of purchasable combos, and a
 * list of progress steps. Every value is a string or a list of strings, and no conversion happens
 * here. The accessors keep the snake_case field names, so renaming a field changes its getter and
 * setter names too.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * Data of the group-buy activity detail reply.
 */
public class ActivitiesDetailInfo {

    /**
     * Description text of the activity, stored as given.
     */
    private String details_depict;
    /**
     * Combos on offer; null when the reply carries none.
     */
    private List<ComboDataBean> combo_data;
    /**
     * Steps of the activity's progress, in the order the list holds them; null when absent.
     */
    private List<NodeDataBean> node_data;

    public String getDetails_depict() {
        return details_depict;
    }

    public void setDetails_depict(String details_depict) {
        this.details_depict = details_depict;
    }

    public List<ComboDataBean> getCombo_data() {
        return combo_data;
    }

    public void setCombo_data(List<ComboDataBean> combo_data) {
        this.combo_data = combo_data;
    }

    public List<NodeDataBean> getNode_data() {
        return node_data;
    }

    public void setNode_data(List<NodeDataBean> node_data) {
        this.node_data = node_data;
    }

    /**
     * One combo: id, display name, logo, the normal price, the price with the activity's coupon,
     * and label lines.
     */
    public static class ComboDataBean {

        private String id;
        private String name;
        private String logo;
        private String price;
        /**
         * Coupon price is a separate string from price; nothing here computes one from the other.
         */
        private String activity_coupon_price;
        /**
         * Each string is one label line; the list may be null.
         */
        private List<String> label_depict;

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

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getActivity_coupon_price() {
            return activity_coupon_price;
        }

        public void setActivity_coupon_price(String activity_coupon_price) {
            this.activity_coupon_price = activity_coupon_price;
        }

        public List<String> getLabel_depict() {
            return label_depict;
        }

        public void setLabel_depict(List<String> label_depict) {
            this.label_depict = label_depict;
        }
    }

    /**
     * One progress step: its name, an image address, and whether it is reached.
     */
    public static class NodeDataBean {

        private String name;
        private String img_url;
        /** "1" when the step is reached. */
        private String is_light;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getIs_light() {
            return is_light;
        }

        public void setIs_light(String is_light) {
            this.is_light = is_light;
        }
    }
}
