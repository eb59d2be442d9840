package com.dornelin.pfbalancecheck.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Runs the backend's answers on the main thread, where the screens handle them. */
public final class MainThread {
    public static final Executor EXECUTOR = command -> new Handler(Looper.getMainLooper()).post(command);

    private MainThread() {
    }
}
