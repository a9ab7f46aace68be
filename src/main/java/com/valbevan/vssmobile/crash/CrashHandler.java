package com.valbevan.vssmobile.crash;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.valbevan.vssmobile.VSSApplication;

/**
 * Default uncaught-exception handler. It logs the crash. A crash of the main thread shuts the app
 * down through VSSApplication.exit (finishes every screen, releases the wake lock, kills the
 * process); a worker thread's crash goes on to the handler installed before (on a device the
 * platform's, which reports it and ends the process), or ends only that thread when there is none.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler s_instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler m_default;
    private VSSApplication m_app;

    public static CrashHandler getInstance() {
        return s_instance;
    }

    public void init(Context context, VSSApplication app) {
        m_app = app;
        Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
        if (h != this) m_default = h;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
        if (thread == Looper.getMainLooper().getThread()) {
            m_app.exit();
        } else if (m_default != null) {
            m_default.uncaughtException(thread, ex);
        }
    }
}
