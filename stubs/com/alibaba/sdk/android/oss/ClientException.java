package com.alibaba.sdk.android.oss;

/**
 * Stand-in for the Alibaba OSS client's exception: the upload failed on this side (network, file).
 */
public class ClientException extends Exception {

    public ClientException(Throwable cause) {
        super(cause);
    }
}
