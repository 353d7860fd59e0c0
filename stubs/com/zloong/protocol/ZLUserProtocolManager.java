// Stand-in for the maker's user protocol module (not here): an AlertDialog with the params' "title"
// and "content"; agreeing keeps the params' "protocolVersion" and answers 1, refusing answers 0.
package com.zloong.protocol;

import android.app.Activity;
import android.app.AlertDialog;

import com.zloong.protocol.listeners.ZLUserProtocolListener;
import com.zloong.protocol.utils.ZLUserProtocolUtil;

import java.util.HashMap;

public final class ZLUserProtocolManager {

    private ZLUserProtocolManager() {
    }

    public static void showZLUserProtocolDialog(Activity activity, HashMap<String, String> params, ZLUserProtocolListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(params.get("title"))
                .setMessage(params.get("content"))
                .setCancelable(false)
                .setPositiveButton("Agree", (dialog, which) -> {
                    ZLUserProtocolUtil.setUserProtocolVersion(activity, params.get("protocolVersion"));
                    listener.onListener(1);
                })
                .setNegativeButton("Refuse", (dialog, which) -> listener.onListener(0))
                .show();
    }
}
