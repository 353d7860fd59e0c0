// Stand-in for the maker's Pangolin ads module's listener (the ad service is not here).
package com.fennolor.pangolin.listeners;

import java.util.Map;

public interface ZLPangolinAdsListener {
    void onAdsListener(String functionName, Map<String, String> result);
}
