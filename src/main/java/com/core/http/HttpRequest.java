package com.core.http;

import android.content.Context;

import com.core.activity.BaseActivity;

import java.util.Map;

/**
 * One form post to the server. The reply comes back as a Message whose what is the request code
 * and whose arg1 is the tag; see RequestManager.
 */
public class HttpRequest {

    /**
     * 0: url-encoded form, 1: multipart form with the files.
     */
    private int postType = 0;
    private final Map<String, String> params;
    private final int what;
    private int tag;
    private String url;
    private Context context;
    /**
     * Form field name -> local file path.
     */
    private Map<String, String> files;
    /**
     * When set, every file is sent under this one field name (e.g. "fee_imgs[]") instead of its
     * map key.
     */
    private String fileField;

    public HttpRequest(Map<String, String> params, int what) {
        this.params = params;
        this.what = what;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public int getWhat() {
        return what;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public Map<String, String> getFiles() {
        return files;
    }

    public void setFiles(Map<String, String> files) {
        this.files = files;
    }

    public String getFileField() {
        return fileField;
    }

    public void addFileField(String fileField) {
        this.fileField = fileField;
    }

    /**
     * The tag the http call is filed under, so a screen can cancel its own calls when it closes.
     */
    public Object getRequestTag() {
        if (context instanceof BaseActivity) {
            return ((BaseActivity) context).getRequestTag();
        }
        return context == null ? null : context.getClass().getName();
    }

    /**
     * Two requests are the same when they post the same code and form to the same address, so a
     * repeated request replaces the waiting one in RequestManager.requests.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HttpRequest)) return false;
        HttpRequest other = (HttpRequest) o;
        return what == other.what && tag == other.tag
                && (url == null ? other.url == null : url.equals(other.url))
                && (params == null ? other.params == null : params.equals(other.params));
    }

    @Override
    public int hashCode() {
        int h = what;
        h = 31 * h + tag;
        h = 31 * h + (url == null ? 0 : url.hashCode());
        h = 31 * h + (params == null ? 0 : params.hashCode());
        return h;
    }
}
