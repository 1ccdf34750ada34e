package com.meldetec.app.bean;

import com.core.bean.BaseBean;

import java.io.Serializable;

/**
 * The older login pages' reply of user/login, user/register and user/loginPass, read whole
 * (success, code, msg from BaseBean) with the signed-in account in data.
 */
public class LoginInfo extends BaseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String token;
        private String name;
        private String head_img;
        private String curr_day;

        public String getToken() {
            return token;
        }

        public String getName() {
            return name;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getCurr_day() {
            return curr_day;
        }
    }
}
