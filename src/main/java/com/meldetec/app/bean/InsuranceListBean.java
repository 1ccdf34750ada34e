/*
 * Holds one insurance row of the checkout choice as plain fields, each with a getter and a setter.
 * Nothing here checks or converts a value, so the price stays text and every flag is an int that
 * reads 0 until a setter stores another number.
 */
package com.meldetec.app.bean;

/**
 * One insurance of the insurance choice at checkout.
 */
public class InsuranceListBean {

    /**
     * Identifier of the row, stored as given; the class defines no comparison, so two rows with
     * the same id stay separate objects.
     */
    private String ins_combo_id;
    private String name;
    /**
     * Text, not a number: any sum over rows must parse it first.
     */
    private String price;
    private String des;
    /** 1 for the insurance that goes with the course (it cannot be unticked). */
    private int is_ins;
    /** 1 when ticked. */
    private int is_selected;
    /**
     * An int flag like is_ins and is_selected, so it reads 0 until set.
     */
    private int is_open_note;
    private String note_content;
    private int is_open_details;
    private String open_url;

    public String getIns_combo_id() {
        return ins_combo_id;
    }

    public void setIns_combo_id(String ins_combo_id) {
        this.ins_combo_id = ins_combo_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getIs_ins() {
        return is_ins;
    }

    public void setIs_ins(int is_ins) {
        this.is_ins = is_ins;
    }

    public int getIs_selected() {
        return is_selected;
    }

    /**
     * Stores any int without looking at is_ins, so the rule on is_ins has to be kept by the
     * caller.
     */
    public void setIs_selected(int is_selected) {
        this.is_selected = is_selected;
    }

    public int getIs_open_note() {
        return is_open_note;
    }

    public void setIs_open_note(int is_open_note) {
        this.is_open_note = is_open_note;
    }

    public String getNote_content() {
        return note_content;
    }

    public void setNote_content(String note_content) {
        this.note_content = note_content;
    }

    public int getIs_open_details() {
        return is_open_details;
    }

    public void setIs_open_details(int is_open_details) {
        this.is_open_details = is_open_details;
    }

    public String getOpen_url() {
        return open_url;
    }

    public void setOpen_url(String open_url) {
        this.open_url = open_url;
    }
}
