package com.obsavex.ksk.bean;

/**
 * One frame of the IM socket (and one entry of a message history): its type, its data and the id
 * of the request it answers.
 */
public class SocketBaseBean<T> {

    private String type;
    private T data;
    private String _request_id;

    public String getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    public String get_request_id() {
        return _request_id;
    }
}
