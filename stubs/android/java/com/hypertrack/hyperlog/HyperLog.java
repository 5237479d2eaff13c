// A local stand-in for HyperLog (com.hypertrack.hyperlog), with only the members the app calls:
// log lines go to logcat and, from initialize on, to a file in the app's files folder.
package com.hypertrack.hyperlog;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class HyperLog {

    private static File logFile;
    private static int logLevel = Log.WARN;

    private HyperLog() {
    }

    public static synchronized void initialize(Context context) {
        File dir = new File(context.getFilesDir(), "LogFiles");
        dir.mkdirs();
        logFile = new File(dir, "device_logs.txt");
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void v(String tag, String message) {
        log(Log.VERBOSE, "V", tag, message);
    }

    public static void d(String tag, String message) {
        log(Log.DEBUG, "D", tag, message);
    }

    public static void i(String tag, String message) {
        log(Log.INFO, "I", tag, message);
    }

    /**
     * Copies the lines logged so far into a new file of its own (named by the time) and returns it;
     * with deleteLogs the log then starts empty.
     */
    public static synchronized File getDeviceLogsInFile(Context context, boolean deleteLogs) {
        if (logFile == null) {
            initialize(context);
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File out = new File(logFile.getParentFile(), "device_logs_" + stamp + ".txt");
        try (OutputStream os = new FileOutputStream(out)) {
            if (logFile.exists()) {
                try (InputStream is = new FileInputStream(logFile)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = is.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            Log.e("HyperLog", "cannot write " + out, e);
        }
        if (deleteLogs) {
            logFile.delete();
        }
        return out;
    }

    private static synchronized void log(int level, String letter, String tag, String message) {
        if (level < logLevel) {
            return;
        }
        Log.println(level, String.valueOf(tag), String.valueOf(message));
        if (logFile == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + letter + "/" + tag + ": " + message + "\n");
        } catch (IOException e) {
            Log.e("HyperLog", "cannot write " + logFile, e);
        }
    }
}
