package com.obsavex.ksk.bean;

/**
 * A rule of the call pop-up configuration: on which page ("MainActivity0", a fragment or a label)
 * an incoming call shows, and how ("1" floating window, "2" answer page).
 */
public class CallSystemBean {

    private String class_name;
    private String show_incoming_calls;

    public String getClass_name() {
        return class_name;
    }

    public String getShow_incoming_calls() {
        return show_incoming_calls;
    }
}
