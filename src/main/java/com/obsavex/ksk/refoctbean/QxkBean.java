package com.obsavex.ksk.refoctbean;

/**
 * The text of a tip or status message.
 */
public class QxkBean {

    private String content;

    public String getContent() {
        return content;
    }
}
