// Stand-in for the maker's share module's TenShareManager (the share SDK is not here): only its version.
package com.zloong.share.managers;

public final class TenShareManager {

    private TenShareManager() {
    }

    public static String getVersion() {
        return "stand-in";
    }
}
