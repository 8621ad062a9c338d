package com.selmerex.libyaweather.base;

import android.os.Process;
import android.util.Log;

/**
 * Logs an uncaught exception, then ends the process as Android's own handler does.
 */
public class ThreadHandeler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("ThreadHandeler", "Uncaught exception in thread " + thread.getName(), throwable);
        Process.killProcess(Process.myPid());
        System.exit(10);
    }
}
