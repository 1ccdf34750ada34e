/*
 * Holds the same nine fields, with the same types, as PaySuccessBean, declared in a different
 * order: four int flags, an order code, a sign scheme, an agreement flag and link, and ag_id.
 * There is no shared supertype, so values move between the two classes only by copying each field,
 * and a change to one class's fields is not reflected in the other.
 */
package com.meldetec.app.bean;

import java.io.Serializable;

public class PaySuccessByCardBean  implements Serializable{


    /**
     * is_member, is_go_open_freepay, is_act_order and open_aod_type are ints that read 0 when
     * unset.
     */
    private int is_member;
    private String sign_scheme;
    private int is_go_open_freepay;
    private int is_act_order;
    private String order_code;
    private int open_aod_type;
    /**
     * is_go_sign_agreement is a string and stays null when unset, so compare it with equals after
     * a null check.
     */
    private String is_go_sign_agreement;
    private String ag_id;
    private String sign_agreement_url;

    public int getIs_member() {
        return is_member;
    }

    public void setIs_member(int is_member) {
        this.is_member = is_member;
    }

    public String getSign_scheme() {
        return sign_scheme;
    }

    public void setSign_scheme(String sign_scheme) {
        this.sign_scheme = sign_scheme;
    }

    public int getIs_go_open_freepay() {
        return is_go_open_freepay;
    }

    public void setIs_go_open_freepay(int is_go_open_freepay) {
        this.is_go_open_freepay = is_go_open_freepay;
    }

    public int getIs_act_order() {
        return is_act_order;
    }

    public void setIs_act_order(int is_act_order) {
        this.is_act_order = is_act_order;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public int getOpen_aod_type() {
        return open_aod_type;
    }

    public void setOpen_aod_type(int open_aod_type) {
        this.open_aod_type = open_aod_type;
    }

    public String getAg_id() {
        return ag_id;
    }

    public void setAg_id(String ag_id) {
        this.ag_id = ag_id;
    }

    public String getIs_go_sign_agreement() {
        return is_go_sign_agreement;
    }

    public void setIs_go_sign_agreement(String is_go_sign_agreement) {
        this.is_go_sign_agreement = is_go_sign_agreement;
    }

    public String getSign_agreement_url() {
        return sign_agreement_url;
    }

    public void setSign_agreement_url(String sign_agreement_url) {
        this.sign_agreement_url = sign_agreement_url;
    }
}
