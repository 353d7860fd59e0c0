// Stand-in for the maker's billing module's AliPayManager (the payment SDK is not here): only its version.
package com.zloong.pay.managers;

import android.content.Context;

public final class AliPayManager {

    private AliPayManager() {
    }

    public static String getVersion(Context context) {
        return "stand-in";
    }
}
