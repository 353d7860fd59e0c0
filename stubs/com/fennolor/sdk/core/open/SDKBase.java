// Stand-in for the core framework's SDKBase (the host side that loads channel adapters; not here):
// the game's entry points, and the calls that hand each result to the game's callback.
package com.fennolor.sdk.core.open;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.fennolor.sdk.core.config.ConfigReader;
import com.fennolor.sdk.core.listeners.AsyncDeviceInfoBackListener;
import com.fennolor.sdk.core.param.OrderParams;
import com.fennolor.sdk.core.util.LogUtil;

import java.util.HashMap;
import java.util.UUID;

public abstract class SDKBase implements SDKInterface {

    private static final String TAG = "SDKBase";

    private static Activity sActivity;
    private static AsyncDeviceInfoBackListener sAsyncDeviceInfoBackListener;

    private CompleteCallBack mCallBack;
    private boolean mIsInit = false;
    private String mCommonOrderId = "";

    public static Activity getActivity() {
        return sActivity;
    }

    public static void setAsyncDeviceInfoBackListener(AsyncDeviceInfoBackListener listener) {
        sAsyncDeviceInfoBackListener = listener;
    }

    public abstract String getChannelName();

    protected abstract String getVersion();

    public abstract String getChannelAppid();

    protected abstract ConfigReader getConfigReader();

    protected abstract void initImpl();

    protected abstract void doLoginImpl();

    protected abstract void doLogoutImpl();

    protected abstract void doPayImpl(OrderParams orderParams);

    public void init(Activity activity, CompleteCallBack callBack) {
        sActivity = activity;
        mCallBack = callBack;
        LogUtil.d(TAG, "init " + getChannelName() + " " + getVersion());
        initImpl();
        // The device's advertising id arrives later; the device is not here, so it is a random id
        // kept for this install.
        new Handler(Looper.getMainLooper()).post(() -> {
            SharedPreferences preferences = activity.getSharedPreferences(TAG, Activity.MODE_PRIVATE);
            String oaId = preferences.getString("oaId", null);
            if (oaId == null) {
                oaId = UUID.randomUUID().toString();
                preferences.edit().putString("oaId", oaId).apply();
            }
            if (sAsyncDeviceInfoBackListener != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("oaId", oaId);
                sAsyncDeviceInfoBackListener.onListener("onGetOAIDAsync", params);
            }
        });
    }

    public void login() {
        doLoginImpl();
    }

    public void logout() {
        doLogoutImpl();
    }

    public void pay(OrderParams orderParams) {
        mCommonOrderId = orderParams.getOrderNum();
        doPayImpl(orderParams);
    }

    public String customAction(String functionName, HashMap<String, String> params, CustomActionCallBack callBack) {
        LogUtil.d(TAG, "customAction not handled: " + functionName);
        return "";
    }

    public boolean onKeyDown(int keyCode, KeyEvent event, CompleteCallBack callBack) {
        LogUtil.d(TAG, "onKeyDown " + keyCode);
        return false;
    }

    public void onCreate(Bundle savedInstanceState, CompleteCallBack callBack) {
    }

    public void onNewIntent(Intent intent, CompleteCallBack callBack) {
    }

    public void onResume(CompleteCallBack callBack) {
    }

    public void onPause(CompleteCallBack callBack) {
    }

    public void onDestroy(CompleteCallBack callBack) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, CompleteCallBack callBack) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, CompleteCallBack callBack) {
    }

    public boolean isInit() {
        return mIsInit;
    }

    protected void onInit(HashMap<String, String> params) {
        if (params != null && "0".equals(params.get("flag"))) {
            mIsInit = true;
        }
        extCallBackAction("onInit", params);
    }

    protected void onLogin(HashMap<String, String> params) {
        extCallBackAction("onLogin", params);
    }

    protected void onLogout(HashMap<String, String> params) {
        extCallBackAction("onLogout", params);
    }

    protected void onPay(HashMap<String, String> params) {
        extCallBackAction("onPay", params);
    }

    protected void extCallBackAction(String callbackName, HashMap<String, String> params) {
        LogUtil.d(TAG, "callback " + callbackName + " " + params);
        if (mCallBack != null) {
            mCallBack.onComplete(callbackName, params);
        }
    }

    protected String getCommonOrderId() {
        return mCommonOrderId;
    }

    protected String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}
