// Stand-in for the maker's billing module's TenPayManager (the payment SDK is not here): only its version.
package com.zloong.pay.managers;

public final class TenPayManager {

    private TenPayManager() {
    }

    public static String getVersion() {
        return "stand-in";
    }
}
