package com.obsavex.ksk.bean;

/**
 * A greeting or hello phrase; selected marks the one to send.
 */
public class OftenLanguageBean {

    private String id;
    private String type;
    private String content;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
