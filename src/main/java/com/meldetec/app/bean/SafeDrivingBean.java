/*
 * Holds the safe driving page in two parts: a header with the user's name, a title and four link
 * addresses, and a list of video groups. Each group has a heading and its own list of videos. To
 * reach one video you go from the group list to a group, then to its video list, then to the item.
 * Every level may be null when it was never set, so each step needs its own null check.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * Data of the safe driving page: the greeting header and the video groups.
 */
public class SafeDrivingBean {

    /**
     * header and allvideo are independent, so either can be present without the other.
     */
    private HeaderBean header;
    /**
     * allvideo keeps the groups in the order they were set; for example,
     * allvideo.get(1).getVideo_list().get(0) is the first video of the second group.
     */
    private List<AllvideoBean> allvideo;

    public HeaderBean getHeader() {
        return header;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public List<AllvideoBean> getAllvideo() {
        return allvideo;
    }

    public void setAllvideo(List<AllvideoBean> allvideo) {
        this.allvideo = allvideo;
    }

    public static class HeaderBean {

        /**
         * user_name and title are display text that is kept as given.
         */
        private String user_name;
        private String title;
        /**
         * The four addresses are separate fields. Each one that was never set is null, so each
         * must be checked before it is opened.
         */
        private String fear_heart_url;
        private String speed_esthesia_url;
        private String blind_zone_url;
        private String risk_url;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFear_heart_url() {
            return fear_heart_url;
        }

        public void setFear_heart_url(String fear_heart_url) {
            this.fear_heart_url = fear_heart_url;
        }

        public String getSpeed_esthesia_url() {
            return speed_esthesia_url;
        }

        public void setSpeed_esthesia_url(String speed_esthesia_url) {
            this.speed_esthesia_url = speed_esthesia_url;
        }

        public String getBlind_zone_url() {
            return blind_zone_url;
        }

        public void setBlind_zone_url(String blind_zone_url) {
            this.blind_zone_url = blind_zone_url;
        }

        public String getRisk_url() {
            return risk_url;
        }

        public void setRisk_url(String risk_url) {
            this.risk_url = risk_url;
        }
    }

    /**
     * One group of videos under one heading. An empty video_list and a null one are different
     * cases for a caller.
     */
    public static class AllvideoBean {

        private String header_title;
        /**
         * The list is returned by reference, so changes made through the getter alter this group.
         */
        private List<VideoListBean> video_list;

        public String getHeader_title() {
            return header_title;
        }

        public void setHeader_title(String header_title) {
            this.header_title = header_title;
        }

        public List<VideoListBean> getVideo_list() {
            return video_list;
        }

        public void setVideo_list(List<VideoListBean> video_list) {
            this.video_list = video_list;
        }

        public static class VideoListBean {

            /**
             * A video's id is text, and its equality is string equality.
             */
            private String id;
            private String video_title;
            private String video_des;
            /**
             * video_src and video_href are separate addresses; nothing here derives one from the
             * other.
             */
            private String video_src;
            private String video_href;
            /**
             * video_time is display text and is not parsed into a duration.
             */
            private String video_time;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getVideo_title() {
                return video_title;
            }

            public void setVideo_title(String video_title) {
                this.video_title = video_title;
            }

            public String getVideo_des() {
                return video_des;
            }

            public void setVideo_des(String video_des) {
                this.video_des = video_des;
            }

            public String getVideo_src() {
                return video_src;
            }

            public void setVideo_src(String video_src) {
                this.video_src = video_src;
            }

            public String getVideo_href() {
                return video_href;
            }

            public void setVideo_href(String video_href) {
                this.video_href = video_href;
            }

            public String getVideo_time() {
                return video_time;
            }

            public void setVideo_time(String video_time) {
                this.video_time = video_time;
            }
        }
    }
}
