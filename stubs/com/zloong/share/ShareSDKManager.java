// Stand-in for the maker's share module (the WeChat, QQ, Weibo and Xiaohongshu SDKs are not here):
// shares the params' "title" and "text" through an Android share intent; the result of that intent
// reaches the share listener with "flag" "1" (shared) or "0" (cancelled) and the "platform" asked.
package com.zloong.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zloong.share.listeners.ShareSDKListener;

import java.util.HashMap;

public final class ShareSDKManager {

    public static final int REQUEST_CODE_SHARE = 0x5a4c;

    private static ShareSDKListener sListener;

    private String mPlatform = "";

    private ShareSDKManager(HashMap<String, String> initParams) {
        Log.i("ShareSDK", "init " + initParams);
    }

    public static ShareSDKManager getInstance(Context context, HashMap<String, String> initParams) {
        return new ShareSDKManager(initParams);
    }

    public static void setShareSDKListener(ShareSDKListener listener) {
        sListener = listener;
    }

    public void shareToSDK(Activity activity, HashMap<String, String> params) {
        mPlatform = String.valueOf(params.get("platform"));
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.get("title"))
                .putExtra(Intent.EXTRA_TEXT, params.get("text"));
        activity.startActivityForResult(Intent.createChooser(send, params.get("title")), REQUEST_CODE_SHARE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SHARE || sListener == null) {
            return;
        }
        HashMap<String, String> result = new HashMap<>();
        result.put("flag", resultCode == Activity.RESULT_OK ? "1" : "0");
        result.put("platform", mPlatform);
        sListener.onListener(result);
    }
}
