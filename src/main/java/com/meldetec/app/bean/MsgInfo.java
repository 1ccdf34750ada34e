package com.meldetec.app.bean;

import com.core.bean.BaseBean;

import java.util.List;

/**
 * Reply of user/get_msg: the messages waiting for the user. type "1" is a notice, "2" asks for
 * a confirmation (confirm_url).
 */
public class MsgInfo extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String confirm_url;
        private String content;
        private String type;

        public String getConfirm_url() {
            return confirm_url;
        }

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
