/*
 * Holds the pay result as a list of orders, each with its order code and group-buy flag as text;
 * success, code and msg come from BaseBean.
 */
package com.meldetec.app.bean;

import com.core.bean.BaseBean;

import java.util.List;

/**
 * Reply of the pay result query.
 */
public class PayCallBackInfo extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /** 1 for a group-buy order, 0 for a plain order. */
        private String is_act_order;
        private String order_code;

        /**
         * Text here, unlike the int is_act_order of OrderInfoBeanNew, so a test reads
         * "1".equals(...) rather than == 1.
         */
        public String getIs_act_order() {
            return is_act_order;
        }

        public void setIs_act_order(String is_act_order) {
            this.is_act_order = is_act_order;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }
    }
}
