package com.obsavex.ksk.bean;

/**
 * EventBus event carrying a message word, such as "refreshCouponCount", and optional data.
 */
public class EventBusBean<T> {

    private String message;
    private T data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
