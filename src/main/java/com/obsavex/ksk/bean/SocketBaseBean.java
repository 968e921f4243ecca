package com.obsavex.ksk.bean;

/** A frame of the IM socket: its type and its payload. */
public class SocketBaseBean<T> {

    private String type;
    private T data;

    public String getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
