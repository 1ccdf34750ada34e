/*
 * Holds the start-up data in three parts: the newest app version with its notes and download link,
 * a patch flag with its link, and shared settings such as contact details and page links. Each
 * part is a static nested class with plain getters and setters. Every value is kept as text, flags
 * and version codes included.
 */
package com.meldetec.app.bean;

/**
 * Data of the version and settings reply read at start.
 */
public class VersionAndSetInfo {

    /**
     * Each part is null until set, so a reply lacking one leaves its getter returning null.
     */
    private VersionInfoBean version_info;
    private PatchInfoBean patch_info;
    private CommonInfoBean common_info;

    public VersionInfoBean getVersion_info() {
        return version_info;
    }

    public void setVersion_info(VersionInfoBean version_info) {
        this.version_info = version_info;
    }

    public PatchInfoBean getPatch_info() {
        return patch_info;
    }

    public void setPatch_info(PatchInfoBean patch_info) {
        this.patch_info = patch_info;
    }

    public CommonInfoBean getCommon_info() {
        return common_info;
    }

    public void setCommon_info(CommonInfoBean common_info) {
        this.common_info = common_info;
    }

    public static class VersionInfoBean {

        /**
         * version and versionCode are both strings; a caller comparing versionCode with the app's
         * own numeric code must parse it first, and nothing here guards against a value that is
         * not a number.
         */
        private String version;
        private String versionCode;
        /**
         * The force flag is text, not a boolean, so it is compared by value; it is null until set.
         */
        private String is_force;
        private String content;
        /**
         * Download link for the new package, stored as given.
         */
        private String apk_url;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public String getIs_force() {
            return is_force;
        }

        public void setIs_force(String is_force) {
            this.is_force = is_force;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getApk_url() {
            return apk_url;
        }

        public void setApk_url(String apk_url) {
            this.apk_url = apk_url;
        }
    }

    public static class PatchInfoBean {

        /**
         * The patch flag is text like is_force, stored beside the link it refers to.
         */
        private String is_patch;
        private String patch_url;

        public String getIs_patch() {
            return is_patch;
        }

        public void setIs_patch(String is_patch) {
            this.is_patch = is_patch;
        }

        public String getPatch_url() {
            return patch_url;
        }

        public void setPatch_url(String patch_url) {
            this.patch_url = patch_url;
        }
    }

    /**
     * Contact address and phone, three page links and an activity title, all as text.
     */
    public static class CommonInfoBean {

        private String contact_address;
        /**
         * The phone number is a string, so leading zeros and separators survive as sent.
         */
        private String contact_phone;
        private String open_learn_url;
        private String common_problem_url;
        private String user_accord_url;
        private String active_title;

        public String getContact_address() {
            return contact_address;
        }

        public void setContact_address(String contact_address) {
            this.contact_address = contact_address;
        }

        public String getContact_phone() {
            return contact_phone;
        }

        public void setContact_phone(String contact_phone) {
            this.contact_phone = contact_phone;
        }

        public String getOpen_learn_url() {
            return open_learn_url;
        }

        public void setOpen_learn_url(String open_learn_url) {
            this.open_learn_url = open_learn_url;
        }

        public String getCommon_problem_url() {
            return common_problem_url;
        }

        public void setCommon_problem_url(String common_problem_url) {
            this.common_problem_url = common_problem_url;
        }

        public String getUser_accord_url() {
            return user_accord_url;
        }

        public void setUser_accord_url(String user_accord_url) {
            this.user_accord_url = user_accord_url;
        }

        public String getActive_title() {
            return active_title;
        }

        public void setActive_title(String active_title) {
            this.active_title = active_title;
        }
    }
}
