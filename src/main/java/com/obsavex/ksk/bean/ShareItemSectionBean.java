package com.obsavex.ksk.bean;

/**
 * A row of the record list: a date header ("date,amount") or one record.
 */
public class ShareItemSectionBean {

    public final boolean isHeader;
    public final String header;
    public final ShareitemBean record;

    public ShareItemSectionBean(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.record = null;
    }

    public ShareItemSectionBean(ShareitemBean item) {
        this.isHeader = false;
        this.header = null;
        this.record = item;
    }
}
