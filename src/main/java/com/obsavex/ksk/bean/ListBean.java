package com.obsavex.ksk.bean;

import java.util.List;

/**
 * One page of a list.
 */
public class ListBean<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
