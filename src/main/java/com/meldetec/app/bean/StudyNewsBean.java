/*
 * Holds a list response whose entries are LearnCarInfo items. Each item has seven String fields:
 * an id, an image URL, a title, a time, a read count, an open URL and a share description. Only
 * getters and setters exist, with no parsing or checks.
 */
package com.meldetec.app.bean;

import com.core.bean.BaseBean;

import java.util.List;

public class StudyNewsBean extends BaseBean {

    /**
     * Null, not an empty list, before setData; getData returns this same list object.
     */
    private List<LearnCarInfo> data;

    public List<LearnCarInfo> getData() {
        return data;
    }

    public void setData(List<LearnCarInfo> data) {
        this.data = data;
    }

    /**
     * LearnCarInfo does not implement Serializable, so it cannot be put into an intent extra as a
     * Serializable.
     */
    public static class LearnCarInfo {

        private String id;
        private String art_imgurl;
        private String art_title;
        /**
         * Time and read count stay as text, so sorting entries by either one needs parsing first;
         * as strings, "9" sorts after "10".
         */
        private String art_time;
        private String art_readcount;
        private String open_url;
        private String share_des;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getArt_imgurl() {
            return art_imgurl;
        }

        public void setArt_imgurl(String art_imgurl) {
            this.art_imgurl = art_imgurl;
        }

        public String getArt_title() {
            return art_title;
        }

        public void setArt_title(String art_title) {
            this.art_title = art_title;
        }

        public String getArt_time() {
            return art_time;
        }

        public void setArt_time(String art_time) {
            this.art_time = art_time;
        }

        public String getArt_readcount() {
            return art_readcount;
        }

        public void setArt_readcount(String art_readcount) {
            this.art_readcount = art_readcount;
        }

        public String getOpen_url() {
            return open_url;
        }

        public void setOpen_url(String open_url) {
            this.open_url = open_url;
        }

        public String getShare_des() {
            return share_des;
        }

        public void setShare_des(String share_des) {
            this.share_des = share_des;
        }
    }
}
