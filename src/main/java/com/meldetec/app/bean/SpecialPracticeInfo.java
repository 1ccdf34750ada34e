package com.meldetec.app.bean;

/**
 * One chapter of the special practice list, built from the local question tables.
 */
public class SpecialPracticeInfo {

    private String chapterid;
    private String title;
    /** Number of questions, as text. */
    private String count;
    private String img;
    private String img_url;
    /** Drawable shown when there is no img_url. */
    private int img_res;

    public String getChapterid() {
        return chapterid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getImg_res() {
        return img_res;
    }

    public void setImg_res(int img_res) {
        this.img_res = img_res;
    }
}
