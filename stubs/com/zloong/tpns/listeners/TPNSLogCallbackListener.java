// Stand-in for the maker's TPNS push module's TPNSLogCallbackListener (the module is not here).
package com.zloong.tpns.listeners;

import java.util.Map;

public interface TPNSLogCallbackListener {
    void onListener(String state, Map<String, String> params);
}
