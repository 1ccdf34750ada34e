/*
 * Pairs a String ins_combo_id with an int is_selected. An unset is_selected reads 0, the same as
 * an explicit 0.
 */
package com.meldetec.app.bean;

public class InsData {

    private String ins_combo_id;
    private int is_selected;

    public String getIns_combo_id() {
        return ins_combo_id;
    }

    public void setIns_combo_id(String ins_combo_id) {
        this.ins_combo_id = ins_combo_id;
    }

    public int getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(int is_selected) {
        this.is_selected = is_selected;
    }
}
