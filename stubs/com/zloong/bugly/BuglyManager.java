// Stand-in for the maker's Bugly crash reporting module (the report server is not here): keeps the
// crash context it is told and the BuglyLogUpload lines, catches uncaught exceptions (then hands
// them on), and appends each report with that context as one JSON line to bugly/reports.txt in the
// app's files dir.
package com.zloong.bugly;

import android.content.Context;
import android.util.Log;

import com.fennolor.log.ZLLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class BuglyManager {

    private static final String TAG = "Bugly";
    private static final List<String> sLogLines = new ArrayList<>();
    private static BuglyManager sInstance;
    private static boolean sHandlerInstalled = false;

    private final Context mContext;
    private final JSONObject mCrashContext = new JSONObject();
    private final JSONObject mUserData = new JSONObject();

    private BuglyManager(Context context) {
        mContext = context;
    }

    public static synchronized BuglyManager getInstance(Context context, String appId, String appKey) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new BuglyManager(app);
        }
        if (!sHandlerInstalled) {
            sHandlerInstalled = true;
            Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                sInstance.report("java", 0, e.getClass().getName(), e.getMessage(), Log.getStackTraceString(e), null);
                if (next != null) {
                    next.uncaughtException(thread, e);
                }
            });
        }
        return sInstance;
    }

    public static String getVersion(Context context) {
        return "stand-in";
    }

    private void keep(String key, Object value) {
        try {
            mCrashContext.put(key, value);
        } catch (JSONException e) {
            Log.w(TAG, "keep " + key, e);
        }
    }

    public void setDeviceId(Context context, String deviceId) {
        keep("deviceId", deviceId);
    }

    public void setDeviceModel(Context context, String deviceModel) {
        keep("deviceModel", deviceModel);
    }

    public void setAppChannel(Context context, String appChannel) {
        keep("appChannel", appChannel);
    }

    public void setAppVersion(Context context, String appVersion) {
        keep("appVersion", appVersion);
    }

    public void setAppPackage(Context context, String appPackage) {
        keep("appPackage", appPackage);
    }

    public void setUserSceneTag(Context context, int userSceneTag) {
        keep("userSceneTag", userSceneTag);
    }

    public void setUserId(String userId) {
        keep("userId", userId);
    }

    public synchronized void putUserData(Context context, String key, String value) {
        try {
            mUserData.put(key, value);
        } catch (JSONException e) {
            Log.w(TAG, "putUserData " + key, e);
        }
    }

    public void postException(int category, String errorName, String errorMsg, String stack, Map<String, String> extraInfo) {
        report("posted", category, errorName, errorMsg, stack, extraInfo);
    }

    /** No native code runs here: the test crash is reported as a native one, and nothing dies. */
    public void testNativeCrash() {
        report("native", 0, "SIGSEGV", "This is a test native crash", "", null);
    }

    /** No ANR watchdog runs here: the test ANR is reported, and nothing hangs. */
    public void testANRCrash() {
        report("anr", 0, "ANR", "This is a test ANR", "", null);
    }

    private synchronized void report(String kind, int category, String name, String message, String stack, Map<String, String> extra) {
        try {
            JSONObject report = new JSONObject()
                    .put("kind", kind)
                    .put("category", category)
                    .put("name", name)
                    .put("message", message)
                    .put("stack", stack)
                    .put("extra", extra == null ? new JSONObject() : new JSONObject(extra))
                    .put("context", new JSONObject(mCrashContext.toString()))
                    .put("userData", new JSONObject(mUserData.toString()));
            synchronized (sLogLines) {
                report.put("logs", new JSONArray(sLogLines));
                sLogLines.clear();
            }
            ZLLog.appendLine(new File(mContext.getFilesDir(), "bugly/reports.txt"), report.toString());
        } catch (JSONException e) {
            Log.w(TAG, "report " + kind, e);
        }
    }

    /** Log lines that go with the next report. */
    public static final class BuglyLogUpload {

        private BuglyLogUpload() {
        }

        private static void log(int priority, String level, String tag, String msg) {
            Log.println(priority, tag == null ? TAG : tag, String.valueOf(msg));
            synchronized (sLogLines) {
                sLogLines.add(level + "/" + tag + ": " + msg);
            }
        }

        public static void e(String tag, String msg) {
            log(Log.ERROR, "E", tag, msg);
        }

        public static void w(String tag, String msg) {
            log(Log.WARN, "W", tag, msg);
        }

        public static void i(String tag, String msg) {
            log(Log.INFO, "I", tag, msg);
        }

        public static void d(String tag, String msg) {
            log(Log.DEBUG, "D", tag, msg);
        }

        public static void v(String tag, String msg) {
            log(Log.VERBOSE, "V", tag, msg);
        }
    }
}
