package com.obsavex.ksk.bean;

/**
 * The server's answer to a list request: a code ("0" is success), a message and the page.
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
