/*
 * Maps each custom action to the camelCase name that a game sends, so callers compare against
 * getFunctionName() instead of writing the strings out; the tests build every action call this
 * way. containsFunctionName tells whether a string belongs to any constant by walking values() and
 * comparing exactly. The lookup is therefore case-sensitive and does not depend on declaration
 * order.
 */
package com.fennolor.unisdk.utils;

/**
 * The names of the actions that a game can pass to FennolorSDK.customAction.
 */
public enum ZLFunctionName {
    /**
     * Constants are kept in ASCII order of their names. For example, BUGLY_TEST_CRASH comes before
     * BU_AD_SHOW because 'G' sorts before '_'.
     */
    ACTION_AVAILABLE("actionAvailable"),
    ANTIADDICTION("antiaddiction"),
    ARE_NOTIFICATIONS_ENABLED("areNotificationsEnabled"),
    AUTO_LOGIN("autoLogin"),
    BIND_REAL_NAME("bindRealName"),
    BUGLY_LOG_UPLOAD("buglyLogUpload"),
    BUGLY_POST_EXCEPTION("buglyPostException"),
    BUGLY_SETTING("buglySetting"),
    BUGLY_TEST_CRASH("buglyTestCrash"),
    BU_AD_SHOW("buAdShow"),
    CHECK_AND_SHOW_NOTIFICATION("checkAndShowNotification"),
    CLOSE_ALL_PAGES("closeAllPages"),
    CRASHSIGHT_EXCEPTION("crashsightException"),
    CRASHSIGHT_LOG("crashsightLog"),
    CRASHSIGHT_SET_APP_VERSION("crashsightSetAppVersion"),
    CRASHSIGHT_SET_LOG_PATH("crashsightSetLogPath"),
    CRASHSIGHT_TEST_CRASH("crashsightTestCrash"),
    DELETE_ALL_NOTIFICATION_OR_ALARM("deleteAllNotificationOrAlarm"),
    DELETE_NOTIFICATION_OR_ALARM_BY_NOTIFICATION_ID("deleteNotificationOrAlarmByNotificationId"),
    GET_DYGAME_SDK_CHANNEL("getDygameSdkChannel"),
    GET_DYGAME_SDK_OPEN_EXTRA_INFO("getDygameSdkOpenExtraInfo"),
    GET_DYGAME_SDK_VERSION("getDygameSdkVersion"),
    GET_IS_ALARM_ACCURATE_REMINDER_PERMISSION("getIsAlarmAccurateReminderPermission"),
    GET_OS_VERSION("getOsVersion"),
    GET_RANGER_SUB_CHANNEL_ID("getRangerSubChannelId"),
    GET_SDK_SVN_VERSION("getSdkSvnVersion"),
    GET_USER_PROTOCOL_VERSION("getUserProtocolVersion"),
    INIT_DAIZONG("initDaizong"),
    IS_SANDBOX_ACCOUNT("isSandboxAccount"),
    LOG_GDT_ACTION("logGdtAction"),
    OPEN_ALARM_SETTING_PAGE("openAlarmSettingPage"),
    OPEN_NOTIFICATIONS_PERMISSION("openNotificationsPermission"),
    OPEN_URL("openUrl"),
    REYUN_EVENT_UPLOAD("reyunEventUpload"),
    REYUN_EXIT_SDK("reyunExitSdk"),
    REYUN_GET_DEVICE_ID("reyunGetDeviceId"),
    SANDBOX_PAY("sandboxPay"),
    SET_CRASHSIGHT_USER_DATA("setCrashsightUserData"),
    SET_CRASHSIGHT_USER_ID("setCrashsightUserId"),
    SET_GDT_USERID("setGdtUserid"),
    /**
     * The tests send module switches through this action as name/value pairs such as Bugly=false;
     * after that, the module's actions come back as not handled.
     */
    SET_GLOBAL_CONFIG("setGlobalConfig"),
    SET_SDK_CLIENT_LOG_SETTING("setSdkClientLogSetting"),
    SET_TENCENT_RICH_OAUTH_ENABLE("setTencentRichOauthEnable"),
    SET_USER_AUANY_EXT_INFO("setUserAuanyExtInfo"),
    SET_USER_UNIQUE_ID("setUserUniqueId"),
    SHARE_TO_SDK("shareToSdk"),
    SHOW_USER_CENTER("showUserCenter"),
    SHOW_USER_PROTOCOL("showUserProtocol"),
    START_USER_CENTER_WITH_API("startUserCenterWithApi"),
    TAPTAP_UPDATE_GAME("taptapUpdateGame"),
    TPNS_CLEAR_ACCOUNTS("tpnsClearAccounts"),
    TPNS_CONFIG("tpnsConfig"),
    TPNS_DEL_ACCOUNT_NAME("tpnsDelAccountName"),
    TPNS_DEL_ACCOUNT_TYPE("tpnsDelAccountType"),
    TPNS_DE_REGISTER("tpnsDeRegister"),
    TPNS_MESSAGE("tpnsMessage"),
    TPNS_NOTIFICATION("tpnsNotification"),
    TPNS_UPSERT_ACCOUNT("tpnsUpsertAccount"),
    UPLOAD_EVENT("uploadEvent"),
    W_LOGIN("wLogin"),
    ZL_BI_EVENT_UPLOAD("zlBiEventUpload");

    /**
     * The name sent on the wire; it is final and set once by the constructor.
     */
    private final String functionName;

    ZLFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getFunctionName() {
        return functionName;
    }

    /**
     * @return true when the name is the function name of one of the actions above
     */
    public static boolean containsFunctionName(String functionName) {
        // A linear scan over all 61 constants. values() returns a new array on each call, so each
        // call costs one array copy plus up to 61 string comparisons.
        for (ZLFunctionName name : values()) {
            // Calling equals on the constant's string means a null argument gives false instead of
            // throwing. "autologin" also gives false, because only "autoLogin" matches.
            if (name.functionName.equals(functionName)) {
                return true;
            }
        }
        return false;
    }
}
