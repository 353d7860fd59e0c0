// Stand-in for the maker's built-in browser module (not here): opens the "url" of the params with an
// Android VIEW intent; the callback's flag is 1 when it was opened, 0 when not (no URL, no viewer).
package com.fennolor.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class ZLBrowser {

    private final Context mContext;

    private ZLBrowser(Context context) {
        mContext = context;
    }

    public static ZLBrowser getInstance(Context context) {
        return new ZLBrowser(context);
    }

    public void pushBuiltInBrowserWebview(HashMap<String, String> params, ZLBrowserCallback callback) {
        String url = params == null ? null : params.get("url");
        HashMap<String, String> result = new HashMap<>();
        int flag = 0;
        if (!TextUtils.isEmpty(url)) {
            result.put("url", url);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                mContext.startActivity(intent);
                flag = 1;
            } catch (Exception e) {
                Log.w("ZLBrowser", "cannot open " + url, e);
            }
        }
        callback.onListener(flag, result);
    }

    public interface ZLBrowserCallback {
        void onListener(int flag, Map<String, String> params);
    }
}
