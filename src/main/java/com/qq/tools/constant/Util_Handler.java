package com.qq.tools.constant;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class Util_Handler {

    /**
     * A Handler that holds its owner weakly. Messages go to the owner when it is a Handler.Callback
     * that is still alive; posted runnables run as usual.
     */
    public static class HandlerHolder extends Handler {
        private final WeakReference<Object> mOwner;

        public HandlerHolder(Object owner, Looper looper) {
            super(looper);
            mOwner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            Object owner = mOwner.get();
            if (owner instanceof Handler.Callback) {
                ((Handler.Callback) owner).handleMessage(msg);
            }
        }
    }
}
