/*
 * Holds what the group-buy share sends, in two parts: one for sharing with a single friend and one
 * for sharing with a group. Both parts have the same four text fields, because the group part
 * extends the friend part. Either part stays null until set.
 */
package com.meldetec.app.bean;

/**
 * Data of the group-buy share reply: what to share with a friend and with a group.
 */
public class ShareActivityInfo {

    /**
     * friend and group are separate objects, so filling one leaves the other null.
     */
    private FriendBean friend;
    private GroupBean group;

    public FriendBean getFriend() {
        return friend;
    }

    public void setFriend(FriendBean friend) {
        this.friend = friend;
    }

    public GroupBean getGroup() {
        return group;
    }

    public void setGroup(GroupBean group) {
        this.group = group;
    }

    /**
     * title, desc, link and imgurl are kept as given; nothing checks that link or imgurl is a
     * valid address.
     */
    public static class FriendBean {

        private String title;
        private String desc;
        /**
         * link and imgurl are separate texts, so a share can carry a link with no image, or an
         * image with no link.
         */
        private String link;
        private String imgurl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }
    }

    /** Same fields as FriendBean. */
    public static class GroupBean extends FriendBean {
    }
}
