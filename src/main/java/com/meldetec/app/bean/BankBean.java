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
     * Orders by pinyin. Beans whose pinyin is null or empty report equal to each other and
     * sort before beans that have pinyin.
     */
    @Override
    public int compareTo(BankBean o) {
        if (TextUtils.isEmpty(this.pinyin) || TextUtils.isEmpty(o.getPinyin()))
            return (TextUtils.isEmpty(this.pinyin) ? 0 : 1) - (TextUtils.isEmpty(o.getPinyin()) ? 0 : 1);
        return this.pinyin.compareTo(o.getPinyin());
    }

}
