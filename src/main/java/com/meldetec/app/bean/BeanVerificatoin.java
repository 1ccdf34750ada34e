package com.meldetec.app.bean;

import com.core.bean.BaseBean;

/**
 * Reply asking for the slide verification before an SMS code is sent: the page and its time limit
 * in seconds. Most screens parse the reply's data into this class; the old login screen parses the
 * whole reply, and then data holds the same fields.
 */
public class BeanVerificatoin extends BaseBean {

    private BeanVerificatoin data;
    private String url;
    private int time_limit;

    public BeanVerificatoin getData() {
        return data;
    }

    public void setData(BeanVerificatoin data) {
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTime_limit() {
        return time_limit;
    }

    public void setTime_limit(int time_limit) {
        this.time_limit = time_limit;
    }
}
