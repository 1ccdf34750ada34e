package com.meldetec.app.bean;

import android.text.TextUtils;

public class BankBean implements Comparable<BankBean> {
    private String name;
    private char sort;
    private String pinyin;

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public char getSort() {
        return sort;
    }

    public void setSort(char sort) {
        this.sort = sort;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Orders by pinyin. If this bean's pinyin is null or empty, it reports equal to any other
     * bean, whatever the other holds.
     */
    @Override
    public int compareTo(BankBean o) {
        if (TextUtils.isEmpty(this.pinyin))
            return 0;
        return this.pinyin.compareTo(o.getPinyin());
    }

}
