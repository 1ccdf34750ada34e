/*
 * Wraps one nested object whose only field is the description text; data and dsc are both null
 * until set, so a reader checks both before use.
 */
package com.meldetec.app.bean;

import com.core.bean.BaseBean;

/**
 * Reply listing the papers a learner must bring.
 */
public class NeedDataBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String dsc;

        public String getDsc() {
            return dsc;
        }

        public void setDsc(String dsc) {
            this.dsc = dsc;
        }
    }
}
