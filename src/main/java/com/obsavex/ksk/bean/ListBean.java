package com.obsavex.ksk.bean;

import java.util.List;

/**
 * The data of a list answer.
 */
public class ListBean<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
