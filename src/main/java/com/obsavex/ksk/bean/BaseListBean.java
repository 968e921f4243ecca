package com.obsavex.ksk.bean;

/**
 * A list answer of the API server: code, msg and data.list.
 */
public class BaseListBean<T> {

    private String code;
    private String msg;
    private ListBean<T> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ListBean<T> getData() {
        return data;
    }
}
