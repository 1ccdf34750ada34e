/*
 * Plain holders for the city list reply, one list per group. Served cities are Comparable, so a
 * list of them can be ordered by their index letter with a standard sort.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * Data of the city list reply: cities already served and cities coming soon.
 */
public class AllCityInfo {

    /**
     * Cities already served; null when the reply omits the list.
     */
    private List<OpenNowBean> open_now;
    /**
     * Cities coming soon carry only a name.
     */
    private List<OpenSoonBean> open_soon;

    public List<OpenNowBean> getOpen_now() {
        return open_now;
    }

    public void setOpen_now(List<OpenNowBean> open_now) {
        this.open_now = open_now;
    }

    public List<OpenSoonBean> getOpen_soon() {
        return open_soon;
    }

    public void setOpen_soon(List<OpenSoonBean> open_soon) {
        this.open_soon = open_soon;
    }

    public static class OpenNowBean implements Comparable<OpenNowBean> {

        /**
         * City code, kept apart from the display name.
         */
        private String code;
        private String name;
        /** Index letter of the city. */
        private String sort;

        /**
         * Cities are listed by their index letter.
         */
        @Override
        public int compareTo(OpenNowBean another) {
            // A missing letter counts as the empty string, which sorts before any letter: null,
            // "B", "A" order as null, "A", "B".
            String mine = sort == null ? "" : sort;
            String other = another.getSort() == null ? "" : another.getSort();
            // String.compareTo compares code units, so it is case-sensitive and "Z" sorts before
            // "a"; another must not itself be null.
            return mine.compareTo(other);
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }

    public static class OpenSoonBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
