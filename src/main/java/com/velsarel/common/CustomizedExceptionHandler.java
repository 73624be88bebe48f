package com.velsarel.common;

import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Reports an uncaught exception by posting its full stack trace, a device summary and the code
 * "crash" as a form to a fixed URL, then hands the exception on to the handler it replaced.
 */
public class CustomizedExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultUEH;

    public CustomizedExceptionHandler() {
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        // Each screen installs a new handler; keeping the first one's default posts a crash once.
        if (defaultUEH instanceof CustomizedExceptionHandler)
            this.defaultUEH = ((CustomizedExceptionHandler) defaultUEH).defaultUEH;
    }

    public void uncaughtException(Thread t, Throwable e) {

        // The trace, including any causes, is rendered into memory first so it can be sent as one
        // form value.
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        String stacktrace = result.toString();
        printWriter.close();
        String record_url="http://quizmaker.example/apps_versions_info/map_verhandler.ashx";
        String deviceInfo = "Map Quiz ";
        deviceInfo += "\n Manifest versionCode 4";
        deviceInfo += "\n OS Version: " + Build.VERSION.RELEASE;
        deviceInfo += "\n OS API Level: " + Build.VERSION.SDK;
        deviceInfo += "\n Manufacturer: " + Build.MANUFACTURER;
        deviceInfo += "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";
        deviceInfo += "\n Device: " + Build.DEVICE;

        List<NameValuePair> lt = new ArrayList<NameValuePair>(3);
        lt.add(new BasicNameValuePair("stack_trace", stacktrace));
        lt.add(new BasicNameValuePair("app_detail", deviceInfo));
        lt.add(new BasicNameValuePair("code", "crash"));
        // The post runs synchronously on the crashing thread with 10-second timeouts, and its
        // reply is ignored.
        Internet.serverRequest(record_url,lt);
        if (defaultUEH != null)
            defaultUEH.uncaughtException(t, e);
    }
}
