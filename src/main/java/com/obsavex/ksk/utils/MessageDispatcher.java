package com.obsavex.ksk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread Handler that hands every message to its listener.
 */
public class MessageDispatcher extends Handler {

    /** Receives the dispatched messages. */
    public interface MessageListener {
        void handleMessage(Message msg);
    }

    private final MessageListener listener;

    public MessageDispatcher(MessageListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        listener.handleMessage(msg);
    }
}
