/*
 * Records each uncaught exception in logcat and appends it, with time and thread name, to
 * crash.log. It then hands the exception to the handler that was in place before. getInstance
 * gives out one shared object, and init must run before a crash for any of this to happen.
 */
package com.valnobex.hundredthousandwhys;

import android.content.Context;
import android.util.Log;

import com.valnobex.Interface.Data;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 捕获未处理的异常, 写入 Data.SDFilePath/crash.log 后交给系统默认的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler mCrashHandler;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        if (mCrashHandler == null) {
            mCrashHandler = new CrashHandler();
        }
        return mCrashHandler;
    }

    public void init(Context context) {
        // Without this check a second init would store this object as its own previous handler,
        // and uncaughtException would then call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
        try {
            PrintWriter pw = new PrintWriter(new FileWriter(new File(Data.SDFilePath, "crash.log"), true));
            pw.println(new Date() + " " + thread.getName());
            ex.printStackTrace(pw);
            pw.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
