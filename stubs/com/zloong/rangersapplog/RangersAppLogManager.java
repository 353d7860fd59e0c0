// Stand-in for the maker's RangersAppLog analytics module (its server is not here): logs the user id
// and each event it is given (tag "RangersAppLog").
package com.zloong.rangersapplog;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public final class RangersAppLogManager {

    private static final String TAG = "RangersAppLog";

    private String mUserUniqueId = "";

    private RangersAppLogManager() {
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static RangersAppLogManager getInstance(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
        return new RangersAppLogManager();
    }

    public void setUserUniqueID(String userUniqueId) {
        mUserUniqueId = userUniqueId;
        Log.i(TAG, "setUserUniqueID " + userUniqueId);
    }

    public void uploadEvent(HashMap<String, String> params) {
        Log.i(TAG, "uploadEvent user=" + mUserUniqueId + " " + params);
    }
}
