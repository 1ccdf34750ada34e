/*
 * Holds the voice list as a title plus a list of recordings, each with a title, a shown length and
 * an address, all text with plain getters and setters.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * Data of the light (lamp) exam voice list.
 */
public class LightAudioBean {

    private String title;
    /**
     * Null until set; the setter keeps the passed list itself, so later changes to that list show
     * here.
     */
    private List<VoiceListBean> voice_list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<VoiceListBean> getVoice_list() {
        return voice_list;
    }

    public void setVoice_list(List<VoiceListBean> voice_list) {
        this.voice_list = voice_list;
    }

    public static class VoiceListBean {

        private String title;
        /** Length of the recording, as shown. */
        private String time;
        /**
         * Text as given; nothing here checks its form.
         */
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
