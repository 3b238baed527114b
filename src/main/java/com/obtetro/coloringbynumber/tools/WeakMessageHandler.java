/*
 * Delivers messages on its looper to a listener held only weakly, so pending messages do not keep
 * the listener reachable; once the listener is collected, messages are dropped.
 */
package com.obtetro.coloringbynumber.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 描述: 以弱引用持有监听器的Handler，避免内存泄露
 */
public class WeakMessageHandler extends Handler {
    private final WeakReference<MessageListener> listenerRef;


    public interface MessageListener {
        void handleMsg(Message msg);
    }

    public WeakMessageHandler(Looper looper, MessageListener listener) {
        super(looper);
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Binds to the calling thread's Looper, as Handler() does, and throws if that thread has none.
     */
    public WeakMessageHandler(MessageListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        // A collected listener or a null message is skipped silently.
        if (listener != null && msg != null) {
            listener.handleMsg(msg);
        }
    }
}
