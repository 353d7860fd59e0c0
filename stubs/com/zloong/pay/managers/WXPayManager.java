// Stand-in for the maker's billing module's WXPayManager (the payment SDK is not here): only its version.
package com.zloong.pay.managers;

public final class WXPayManager {

    private WXPayManager() {
    }

    public static String getVersion() {
        return "stand-in";
    }
}
