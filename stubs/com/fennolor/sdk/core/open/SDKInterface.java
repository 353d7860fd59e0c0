// Stand-in for the core framework's SDKInterface (the host side that loads channel adapters; not here).
package com.fennolor.sdk.core.open;

import java.util.HashMap;

public interface SDKInterface {

    /** The game's callback for results: onInit, onLogin, onLogout, onPay and named events. */
    interface CompleteCallBack {
        void onComplete(String callbackName, HashMap<String, String> params);
    }

    /** The game's callback for the answers of one customAction call. */
    interface CustomActionCallBack {
        void onAction(String callbackName, HashMap<String, String> params);
    }
}
