// Stand-in for the maker's log module (its log server is not here): drops lines below the level,
// prints to Logcat (tag "ZLLog"), saves to zllog.txt under the path, and keeps the lines to upload,
// each with the Daizong parameters, in upload.txt under the path.
package com.fennolor.log;

import android.util.Log;

import com.fennolor.log.constants.LogLevel;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public final class ZLLog {

    private static final String TAG = "ZLLog";
    private static final ZLLog INSTANCE = new ZLLog();

    private String mPath;
    private boolean mPrintEnabled;
    private boolean mUploadEnabled;
    private boolean mSaveEnabled;
    private LogLevel mLogLevel = LogLevel.DEBUG;
    private String mDaizongParameter = "{}";

    private ZLLog() {
    }

    public static ZLLog getInstance() {
        return INSTANCE;
    }

    public synchronized void setPath(String path) {
        mPath = path;
    }

    public synchronized void setPrintEnabled(boolean enabled) {
        mPrintEnabled = enabled;
    }

    public synchronized void setUploadEnabled(boolean enabled) {
        mUploadEnabled = enabled;
    }

    public synchronized void setSaveEnabled(boolean enabled) {
        mSaveEnabled = enabled;
    }

    public synchronized void setLogLevel(LogLevel logLevel) {
        mLogLevel = logLevel;
    }

    public synchronized void setDaizongParameter(String appId, String packageName, String appVersion, String sdkVersion) {
        try {
            mDaizongParameter = new JSONObject().put("appId", appId).put("packageName", packageName)
                    .put("appVersion", appVersion).put("sdkVersion", sdkVersion).toString();
        } catch (JSONException e) {
            Log.w(TAG, "setDaizongParameter", e);
        }
    }

    public void d(String msg) {
        log(LogLevel.DEBUG, "", msg);
    }

    public void d(String code, String msg) {
        log(LogLevel.DEBUG, code, msg);
    }

    public void i(String code, String msg) {
        log(LogLevel.INFO, code, msg);
    }

    private synchronized void log(LogLevel level, String code, String msg) {
        if (level.ordinal() < mLogLevel.ordinal()) {
            return;
        }
        String line = level + " " + code + " " + msg;
        if (mPrintEnabled) {
            Log.println(level == LogLevel.DEBUG ? Log.DEBUG : Log.INFO, TAG, line);
        }
        if (mSaveEnabled && mPath != null) {
            appendLine(new File(mPath, "zllog.txt"), line);
        }
        if (mUploadEnabled && mPath != null) {
            appendLine(new File(mPath, "upload.txt"), mDaizongParameter + " " + line);
        }
    }

    /** Appends one line to the file, making its folder first. */
    public static void appendLine(File file, String line) {
        file.getParentFile().mkdirs();
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + file, e);
        }
    }
}
