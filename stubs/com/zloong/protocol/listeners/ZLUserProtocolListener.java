// Stand-in for the maker's user protocol module's listener (the module is not here).
package com.zloong.protocol.listeners;

public interface ZLUserProtocolListener {
    /** @param isAgree 1 when the user agreed, 0 when refused */
    void onListener(int isAgree);
}
