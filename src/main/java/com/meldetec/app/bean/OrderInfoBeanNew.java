/*
 * Holds the order detail as text fields, int flags and four lists of nested types. The data field
 * has this class's own type, so one class serves both reads named in the class comment. When only
 * data is parsed, the top-level fields are filled; when the whole reply is parsed, the same fields
 * sit one level down, under getData(). Every getter returns its field as stored, with no fallback
 * from one level to the other.
 */
package com.meldetec.app.bean;

import com.core.bean.BaseBean;

import java.util.List;

/**
 * Data of the order detail reply. The order screen parses the reply's data into this class; the
 * order info screen parses the whole reply, and then data holds the same fields.
 */
public class OrderInfoBeanNew extends BaseBean {

    /**
     * Same type as the outer object, so the inner object also has its own data field and BaseBean
     * part. Which level holds a value depends on how the reply was read: read whole, the order
     * code is reached as getData().getOrder_code().
     */
    private OrderInfoBeanNew data;
    private String order_code;
    private String show_time;
    private String show_msg;
    /** 1 shows the amount still to pay. */
    private int is_show_thispay_info;
    private String sign_scheme;
    /**
     * Amount kept as text; the is_show_thispay_info flag decides whether it is shown, and no sum
     * is made here.
     */
    private String surplus_amount;
    /**
     * Text; comparing it with an amount means parsing both.
     */
    private String min_limit_price;
    /** 1 for a group-buy order. */
    private int is_act_order;
    /**
     * An int flag like is_act_order, so it reads 0 until set.
     */
    private int is_new_act_detail;
    /**
     * Text id stored apart from is_act_order; nothing here ties the two together.
     */
    private String act_group_id;
    private List<ComboInfoBean> combo_info;
    /**
     * order_info and order_sub_info share OrderInfoBean, so each is a list of label and value
     * rows; they differ only in the field that holds them.
     */
    private List<OrderInfoBean> order_info;
    private List<OrderInfoBean> order_sub_info;
    /**
     * Null until set; each entry pairs an int type with a button title.
     */
    private List<ShowBtnInfoBean> show_btn_info;

    public OrderInfoBeanNew getData() {
        return data;
    }

    public void setData(OrderInfoBeanNew data) {
        this.data = data;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public String getShow_msg() {
        return show_msg;
    }

    public void setShow_msg(String show_msg) {
        this.show_msg = show_msg;
    }

    public int getIs_show_thispay_info() {
        return is_show_thispay_info;
    }

    public void setIs_show_thispay_info(int is_show_thispay_info) {
        this.is_show_thispay_info = is_show_thispay_info;
    }

    public String getSign_scheme() {
        return sign_scheme;
    }

    public void setSign_scheme(String sign_scheme) {
        this.sign_scheme = sign_scheme;
    }

    public String getSurplus_amount() {
        return surplus_amount;
    }

    public void setSurplus_amount(String surplus_amount) {
        this.surplus_amount = surplus_amount;
    }

    public String getMin_limit_price() {
        return min_limit_price;
    }

    public void setMin_limit_price(String min_limit_price) {
        this.min_limit_price = min_limit_price;
    }

    public int getIs_act_order() {
        return is_act_order;
    }

    public void setIs_act_order(int is_act_order) {
        this.is_act_order = is_act_order;
    }

    public int getIs_new_act_detail() {
        return is_new_act_detail;
    }

    public void setIs_new_act_detail(int is_new_act_detail) {
        this.is_new_act_detail = is_new_act_detail;
    }

    public String getAct_group_id() {
        return act_group_id;
    }

    public void setAct_group_id(String act_group_id) {
        this.act_group_id = act_group_id;
    }

    public List<ComboInfoBean> getCombo_info() {
        return combo_info;
    }

    public void setCombo_info(List<ComboInfoBean> combo_info) {
        this.combo_info = combo_info;
    }

    public List<OrderInfoBean> getOrder_info() {
        return order_info;
    }

    public void setOrder_info(List<OrderInfoBean> order_info) {
        this.order_info = order_info;
    }

    public List<OrderInfoBean> getOrder_sub_info() {
        return order_sub_info;
    }

    public void setOrder_sub_info(List<OrderInfoBean> order_sub_info) {
        this.order_sub_info = order_sub_info;
    }

    public List<ShowBtnInfoBean> getShow_btn_info() {
        return show_btn_info;
    }

    public void setShow_btn_info(List<ShowBtnInfoBean> show_btn_info) {
        this.show_btn_info = show_btn_info;
    }

    /**
     * One item of combo_info; show_price and cost_details are text as shown, with no number in
     * this type.
     */
    public static class ComboInfoBean {

        private String img;
        private String title;
        private String sub_title;
        private String show_price;
        private String cost_details;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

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

        public String getShow_price() {
            return show_price;
        }

        public void setShow_price(String show_price) {
            this.show_price = show_price;
        }

        public String getCost_details() {
            return cost_details;
        }

        public void setCost_details(String cost_details) {
            this.cost_details = cost_details;
        }
    }

    /**
     * One label and value row, both text; name_value holds the value for the label in name.
     */
    public static class OrderInfoBean {

        private String name;
        private String name_value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName_value() {
            return name_value;
        }

        public void setName_value(String name_value) {
            this.name_value = name_value;
        }
    }

    /**
     * type is an int, so it reads 0 until set; title is the shown text.
     */
    public static class ShowBtnInfoBean {

        private int type;
        private String title;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
