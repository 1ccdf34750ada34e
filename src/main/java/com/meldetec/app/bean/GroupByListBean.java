/*
 * Holds one list entry with eleven fields, all Strings except the int status, and a getter and
 * setter for each. status and status_str are stored separately, so nothing here keeps them
 * consistent.
 */
package com.meldetec.app.bean;

import java.io.Serializable;

public class GroupByListBean implements Serializable{

    private String act_group_id;
    private int status;
    private String act_type;
    private String status_str;
    private String act_desc;
    private String combo_name;
    /**
     * Both prices are text. For example, new BigDecimal("99.00").subtract(new BigDecimal("79.00"))
     * yields 20.00, while a null price makes the BigDecimal constructor throw
     * NullPointerException.
     */
    private String combo_former_price;
    private String combo_later_price;
    /**
     * end_time is a String here, unlike the long group_end_time in GroupByDetailBean.
     */
    private String end_time;
    private String open_group_name;
    /**
     * need_person is a String, so a count check needs Integer.parseInt first; for example,
     * parseInt("2") gives 2.
     */
    private String need_person;

    public String getAct_group_id() {
        return act_group_id;
    }

    public void setAct_group_id(String act_group_id) {
        this.act_group_id = act_group_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAct_type() {
        return act_type;
    }

    public void setAct_type(String act_type) {
        this.act_type = act_type;
    }

    public String getAct_desc() {
        return act_desc;
    }

    public void setAct_desc(String act_desc) {
        this.act_desc = act_desc;
    }

    public String getCombo_name() {
        return combo_name;
    }

    public void setCombo_name(String combo_name) {
        this.combo_name = combo_name;
    }

    public String getCombo_former_price() {
        return combo_former_price;
    }

    public void setCombo_former_price(String combo_former_price) {
        this.combo_former_price = combo_former_price;
    }

    public String getCombo_later_price() {
        return combo_later_price;
    }

    public void setCombo_later_price(String combo_later_price) {
        this.combo_later_price = combo_later_price;
    }

    public String getOpen_group_name() {
        return open_group_name;
    }

    public void setOpen_group_name(String open_group_name) {
        this.open_group_name = open_group_name;
    }

    public String getNeed_person() {
        return need_person;
    }

    public void setNeed_person(String need_person) {
        this.need_person = need_person;
    }

    public String getStatus_str() {
        return status_str;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
