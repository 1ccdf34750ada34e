package com.core.bean;

import java.io.Serializable;

/**
 * Common part of every server reply: {"success":"true","code":..,"msg":"..","data":..}.
 * Replies read whole (RequestCallback, the *Request classes) are parsed into a subclass that adds
 * its own data field.
 */
public class BaseBean implements Serializable {

    private String success;
    private int code;
    private String msg;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
