// Stand-in for the maker's share module's WXShareManager (the share SDK is not here): only its version.
package com.zloong.share.managers;

public final class WXShareManager {

    private WXShareManager() {
    }

    public static String getVersion() {
        return "stand-in";
    }
}
