// Stand-in for the maker's Pangolin ads module (the ad service is not here): no ad is ever filled.
// showAds answers "BURewardedVideo" for adsType "rewardedVideo", "BUInterstitial" for
// "interstitial" and "BUAdsTypeError" for any other type.
package com.fennolor.pangolin;

import android.content.Context;
import android.util.Log;

import com.fennolor.pangolin.listeners.ZLPangolinAdsListener;

import java.util.HashMap;

public final class PangolinAdsManager {

    private static PangolinAdsManager sInstance;

    private final Context mContext;
    private String mAppId;

    private PangolinAdsManager(Context context) {
        mContext = context;
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static synchronized PangolinAdsManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new PangolinAdsManager(app);
        }
        return sInstance;
    }

    public void init(String appId) {
        mAppId = appId;
        Log.i("PangolinAds", "init " + appId);
    }

    public void showAds(String adsType, String adsId, ZLPangolinAdsListener listener) {
        HashMap<String, String> result = new HashMap<>();
        result.put("appId", mAppId);
        result.put("adsId", adsId);
        result.put("state", "noFill");
        String name = "rewardedVideo".equals(adsType) ? "BURewardedVideo"
                : "interstitial".equals(adsType) ? "BUInterstitial" : "BUAdsTypeError";
        listener.onAdsListener(name, result);
    }
}
