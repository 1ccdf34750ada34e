package com.meldetec.app.utils;

import com.meldetec.app.bean.AlipayInfo;

/**
 * Keeps the last Alipay order the older pay pages received (their callers store it just before
 * starting Alipay).
 */
public class AlipayInfoCache {

    private static AlipayInfo alipayInfo;

    public static void save(AlipayInfo info) {
        alipayInfo = info;
    }
}
