// Stand-in for the maker's sign-in and billing plug-in (its servers, pages and payment services are
// not here). It signs in a local account without UI, answers every payment unpaid, and logs what it
// is asked (tag "FennoLorSDK"). sendStatus plays the user's part in the plug-in's pages. The DYGame
// platform is not here either: its channel and open extra info are empty.
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.fennolor.sdk.http.ZLCallbackListener;
import com.fennolor.sdk.http.ZLPayCallbackListener;
import com.fennolor.sdk.http.ZLSDKStatusCode;
import com.fennolor.sdk.presenter.listeners.CustomActionListener;
import com.fennolor.sdk.util.ThirdSDKVersionUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public final class FennoLorSDK {

    private static final String TAG = "FennoLorSDK";
    private static final int SDK_SVN_VERSION = 4100;

    private static ZLCallbackListener sListener;

    private FennoLorSDK() {
    }

    public static void init(Activity activity, ZLCallbackListener listener, String appId, String appKey,
                            String wxAppId, String tencentAppId, ArrayList<String> urls, ArrayList<String> hosts) {
        sListener = listener;
        log("init appId=" + appId + " urls=" + urls + " hosts=" + hosts);
        listener.onResponse(ZLSDKStatusCode.INIT_SUCCESS, "");
    }

    /** Plays the user's part in the plug-in's pages: sends their status to the init listener. */
    public static void sendStatus(ZLSDKStatusCode statusCode, String paramStr) {
        if (sListener != null) {
            sListener.onResponse(statusCode, paramStr);
        }
    }

    public static void start(Activity activity) {
        signIn(activity);
    }

    public static void quickStart(Activity activity) {
        signIn(activity);
    }

    private static void signIn(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String userId = preferences.getString("userid", null);
        if (userId == null) {
            userId = String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
            preferences.edit().putString("userid", userId).apply();
        }
        try {
            JSONObject account = new JSONObject().put("token", UUID.randomUUID().toString()).put("userid", userId);
            sendStatus(ZLSDKStatusCode.LOGIN_SUCCESS, new JSONObject().put("accountinfo", account.toString()).toString());
        } catch (JSONException e) {
            Log.w(TAG, "signIn", e);
        }
    }

    public static void logout() {
        log("logout");
    }

    public static void pay(Activity activity, String productId, String productName, String orderNum, String price,
                           String currency, String serverId, String callbackUrl, String roleId, String ext,
                           ZLPayCallbackListener listener) {
        log("pay orderNum=" + orderNum + " productId=" + productId + " price=" + price + " currency=" + currency
                + " serverId=" + serverId + " roleId=" + roleId + " ext=" + ext);
        answerUnpaid(orderNum, listener);
    }

    public static void sandboxPay(Activity activity, HashMap<String, String> params, ZLPayCallbackListener listener) {
        log("sandboxPay " + params);
        answerUnpaid(params.get("orderId"), listener);
    }

    private static void answerUnpaid(String orderId, ZLPayCallbackListener listener) {
        HashMap<String, String> result = new HashMap<>();
        result.put("orderId", orderId);
        listener.onResponse(ZLSDKStatusCode.PAY_FAIL, result);
    }

    public static boolean isSandboxAccount() {
        return false;
    }

    public static void customAction(String name, HashMap<String, String> params, CustomActionListener listener) {
        log("customAction " + name + " " + params);
        HashMap<String, String> result = new HashMap<>();
        switch (name) {
            case "bind_real_name":
                boolean bound = !TextUtils.isEmpty(params.get("idCard")) && !TextUtils.isEmpty(params.get("trueName"));
                ZLSDKStatusCode code = bound ? ZLSDKStatusCode.BIND_REAL_NAME_SUCCESS : ZLSDKStatusCode.BIND_REAL_NAME_FAIL;
                result.put("flag", String.valueOf(code.getCode()));
                listener.onListener(name, result);
                break;
            case "getDygameSdkVersion":
                result.put("version", ThirdSDKVersionUtil.getDYGameSdkVersion());
                listener.onListener("onGetDYGameSdkVersion", result);
                break;
            case "getDygameSdkChannel":
                result.put("channel", "");
                listener.onListener("onGetDYGameSdkChannel", result);
                break;
            case "getDygameSdkOpenExtraInfo":
                result.put("extraInfo", "");
                listener.onListener("onGetDYGameSdkOpenExtraInfo", result);
                break;
            default:
                break;
        }
    }

    public static void taptapUpdateGame(ZLCallbackListener listener) {
        listener.onResponse(ZLSDKStatusCode.TAPTAP_NO_UPDATE, "");
    }

    public static void setHttpAgreementUrl(String url) {
        log("setHttpAgreementUrl " + url);
    }

    public static void setHttpPrivateUrl(String url) {
        log("setHttpPrivateUrl " + url);
    }

    public static void setShowPaymentList(boolean aliPay, boolean wxPay, boolean qqPay) {
        log("setShowPaymentList " + aliPay + " " + wxPay + " " + qqPay);
    }

    public static void setTapTapSdkEnable(boolean enable) {
        log("setTapTapSdkEnable " + enable);
    }

    public static void setUserAuanyExtInfo(String extInfo) {
        log("setUserAuanyExtInfo " + extInfo);
    }

    public static void setTencentRichOauthEnable(boolean enable) {
        log("setTencentRichOauthEnable " + enable);
    }

    public static void startUserCenter() {
        log("startUserCenter");
    }

    public static void startUserCenterWithAPI(String api) {
        log("startUserCenterWithAPI " + api);
    }

    public static void winLoginStart(String scanCodeRes) {
        log("winLoginStart " + scanCodeRes);
    }

    public static void clearActivities() {
        log("clearActivities");
    }

    public static int getSdkSvnVersion(Context context) {
        return SDK_SVN_VERSION;
    }

    public static String getApplicationVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    private static void log(String msg) {
        Log.i(TAG, msg);
    }
}
