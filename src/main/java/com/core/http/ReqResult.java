package com.core.http;

import java.util.List;

/**
 * One parsed server reply: {"success":"true","code":..,"msg":"..","data":..}. data holds an object
 * reply, resultList a list reply; the other stays null.
 */
public class ReqResult<T> {

    private String success;
    private int code;
    private String msg;
    private T data;
    private List<T> resultList;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public List<T> getResultList() {
        return resultList;
    }

    public void setResultList(List<T> resultList) {
        this.resultList = resultList;
    }
}
