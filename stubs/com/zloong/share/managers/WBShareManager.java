// Stand-in for the maker's share module's WBShareManager (the share SDK is not here): only its version.
package com.zloong.share.managers;

public final class WBShareManager {

    private WBShareManager() {
    }

    public static String getVersion() {
        return "stand-in";
    }
}
