/*
 * Groups one applicant's name, an int type, an amount string, a result URL, two ID-card image
 * strings, one BankInfoBean and a list of FailListBean records. The classes only store values and
 * validate nothing. The bank block and failure records are reached through the outer getters and
 * are returned as the same objects that were set. No class here overrides equals or hashCode, so
 * two beans with identical values still compare as different objects.
 */
package com.meldetec.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NewApplyCompensateBean implements Serializable {


    /**
     * type is an int, so an unset type reads as 0 and cannot be told apart from an explicit 0.
     */
    private int type;
    private String name;
    /**
     * enroll_amount, like fail_amount below, is a string; arithmetic on it needs parsing first,
     * and parsing a blank or non-numeric string throws NumberFormatException.
     */
    private String enroll_amount;
    private String result_url;
    private BankInfoBean bank_info;
    private String id_card_img1;
    private String id_card_img2;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only ArrayList or its
     * subclasses; the getter returns that same list, so edits by a caller change the bean's
     * contents.
     */
    private ArrayList<FailListBean> fail_list;

    public String getId_card_img1() {
        return id_card_img1;
    }

    public void setId_card_img1(String id_card_img1) {
        this.id_card_img1 = id_card_img1;
    }

    public String getId_card_img2() {
        return id_card_img2;
    }

    public void setId_card_img2(String id_card_img2) {
        this.id_card_img2 = id_card_img2;
    }

    public String getResult_url() {
        return result_url;
    }

    public void setResult_url(String result_url) {
        this.result_url = result_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnroll_amount() {
        return enroll_amount;
    }

    public void setEnroll_amount(String enroll_amount) {
        this.enroll_amount = enroll_amount;
    }

    public ArrayList<FailListBean> getFail_list() {
        return fail_list;
    }

    public void setFail_list(ArrayList<FailListBean> fail_list) {
        this.fail_list = fail_list;
    }

    public BankInfoBean getBank_info() {
        return bank_info;
    }

    public void setBank_info(BankInfoBean bank_info) {
        this.bank_info = bank_info;
    }

    /**
     * All six bank fields are strings, including bank_number, so leading zeros in an account
     * number are kept exactly as given, e.g. "0012" stays "0012" rather than becoming 12.
     */
    public static class BankInfoBean implements Serializable{
        private String bank_number;
        private String own_bank;
        private String sub_bank;
        private String bank_city;
        private String bank_province;
        /**
         * own_bank and own_bank_name are separate fields; setting one leaves the other unchanged,
         * so the two can disagree.
         */
        private String own_bank_name;

        public String getBank_number() {
            return bank_number;
        }

        public void setBank_number(String bank_number) {
            this.bank_number = bank_number;
        }

        public String getOwn_bank() {
            return own_bank;
        }

        public void setOwn_bank(String own_bank) {
            this.own_bank = own_bank;
        }

        public String getSub_bank() {
            return sub_bank;
        }

        public void setSub_bank(String sub_bank) {
            this.sub_bank = sub_bank;
        }

        public String getBank_city() {
            return bank_city;
        }

        public void setBank_city(String bank_city) {
            this.bank_city = bank_city;
        }

        public String getBank_province() {
            return bank_province;
        }

        public void setBank_province(String bank_province) {
            this.bank_province = bank_province;
        }

        public String getOwn_bank_name() {
            return own_bank_name;
        }

        public void setOwn_bank_name(String own_bank_name) {
            this.own_bank_name = own_bank_name;
        }
    }

    /**
     * fail_id is an int while the other three fields are strings; an unset fail_id reads as 0, the
     * same as an explicit 0.
     */
    public static class FailListBean implements Serializable {
        private int fail_id;
        private String fail_name;
        private String fail_time;
        private String fail_amount;

        public int getFail_id() {
            return fail_id;
        }

        public void setFail_id(int fail_id) {
            this.fail_id = fail_id;
        }

        public String getFail_name() {
            return fail_name;
        }

        public void setFail_name(String fail_name) {
            this.fail_name = fail_name;
        }

        public String getFail_time() {
            return fail_time;
        }

        public void setFail_time(String fail_time) {
            this.fail_time = fail_time;
        }

        public String getFail_amount() {
            return fail_amount;
        }

        public void setFail_amount(String fail_amount) {
            this.fail_amount = fail_amount;
        }
    }
}
