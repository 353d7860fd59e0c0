// Stand-in for the maker's local notification module's ZLNotificationCheckListener (the module is not here).
package com.loong.push.listeners;

import java.util.Map;

public interface ZLNotificationCheckListener {
    void onListener(int operationState, Map<String, String> result);
}
