// Stand-in for the sign-in and billing plug-in's status listener (the maker's plug-in is not here).
package com.fennolor.sdk.http;

public interface ZLCallbackListener {
    void onResponse(ZLSDKStatusCode statusCode, String paramStr);
}
