// Stand-in for the sign-in and billing plug-in's status codes (the maker's plug-in is not here).
package com.fennolor.sdk.http;

public enum ZLSDKStatusCode {
    INIT_SUCCESS(0),
    INIT_PARAMETER_ERROR(1),
    INIT_NO_NETWORK(2),
    INIT_GET_SIG_ERROR(3),
    INIT_INITING(4),
    INIT_UNINIT(5),
    INIT_HTTP_DNS_ERROR(6),
    LOGIN_SUCCESS(100),
    LOGIN_FAIL_CONTEXT_ERROR(101),
    LOGIN_WINDOWS_CLOSE(102),
    CONTEXT_ERROR(103),
    ACCOUNT_WRITE_OFF(104),
    REFRESH_ACCOUNT_INFO(105),
    PAY_SUCCESS(200),
    PAY_FAIL(201),
    BIND_REAL_NAME_SUCCESS(300),
    BIND_REAL_NAME_FAIL(301),
    TAPTAP_NO_UPDATE(400);

    private final int code;

    ZLSDKStatusCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
