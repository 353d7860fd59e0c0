// Stand-in for the maker's share module's listener (the module is not here).
package com.zloong.share.listeners;

import java.util.Map;

public interface ShareSDKListener {
    void onListener(Map<String, String> result);
}
