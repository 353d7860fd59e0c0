// Stand-in for the maker's user protocol module's store (the module is not here): the version of the
// protocol the user last agreed to, kept in preferences.
package com.zloong.protocol.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class ZLUserProtocolUtil {

    private ZLUserProtocolUtil() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("ZLUserProtocol", Context.MODE_PRIVATE);
    }

    /** @return the agreed protocol version, "" before any agreement */
    public static String getUserProtocolVersion(Context context) {
        return preferences(context).getString("protocolVersion", "");
    }

    public static void setUserProtocolVersion(Context context, String version) {
        preferences(context).edit().putString("protocolVersion", version == null ? "" : version).apply();
    }
}
