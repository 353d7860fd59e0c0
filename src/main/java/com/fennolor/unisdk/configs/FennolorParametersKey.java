/*
 * Names of string resources that are looked up by name, as FennolorAbroadThirdPlatformConfig does
 * with the third_platforms key through FennolorUtils.getResStringByName. That lookup uses
 * getIdentifier to find a string resource in the context's package and returns the caller's
 * default when no resource has that name. A value that stops matching the game's resource name
 * therefore sets its option to the default, and no error is raised.
 */
package com.fennolor.unisdk.configs;

/**
 * Names of the game's string resources that FennolorSDK reads.
 */
public final class FennolorParametersKey {

    /**
     * Private and empty, because the class only holds constants and nothing outside it needs to
     * create one.
     */
    private FennolorParametersKey() {
    }

    /**
     * Each value must equal the resource name exactly, since getIdentifier matches the name as
     * given; "archosaur_appid" and "Archosaur_appid" are two different resources.
     */
    public static final String CONFIG_KEY_ARCHOSAUR_APPID = "archosaur_appid";
    public static final String CONFIG_KEY_ARCHOSAUR_APPKEY = "archosaur_appkey";
    public static final String CONFIG_KEY_ARCHOSAUR_DEBUG = "archosaur_debug";
    public static final String CONFIG_KEY_ARCHOSAUR_LOG_LEVEL = "archosaur_log_level";
    public static final String CONFIG_KEY_ARCHOSAUR_LOG_PRINT = "archosaur_log_print";
    public static final String CONFIG_KEY_ARCHOSAUR_LOG_SAVE = "archosaur_log_save";
    public static final String CONFIG_KEY_ARCHOSAUR_LOG_UPLOAD = "archosaur_log_upload";
    public static final String CONFIG_KEY_ARCHOSAUR_SERVER_BACK_URL = "archosaur_server_back_url";
    public static final String CONFIG_KEY_ARCHOSAUR_SERVER_URL = "archosaur_server_url";
    public static final String CONFIG_KEY_ARCHOSAUR_USER_PRIVACY_URL = "archosaur_user_privacy_url";
    public static final String CONFIG_KEY_ARCHOSAUR_USER_PROTOCOL_URL = "archosaur_user_protocol_url";
    public static final String CONFIG_KEY_BIADVTRACKING_AD_APPID = "biadvtracking_ad_appid";
    public static final String CONFIG_KEY_ENABLE_TENCENT_QQ_PAY = "enable_tencent_qq_pay";
    public static final String CONFIG_KEY_ENABLE_WX_PAY = "enable_wx_pay";
    public static final String CONFIG_KEY_PANGOLIN_APPID = "pangolin_appid";
    public static final String CONFIG_KEY_TENCENT_APPID = "tencent_appid";
    public static final String CONFIG_KEY_TPNS_DEBUG = "tpns_debug";
    public static final String CONFIG_KEY_TPNS_MZ_APPID = "tpns_mz_appid";
    public static final String CONFIG_KEY_TPNS_MZ_APPKEY = "tpns_mz_appkey";
    public static final String CONFIG_KEY_WECHAT_APPID = "wechat_appid";
    public static final String CONFIG_KEY_WEIBO_APPKEY = "weibo_appkey";
    public static final String CONFIG_KEY_WEIBO_REDIRECT_URL = "weibo_redirect_url";
    public static final String CONFIG_KEY_XIAOHONGSHU_APPKEY = "xiaohongshu_appkey";
    public static final String CONFIG_KEY_XIAOHONGSHU_DEBUG_MODE = "xiaohongshu_debug_mode";
    /** Comma-separated names of the modules the game turns on, e.g. "Daizong,TPNS,Share". */
    public static final String CONFIG_KEY_THIRD_PLATFORMS = "third_platforms";
}
