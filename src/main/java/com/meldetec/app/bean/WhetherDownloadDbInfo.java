package com.meldetec.app.bean;

import com.core.bean.BaseBean;

/**
 * Reply of constant/checkNeedDownload: whether a newer question bank zip is to be downloaded, and
 * from where.
 */
public class WhetherDownloadDbInfo extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /** "true" asks for a download. */
        private String need_download;
        private String msg;
        /** The address of the zip. */
        private String url;

        public String getNeed_download() {
            return need_download;
        }

        public void setNeed_download(String need_download) {
            this.need_download = need_download;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
