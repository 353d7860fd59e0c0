// Stand-in for the sign-in and billing plug-in's list of the SDKs it bundles (none is here).
package com.fennolor.sdk.util;

public final class ThirdSDKVersionUtil {

    private ThirdSDKVersionUtil() {
    }

    public static String getTapTapSdkVersion() {
        return "stand-in";
    }

    public static String getTencentHttpDnsVersion() {
        return "stand-in";
    }

    public static String getDYGameSdkVersion() {
        return "stand-in";
    }
}
