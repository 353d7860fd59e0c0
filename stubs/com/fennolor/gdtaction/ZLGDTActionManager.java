// Stand-in for the maker's GDT ad attribution module (the ad service is not here): logs the user id
// and each action it is given (tag "ZLGDTAction").
package com.fennolor.gdtaction;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class ZLGDTActionManager {

    private static final String TAG = "ZLGDTAction";
    private static final ZLGDTActionManager INSTANCE = new ZLGDTActionManager();

    private ZLGDTActionManager() {
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static ZLGDTActionManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public void setUserUniqueId(String userUniqueId) {
        Log.i(TAG, "setUserUniqueId " + userUniqueId);
    }

    public void logAction(Map<String, String> params) {
        Log.i(TAG, "logAction " + params);
    }
}
