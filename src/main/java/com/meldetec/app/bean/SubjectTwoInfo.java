package com.meldetec.app.bean;

import com.core.bean.BaseBean;

import java.io.Serializable;

/**
 * Subject-two reply of the older version: only the course tabs (handed to the "my courses" page as "ordertabs") are read.
 */
public class SubjectTwoInfo extends BaseBean {

    public static class DataBean {

        public static class OrderTabsBean implements Serializable {
            private String text;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
