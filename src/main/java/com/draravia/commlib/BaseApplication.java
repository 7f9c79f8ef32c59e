/*
 * Holds the running Application in a static field set during onCreate, so every getter returns
 * null until then; the four getters return the same object. One MessageHandler bound to the main
 * looper serves as a dispatcher keyed by Message.what and, through d, as a plain handler for
 * posting runnables.
 */
package com.draravia.commlib;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import callback.ValueCallback2;

/**
 * The application base: the application context for code without one, and the main-thread
 * handler.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    /** Main-thread handler; a message goes to the callback registered for its what. */
    public static final MessageHandler handler = new MessageHandler();
    /** The same main-thread handler, for posting runnables. */
    public static final Handler d = handler;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context c() {
        return instance;
    }

    /** A main-thread handler that hands each message to the callback registered for its what. */
    public static class MessageHandler extends Handler {

        /**
         * One callback per what value; a later registration for the same what overwrites the
         * earlier one.
         */
        private final SparseArray<ValueCallback2<Message>> callbacks = new SparseArray<>();

        MessageHandler() {
            // Bound to the main looper wherever it is constructed, so handleMessage always runs on
            // the UI thread.
            super(Looper.getMainLooper());
        }

        /** Messages with this what go to callback from now on, replacing an earlier one. */
        public void registerCallback(int what, ValueCallback2<Message> callback) {
            callbacks.put(what, callback);
        }

        @Override
        public void handleMessage(Message msg) {
            ValueCallback2<Message> callback = callbacks.get(msg.what);
            // A message whose what has no registered callback is dropped without any effect.
            if (callback != null) {
                callback.accept(msg);
            }
        }
    }
}
