// Stand-in for the maker's ReYun TrackingIO analytics module (its server is not here): logs each
// event it is given as one JSON line (tag "ReYun") until exitSdk; the device id is a random id kept
// for this install.
package com.zloong.trackingio;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

public final class ReYunTrackingIOManager {

    private static final String TAG = "ReYun";
    private static final ReYunTrackingIOManager INSTANCE = new ReYunTrackingIOManager();

    private String mDeviceId = "";
    private boolean mStarted = false;

    private ReYunTrackingIOManager() {
    }

    /**
     * Gives a fixed text instead of the version number that the analytics module's own class
     * reports.
     */
    public static String getVersion() {
        return "stand-in";
    }

    public static ReYunTrackingIOManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        SharedPreferences preferences = application.getSharedPreferences(TAG, Application.MODE_PRIVATE);
        mDeviceId = preferences.getString("deviceId", null);
        if (mDeviceId == null) {
            mDeviceId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("deviceId", mDeviceId).apply();
        }
        mStarted = true;
    }

    public synchronized String getDeviceId() {
        return mDeviceId;
    }

    public void setRegisterWithAccountID(String accountId, Map<String, String> params) {
        record("register", params, "accountId", accountId);
    }

    public void setLoginSuccessBusiness(String accountId, Map<String, String> params) {
        record("login", params, "accountId", accountId);
    }

    public void setPayment(String transactionId, String paymentType, String currencyType, float amount, Map<String, String> params) {
        record("payment", params, "transactionId", transactionId, "paymentType", paymentType,
                "currencyType", currencyType, "amount", amount);
    }

    public void setEvent(String eventName, Map<String, String> params) {
        record("event", params, "eventName", eventName);
    }

    public void setOrder(String transactionId, String currencyType, float amount, Map<String, String> params) {
        record("order", params, "transactionId", transactionId, "currencyType", currencyType, "amount", amount);
    }

    public void setAdShow(String adPlatform, String adId, String fill, Map<String, String> params) {
        record("adShow", params, "adPlatform", adPlatform, "adId", adId, "fill", fill);
    }

    public void setAdClick(String adPlatform, String adId, Map<String, String> params) {
        record("adClick", params, "adPlatform", adPlatform, "adId", adId);
    }

    public void setAppDuration(long duration, Map<String, String> params) {
        record("appDuration", params, "duration", duration);
    }

    public void setPageDuration(String activityName, long duration, Map<String, String> params) {
        record("pageDuration", params, "activityName", activityName, "duration", duration);
    }

    public synchronized void exitSdk() {
        mStarted = false;
    }

    private synchronized void record(String kind, Map<String, String> params, Object... fields) {
        if (!mStarted) {
            return;
        }
        try {
            JSONObject event = new JSONObject().put("kind", kind);
            for (int i = 0; i < fields.length; i += 2) {
                event.put((String) fields[i], fields[i + 1]);
            }
            event.put("params", params == null ? new JSONObject() : new JSONObject(params));
            Log.i(TAG, event.toString());
        } catch (JSONException e) {
            Log.w(TAG, "cannot record " + kind, e);
        }
    }
}
