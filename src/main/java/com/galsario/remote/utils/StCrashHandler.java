/*
 * Turns an uncaught exception into a crash screen. The handler captures the stack trace with its
 * causes, starts CrashReportActivity in a fresh task with the trace under the "StackTrace" extra,
 * and ends the process. It is set up either by install, which sets a new handler directly, or by
 * register on the lazily created singleton, which also saves the handler that was the default.
 * sendLog separately builds a share intent with the trace in its subject and body and opens a
 * chooser.
 */
package com.galsario.remote.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.galsario.remote.CrashReportActivity;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.progress.LogCollectProgress;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class StCrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "ST-CrashHandler";

    public static final StLogger LOG = StLogger.instance(TAG, StLogger.LOG_LEVEL_DEBUG);

    private static StCrashHandler instance;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private Context context;

    private String stackTrace;

    private StCrashHandler(Context context) {
        this.context = context;
    }

    /**
     * The handler created here is not the one getInstance returns.
     */
    public static void install(Context context) {

        Thread.setDefaultUncaughtExceptionHandler(
                new StCrashHandler(context));


    }

    private StCrashHandler() {

    }

    public static StCrashHandler getInstance() {
        if (instance == null) {
            instance = new StCrashHandler();
        }
        return instance;
    }

    public void register(Context ctx) {
        context = ctx;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        stackTrace = getStackTraceString(ex);

        Intent i = new Intent(context, CrashReportActivity.class);
        // NEW_TASK is needed to start an activity from a context that may not be an activity.
        // CLEAR_TASK only takes effect together with it and removes the task's existing
        // activities.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("StackTrace", stackTrace);
        context.startActivity(i);

        // The process is ended right after the start request, so nothing from the crashed state
        // keeps running.
        Process.killProcess(Process.myPid());
        System.exit(10);

    }

    public void sendLog(Context ctx, LogCollectProgress logProgress, String stackTrace) {
        context = ctx;
        shareLog(logProgress, stackTrace);
    }

    private void shareLog(LogCollectProgress logProgress, String stackStrace) {
        Intent mail = LogCollectProgress.createShareIntent(context, null);
        // Failures while extending the subject, such as missing extras, are swallowed, and the
        // subject stays as the share intent had it.
        try {
            Bundle bundelExtra = mail.getExtras();
            String subjectText = bundelExtra.getString(Intent.EXTRA_SUBJECT);
            String topFrame = formatTopFrame(stackStrace);
            mail.putExtra(Intent.EXTRA_SUBJECT, (topFrame!=null) ? (subjectText+topFrame) : subjectText);
        } catch (Exception ex) {
            // never mind, keep going
        }
        String bodyText = mail.getExtras().getString(Intent.EXTRA_TEXT);
        bodyText += "\n\n"+String.format(context.getString(R.string.contact_mail_default_body_crash_log), stackStrace);
        mail.putExtra(Intent.EXTRA_TEXT, bodyText);
        context.startActivity(Intent.createChooser(mail, context.getString(R.string.send_log_text)));
    }

    private String formatTopFrame(String stackStrace) {
        // Takes the first trace line and keeps the text after its last dot, so
        // "java.lang.IllegalStateException: bad" gives " [ IllegalStateException: bad ]".
        String [] lines = stackStrace.split("\n");
        if( lines!=null && lines.length>0 ) {
            String topLine = lines[0];
            String [] pkgItem = topLine.split("\\.");
            if( pkgItem!=null && pkgItem.length>0 )
                return ( " [ "+pkgItem[pkgItem.length-1]+" ]");
        }
        return null;
    }

    private String getStackTraceString(Throwable e) {

        final Writer writer = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);

        Throwable cause = e.getCause();

        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }

        String trace = writer.toString();
        printWriter.close();

        return trace;

    }

}
