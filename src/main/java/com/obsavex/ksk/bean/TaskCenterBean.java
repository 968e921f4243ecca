package com.obsavex.ksk.bean;

/**
 * A task of the task center: its type, title, reward and status ("0" to do, "1" prize to claim,
 * "2" done, "3" to share).
 */
public class TaskCenterBean {

    private String type;
    private String title;
    private String prize;
    private String status;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPrize() {
        return prize;
    }

    public String getStatus() {
        return status;
    }
}
