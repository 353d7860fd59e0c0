// Stand-in for the sign-in and billing plug-in's pay listener (the maker's plug-in is not here).
package com.fennolor.sdk.http;

import java.util.HashMap;

public interface ZLPayCallbackListener {

    void onResponse(ZLSDKStatusCode statusCode, HashMap<String, String> resultParams);

    enum PayTypeEnum {
        ANDROID("android");

        private final String value;

        PayTypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    enum PayErrorCodeEnum {
        PAY_PARAMS_ERROR("1001");

        private final String value;

        PayErrorCodeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
