package com.meldetec.app.bean;

import com.core.bean.BaseBean;

/**
 * Data of the lesson booking reply. is_go_pay 1 means the booking waits for payment of order_code.
 */
public class ChooseCourseInfo extends BaseBean {

    private int is_go_pay;
    private String order_code;

    public int getIs_go_pay() {
        return is_go_pay;
    }

    public void setIs_go_pay(int is_go_pay) {
        this.is_go_pay = is_go_pay;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }
}
