// Stand-in for the maker's local notification module's ZLNotificationSetListener (the module is not here).
package com.loong.push.listeners;

public interface ZLNotificationSetListener {
    void onListener(int state);
}
