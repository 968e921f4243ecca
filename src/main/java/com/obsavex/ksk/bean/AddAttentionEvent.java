package com.obsavex.ksk.bean;

/** Posted when the follow state of the user on the other side changes elsewhere. */
public class AddAttentionEvent {

    private final boolean hasAttention;

    public AddAttentionEvent(boolean hasAttention) {
        this.hasAttention = hasAttention;
    }

    public boolean isHasAttention() {
        return hasAttention;
    }
}
