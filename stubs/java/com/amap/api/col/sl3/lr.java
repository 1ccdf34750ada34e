/*
 * Stand-in for an internal of AMap's SDK (com.amap.api.col.sl3, served by no registry reachable
 * here), written from its caller ll: one HTTP request of the SDK: its URL,
 * query parameters, headers and body, the connect (a) and read (b) time-outs in milliseconds and
 * the proxy (c) to go through.
 */
package com.amap.api.col.sl3;

import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.Map;

public abstract class lr {
    public int a = 20000;
    public int b = 20000;
    public Proxy c = null;

    public abstract String getURL();

    public abstract Map<String, String> getRequestHead();

    public abstract Map<String, String> getParams();

    /** The body to post; null sends a GET. */
    public byte[] getEntityBytes() {
        return null;
    }

    public boolean isIPRequest() {
        return false;
    }

    public String getIPDNSName() {
        return "";
    }

    public boolean isIgnoreGZip() {
        return false;
    }

    /** The URL with the parameters appended as its query. */
    public String b() {
        String url = getURL();
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    public byte[] c() {
        return getEntityBytes();
    }
}
