package com.core.http;

import com.core.bean.BaseBean;

import java.util.List;

/**
 * One parsed server reply: {"success":"true","code":..,"msg":"..","data":..}. data holds an object
 * reply, resultList a list reply; the other stays null. success, code and msg are BaseBean's.
 */
public class ReqResult<T> extends BaseBean {

    private T data;
    private List<T> resultList;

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
