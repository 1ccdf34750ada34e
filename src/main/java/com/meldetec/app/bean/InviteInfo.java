/*
 * Holds the invitation code reply as text fields plus one boolean, each with a plain getter and
 * setter and no checks.
 */
package com.meldetec.app.bean;

/**
 * Data of the invitation code reply.
 */
public class InviteInfo {

    private String invite_code;
    private String invite_name;
    /**
     * Text, so showing it needs no parsing, but comparing it with another price does.
     */
    private String invite_price;
    private String description;
    /**
     * Kept as the text given; no date parsing happens here.
     */
    private String end_date;
    /** true when the code is a phone number. */
    private boolean is_phone_number;

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getInvite_name() {
        return invite_name;
    }

    public void setInvite_name(String invite_name) {
        this.invite_name = invite_name;
    }

    public String getInvite_price() {
        return invite_price;
    }

    public void setInvite_price(String invite_price) {
        this.invite_price = invite_price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    /**
     * The getter name is "is" put before the field name, since the field itself already begins
     * with is_; it returns false until set.
     */
    public boolean isIs_phone_number() {
        return is_phone_number;
    }

    public void setIs_phone_number(boolean is_phone_number) {
        this.is_phone_number = is_phone_number;
    }
}
