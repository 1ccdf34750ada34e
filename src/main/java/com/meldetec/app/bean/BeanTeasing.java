/*
 * Holds the complaint form reply: BaseBean is extended and a DataBean with one tips text is added
 * as data.
 */
package com.meldetec.app.bean;

import com.core.bean.BaseBean;

/**
 * Reply of the complaint (teasing) form.
 */
public class BeanTeasing extends BaseBean {

    /**
     * Null until set, so getData().getTips() throws when it is missing.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String tips;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
