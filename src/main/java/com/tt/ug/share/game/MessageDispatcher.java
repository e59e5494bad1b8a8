/*
 * Handler bound to the main looper that forwards every message to the listener given at
 * construction; with a null listener, messages are dropped.
 */
package com.tt.ug.share.game;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands messages to its listener on the main thread.
 */
public final class MessageDispatcher extends Handler {
    private final MessageListener listener;

    public MessageDispatcher(MessageListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (listener != null) {
            listener.handleMessage(msg);
        }
    }

    public interface MessageListener {
        void handleMessage(Message msg);
    }
}
