package com.obsavex.majiabao.base;

/**
 * The vest package's name for the server's answer {@link com.common.sns.bean.BaseBean}.
 */
public class BaseBean<T> extends com.common.sns.bean.BaseBean<T> {
}
