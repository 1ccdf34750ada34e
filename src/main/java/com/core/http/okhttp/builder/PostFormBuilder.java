/*
 * Fluent builder that gathers url, tag, callback id and form fields; build hands them unchanged to
 * a RequestCall.
 */
package com.core.http.okhttp.builder;

import com.core.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the address, form fields and tag of one form post.
 */
public class PostFormBuilder {

    private String url;
    private Object tag;
    private int id;
    /**
     * LinkedHashMap keeps fields in the order added; adding a key again replaces its value but
     * keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostFormBuilder id(int id) {
        this.id = id;
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(url, tag, id, params);
    }
}
