// Stand-in for the maker's TPNS push module's TPNSCallbackListener (the module is not here).
package com.zloong.tpns.listeners;

import java.util.Map;

public interface TPNSCallbackListener {
    void onListener(String state, Map<String, String> params);
}
