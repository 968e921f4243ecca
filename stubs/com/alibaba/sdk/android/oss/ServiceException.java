package com.alibaba.sdk.android.oss;

/**
 * Stand-in for the Alibaba OSS client's exception: the storage service refused the upload.
 */
public class ServiceException extends Exception {

    private final int statusCode;

    public ServiceException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
