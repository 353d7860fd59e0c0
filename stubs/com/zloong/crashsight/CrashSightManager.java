// Stand-in for the maker's CrashSight crash reporting module (the report server is not here): does
// its seven actions, keeps the crash context and log lines they give, catches uncaught exceptions
// (then hands them on), and appends each report with that context as one JSON line to
// crashsight/reports.txt in the app's files dir, or in the log path the game sets.
package com.zloong.crashsight;

import android.content.Context;
import android.util.Log;

import com.fennolor.log.ZLLog;
import com.fennolor.sdk.core.open.SDKInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

public final class CrashSightManager {

    private static final String TAG = "CrashSight";
    private static final String NO_ACTION = "COMMON_SDK_NO_ACTION";
    private static CrashSightManager sInstance;
    private static boolean sHandlerInstalled = false;

    private final Context mContext;
    private final boolean mIsOversea;
    private final JSONObject mCrashContext = new JSONObject();
    private final JSONObject mUserData = new JSONObject();
    private JSONArray mLogLines = new JSONArray();
    private File mReportDir;

    private CrashSightManager(Context context, boolean isOversea) {
        mContext = context;
        mIsOversea = isOversea;
        mReportDir = new File(context.getFilesDir(), "crashsight");
    }

    public static synchronized CrashSightManager getInstance(Context context, boolean isOversea) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new CrashSightManager(app, isOversea);
        }
        if (!sHandlerInstalled) {
            sHandlerInstalled = true;
            Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                sInstance.report("java", e.getClass().getName(), e.getMessage(), Log.getStackTraceString(e));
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

    /**
     * @return "" when the action was done, COMMON_SDK_NO_ACTION for a name that is not one of its own
     */
    public synchronized String action(String functionName, HashMap<String, String> params, SDKInterface.CustomActionCallBack callBack) {
        try {
            switch (functionName) {
                case "crashsightSetLogPath":
                    mReportDir = new File(params.get("logPath"));
                    break;
                case "setCrashsightUserId":
                    mCrashContext.put("userId", params.get("userId"));
                    break;
                case "crashsightSetAppVersion":
                    mCrashContext.put("appVersion", params.get("appVersion"));
                    break;
                case "setCrashsightUserData":
                    mUserData.put(params.get("key"), params.get("value"));
                    break;
                case "crashsightLog":
                    mLogLines.put(params.get("level") + "/" + params.get("tag") + ": " + params.get("message"));
                    break;
                case "crashsightException":
                    report("posted", params.get("errorName"), params.get("errorMsg"), params.get("stack"));
                    break;
                case "crashsightTestCrash":
                    new Thread(() -> {
                        throw new RuntimeException("This is a CrashSight test exception");
                    }).start();
                    break;
                default:
                    return NO_ACTION;
            }
        } catch (JSONException e) {
            Log.w(TAG, "action " + functionName, e);
        }
        return "";
    }

    private synchronized void report(String kind, String name, String message, String stack) {
        try {
            JSONObject report = new JSONObject()
                    .put("kind", kind)
                    .put("name", name)
                    .put("message", message)
                    .put("stack", stack)
                    .put("isOversea", mIsOversea)
                    .put("context", new JSONObject(mCrashContext.toString()))
                    .put("userData", new JSONObject(mUserData.toString()))
                    .put("logs", mLogLines);
            mLogLines = new JSONArray();
            ZLLog.appendLine(new File(mReportDir, "reports.txt"), report.toString());
        } catch (JSONException e) {
            Log.w(TAG, "report " + kind, e);
        }
    }
}
