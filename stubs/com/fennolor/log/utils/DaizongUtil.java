// Stand-in for the maker's Daizong BI module (its BI server is not here): after dzInit, each log call
// appends one JSON record to daizong_events.txt under the given dir, with the fields then set.
package com.fennolor.log.utils;

import android.app.Activity;
import android.util.Log;

import com.fennolor.log.ZLLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public final class DaizongUtil {

    private static final String TAG = "DaizongUtil";

    private static Activity sActivity;
    private static File sRecordFile;
    private static String sAdAppId = "";
    private static String sSubChannel = "";
    private static String sTransactionId = "";
    private static String sCurrencyType = "";
    private static String sCurrencyAmount = "";

    private DaizongUtil() {
    }

    public static void setActivity(Activity activity) {
        sActivity = activity;
    }

    public static void initZLSDK() {
        Log.i(TAG, "initZLSDK " + (sActivity == null ? "" : sActivity.getPackageName()));
    }

    public static synchronized void dzInit(String configPath, String dir) {
        Log.i(TAG, "dzInit " + configPath + " " + dir);
        sRecordFile = new File(dir, "daizong_events.txt");
        sAdAppId = "";
        sSubChannel = "";
        sTransactionId = "";
        sCurrencyType = "";
        sCurrencyAmount = "";
    }

    public static synchronized void dzSetAdAppId(String adAppId) {
        sAdAppId = adAppId;
    }

    public static synchronized void dzSetSubChannelString(String subChannel) {
        sSubChannel = subChannel;
    }

    public static synchronized void dzSetTransactionId(String transactionId) {
        sTransactionId = transactionId;
    }

    public static synchronized void dzSetCurrencyType(String currencyType) {
        sCurrencyType = currencyType;
    }

    public static synchronized void dzSetCurrencyAmount(String currencyAmount) {
        sCurrencyAmount = currencyAmount;
    }

    public static void dzLogEvent(String eventName, String json) {
        record("event", eventName, json);
    }

    public static void dzLogAdDeviceId(String deviceId, String json) {
        record("adDeviceId", deviceId, json);
    }

    public static void dzLogDeviceActive(String step, String arg1, String arg2) {
        record("deviceActive", step, arg1, arg2);
    }

    public static void dzLogStepLogReport(String step, String arg1, String arg2) {
        record("stepLogReport", step, arg1, arg2);
    }

    private static synchronized void record(String kind, String code, String... args) {
        if (sRecordFile == null) {
            return;
        }
        try {
            JSONObject record = new JSONObject()
                    .put("kind", kind)
                    .put("code", code)
                    .put("args", new JSONArray(args))
                    .put("adAppId", sAdAppId)
                    .put("subChannel", sSubChannel)
                    .put("transactionId", sTransactionId)
                    .put("currencyType", sCurrencyType)
                    .put("currencyAmount", sCurrencyAmount);
            ZLLog.appendLine(sRecordFile, record.toString());
        } catch (JSONException e) {
            Log.w(TAG, "cannot record " + kind, e);
        }
    }
}
