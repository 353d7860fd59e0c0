// Stand-in for the sign-in and billing plug-in's custom action listener (the maker's plug-in is not here).
package com.fennolor.sdk.presenter.listeners;

import java.util.HashMap;

public interface CustomActionListener {
    void onListener(String backTag, HashMap<String, String> params);
}
