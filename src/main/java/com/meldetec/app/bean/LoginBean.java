/*
 * Holds the signed-in account as text fields and one int flag, on top of whatever BaseBean
 * carries. Being Serializable, an instance can go through Java serialization, and every field
 * declared here is a String or an int.
 */
package com.meldetec.app.bean;

import com.core.bean.BaseBean;

import java.io.Serializable;

/**
 * Data of the login and register replies: the account to keep.
 */
public class LoginBean extends BaseBean implements Serializable {

    /**
     * Stored as given; this class neither checks nor clears it.
     */
    private String token;
    private String phone;
    private String name;
    private String head_img;
    private String curr_day;
    private String realname;
    private String identity;
    /**
     * An int, so it reads 0 until set; member_id is kept apart as text.
     */
    private int is_member;
    private String member_id;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getCurr_day() {
        return curr_day;
    }

    public void setCurr_day(String curr_day) {
        this.curr_day = curr_day;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public int getIs_member() {
        return is_member;
    }

    public void setIs_member(int is_member) {
        this.is_member = is_member;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }
}
