// Stand-in for the maker's TPNS push module's TPNSReceiverCallbackListener (the module is not here).
package com.zloong.tpns.listeners;

import java.util.Map;

public interface TPNSReceiverCallbackListener {
    void onListener(String state, Map<String, String> params);
}
