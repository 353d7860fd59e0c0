// Stand-in for the core framework's listener of device information that arrives later (not here).
package com.fennolor.sdk.core.listeners;

import java.util.HashMap;

public interface AsyncDeviceInfoBackListener {
    void onListener(String callbackName, HashMap<String, String> params);
}
