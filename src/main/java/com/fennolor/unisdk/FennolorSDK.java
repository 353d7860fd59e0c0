/*
 * Adapts one game-facing SDK interface to the FennoLorSDK plugin and to a set of optional modules,
 * each checked through FennolorAbroadThirdPlatformConfig before use. initImpl runs first: it sets
 * up crash reporting and ZLLog, starts Daizong and the other modules once per process, then calls
 * FennoLorSDK.init with a listener that turns status codes into onInit, onLogin and
 * extCallBackAction calls. Login, logout and pay go straight to the plugin, and pay results come
 * back through pay_listener. customAction is one long ordered dispatch: each module block claims
 * its function names only while that module is enabled, and any name left unclaimed reaches
 * super.customAction. Static flags keep initialisation to once per process, and a
 * SharedPreferences flag marks whether the current start counts as a first install.
 */
package com.fennolor.unisdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.bytedance.hume.readapk.HumeSDK;
import com.loong.push.ZLNotificationCheckManager;
import com.loong.push.listeners.ZLNotificationCheckListener;
import com.loong.push.listeners.ZLNotificationSetListener;
import com.zloong.bugly.BuglyManager;
import com.zloong.crashsight.CrashSightManager;
import com.zloong.pay.managers.AliPayManager;
import com.zloong.pay.managers.TenPayManager;
import com.zloong.pay.managers.WXPayManager;
import com.zloong.protocol.ZLUserProtocolManager;
import com.zloong.protocol.listeners.ZLUserProtocolListener;
import com.zloong.protocol.utils.ZLUserProtocolUtil;
import com.zloong.rangersapplog.RangersAppLogManager;
import com.zloong.share.ShareSDKManager;
import com.zloong.share.listeners.ShareSDKListener;
import com.zloong.share.managers.TenShareManager;
import com.zloong.share.managers.WBShareManager;
import com.zloong.share.managers.WXShareManager;
import com.zloong.tpns.TPNSManager;
import com.zloong.tpns.listeners.TPNSCallbackListener;
import com.zloong.tpns.listeners.TPNSLogCallbackListener;
import com.zloong.tpns.listeners.TPNSReceiverCallbackListener;
import com.zloong.trackingio.ReYunTrackingIOManager;
import com.fennolor.browser.ZLBrowser;
import com.fennolor.gdtaction.ZLGDTActionManager;
import com.fennolor.log.ZLLog;
import com.fennolor.log.constants.LogLevel;
import com.fennolor.log.utils.DaizongUtil;
import com.fennolor.pangolin.PangolinAdsManager;
import com.fennolor.pangolin.listeners.ZLPangolinAdsListener;
import com.fennolor.sdk.core.config.ConfigReader;
import com.fennolor.sdk.core.listeners.AsyncDeviceInfoBackListener;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.OrderParams;
import com.fennolor.sdk.core.util.LogUtil;
import com.fennolor.sdk.http.ZLCallbackListener;
import com.fennolor.sdk.http.ZLPayCallbackListener;
import com.fennolor.sdk.http.ZLSDKStatusCode;
import com.fennolor.sdk.plugin.FennoLorSDK;
import com.fennolor.sdk.presenter.listeners.CustomActionListener;
import com.fennolor.sdk.util.ThirdSDKVersionUtil;
import com.fennolor.unisdk.configs.FennolorAbroadThirdPlatformConfig;
import com.fennolor.unisdk.configs.FennolorParametersKey;
import com.fennolor.unisdk.utils.ZLFunctionName;
import com.fennolor.unisdk.utils.FennolorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel adapter for "fennolor". It maps the SDKBase lifecycle, login, logout and pay onto the
 * FennoLorSDK plugin. It also wires the optional modules, each switched on or off through
 * FennolorAbroadThirdPlatformConfig. Most results reach the game through onInit, onLogin, onPay,
 * extCallBackAction or the CustomActionCallBack.
 */
public final class FennolorSDK extends SDKBase {

    /**
     * Returned by getVersion as this adapter's version string.
     */
    public static final String VERSION = "4.1.0";

    /**
     * Used both as the log tag and as the name of the SharedPreferences file that holds the
     * first-install flag, so renaming the class changes both.
     */
    private static final String TAG = FennolorSDK.class.getSimpleName();
    private static final String CHANNEL_NAME = "fennolor";
    /**
     * Sentinel that CrashSightManager.action can return. When the result equals it, customAction
     * treats the call as not handled and keeps checking the later module blocks instead of
     * returning.
     */
    private static final String COMMON_SDK_NO_ACTION = "COMMON_SDK_NO_ACTION";
    /**
     * Passed as the second argument to every CrashSightManager.getInstance call in this class, so
     * initImpl and customAction always use the same setting.
     */
    private static final boolean CRASH_SIGHT_ISOVERSEA = false;

    /**
     * Set by the OAID callback that initDaizong registers, and read by the delayed ReYun task,
     * which embeds it in a small JSON string. It stays "" until that callback arrives.
     */
    private static String oaid = "";

    /**
     * Wall-clock millisecond time at which reYunInit started ReYun. It stays 0 when ReYun is
     * disabled or not yet started. customAction uses it to hold ReYun calls until 5 seconds after
     * start.
     */
    public static long reYunInitTime = 0;

    /**
     * Stays null unless TPNS is enabled when tpnsInit runs, which is why every TPNS branch in
     * customAction checks for null first.
     */
    private TPNSManager mTPNSManager = null;
    /**
     * Stays null unless the Share module is enabled at init. Both shareToSDK and onActivityResult
     * check for null before use.
     */
    private ShareSDKManager mShareSDKManager = null;

    /**
     * Set only when RangersAppLog is enabled at init. The Rangers branches of customAction skip
     * their work while it is null.
     */
    private RangersAppLogManager mRangersAppLogManager = null;

    /**
     * Static, so it lasts for the whole process. A second adapter instance or a second initImpl
     * call does not start Daizong or the third-party modules again.
     */
    private static boolean mIsInitThird = false;
    /**
     * Makes sure the first-install device-active code "1000" is logged at most once. The OAID
     * callback and the 5-second fallback timer in initDaizong race for it, and whichever runs
     * first sets the flag and records the install.
     */
    private static boolean mIsLogStartDaizong = false;
    /**
     * Set before the Daizong switch is checked, so after the first initDaizong call every later
     * call returns at once. This holds even when Daizong was disabled on that first call.
     */
    private static boolean mIsInitDaizong = false;

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    protected String getVersion() {
        return VERSION;
    }

    /**
     * Reads the appid from app resources and falls back to "newsdkandroid". The same key and
     * default are used for the plugin init, the token suffix and zlLogInit, so all of them agree.
     */
    @Override
    public String getChannelAppid() {
        return FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_ARCHOSAUR_APPID, "newsdkandroid");
    }

    /**
     * This adapter supplies no ConfigReader of its own. All its settings come from
     * FennolorUtils.getResStringByName and FennolorAbroadThirdPlatformConfig.
     */
    @Override
    protected ConfigReader getConfigReader() {
        return null;
    }

    /**
     * Sets up the whole channel in a fixed order: crash reporters, debug and log switches, Daizong
     * and the optional modules, then the server lists, the plugin listener, URLs and payment
     * options. The last step is FennoLorSDK.init. Only that listener later reports to onInit, so a
     * game learns it is ready only after the plugin answers.
     */
    @Override
    protected void initImpl() {
        // Bugly and CrashSight are the first steps of initImpl, ahead of the logging setup and
        // FennoLorSDK.init.
        if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("Bugly")) {
            // Bugly is started with two null arguments here. Every later Bugly call in
            // customAction passes the same nulls to getInstance.
            BuglyManager.getInstance(getActivity(), null, null);
        }

        if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).isCrashSightEnable()) {
            Log.i(TAG, "initImpl start init CrashSight");
            CrashSightManager.getInstance(getActivity(), CRASH_SIGHT_ISOVERSEA);
        }

        // Only the exact string "true" turns LogUtil output on. The default is "true", so a
        // missing resource leaves debug logging on, while "TRUE" or "1" turns it off.
        String isDebugString = FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_ARCHOSAUR_DEBUG, "true");
        LogUtil.setLOG("true".equals(isDebugString));

        // Each switch defaults to "1", meaning on, and the level defaults to "debug". logSetting
        // applies them before the first ZLLog call below, so that call already uses the configured
        // path and level.
        String strLogPrint = FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_ARCHOSAUR_LOG_PRINT, "1");
        String strLogUpload = FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_ARCHOSAUR_LOG_UPLOAD, "1");
        String strLogSave = FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_ARCHOSAUR_LOG_SAVE, "1");
        String strLogLevel = FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_ARCHOSAUR_LOG_LEVEL, "debug");
        logSetting(strLogPrint, strLogUpload, strLogSave, strLogLevel);

        ZLLog.getInstance().d("sdk initImpl is called!");
        // Daizong and the third-party modules start here, before FennoLorSDK.init. This way
        // device-active logging and push or share setup do not wait for the plugin's network init.
        initDaizongAndThirdSDK();

        ZLLog.getInstance().d("sdk init start!");

        // The order matters to FennoLorSDK.init: the main server URL goes first and the backup URL
        // second. hostArr below follows the same order.
        ArrayList<String> urlArr = new ArrayList<String>();
        String httpsBaseURL = FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_ARCHOSAUR_SERVER_URL, "https://sdkserver-test.example:3443");
        urlArr.add(httpsBaseURL);
        String httpBackURL = FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_ARCHOSAUR_SERVER_BACK_URL, "https://sdkback-test.example:3443");
        urlArr.add(httpBackURL);

        ArrayList<String> hostArr = new ArrayList<String>();
        String serverHost = FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_ARCHOSAUR_SERVER_URL, "sdkserver-test.example").replace("https://", "").replace(":3443", "");
        hostArr.add(serverHost);
        String backHost = FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_ARCHOSAUR_SERVER_BACK_URL, "sdkback-test.example").replace("https://", "").replace(":3443", "");
        hostArr.add(backHost);

        //设置中间层接口回调监听
        ZLCallbackListener listener = new ZLCallbackListener() {
            @Override
            public void onResponse(ZLSDKStatusCode _zlsdkStatusCode, String paramStr) {

                // Every plugin status for this adapter comes through this callback. Init codes
                // become onInit, login success becomes onLogin, and window close, account
                // write-off and token refresh go to the game through extCallBackAction. Context
                // errors are only logged, and unknown codes are ignored.
                ZLLog.getInstance().d("sdk listener code = " + _zlsdkStatusCode.getCode());
                HashMap<String, String> resultParams;
                switch (_zlsdkStatusCode) {
                    case INIT_SUCCESS://SDK初始化成功回调
                        // On the first success, the versions of the enabled modules are logged
                        // under event "10000009". The case has no break, so control falls into the
                        // shared block below, which also sends the success code to onInit.
                        if (!isInit()) {
                            String versionStr = getThirdVersions();
                            ZLLog.getInstance().i("10000009", versionStr);
                        }
                    case INIT_PARAMETER_ERROR://参数错误
                    case INIT_NO_NETWORK://网络异常
                    case INIT_GET_SIG_ERROR://获取签名错误
                    case INIT_INITING://正在初始化
                    case INIT_UNINIT://未初始化
                    case INIT_HTTP_DNS_ERROR:
                        // Every init result, success or failure, reaches onInit with its numeric
                        // code as "flag", but only while isInit() is false. Once initialised,
                        // later init codes are dropped.
                        if (!isInit()) {
                            Log.d(TAG, "init onResponse code: " + _zlsdkStatusCode.getCode() + " paramString: " + paramStr);
                            resultParams = new HashMap<>();
                            resultParams.put("flag", String.valueOf(_zlsdkStatusCode.getCode()));
                            //初始化回调数据
                            onInit(resultParams);
                        }
                        break;
                    case LOGIN_SUCCESS://登录成功
                        onLoginSuccess(paramStr);
                        break;
                    case LOGIN_WINDOWS_CLOSE://关闭SDK所有视图
                        extCallBackAction("onEndSDKView", null);
                        break;
                    case LOGIN_FAIL_CONTEXT_ERROR: //登录上下文无效，需要重新调用登录接口
                        ZLLog.getInstance().d("FennolorSDK login context invalid, please call login interface again");
                        break;
                    case CONTEXT_ERROR: //上下文无效，需要重新调用接口
                        ZLLog.getInstance().d("FennolorSDK context invalid, please call the interface again");
                        break;
                    case ACCOUNT_WRITE_OFF:
                        //注销账号回调
                        Log.i(TAG, "sdk account write off");
                        extCallBackAction("onWriteOff", null);
                        break;
                    case REFRESH_ACCOUNT_INFO://刷新token信息
                        ZLLog.getInstance().d("fennolor sdk refresh account info start");
                        // An empty paramStr is ignored without any callback. The payload here is
                        // flat JSON with "token" and "userid", while the login payload nests them
                        // in an "accountinfo" string. A missing key throws and is only logged.
                        if (!TextUtils.isEmpty(paramStr)) {
                            try {
                                JSONObject accountInfo = new JSONObject(paramStr);
                                HashMap<String, String> resultMap = new HashMap<>();
                                String token = accountInfo.getString("token");
                                String userId = accountInfo.getString("userid");

                                // The token sent to the game is built as token + "$sdk$1.0$" +
                                // appid. With the default appid, "abc" becomes
                                // "abc$sdk$1.0$newsdkandroid". onLoginSuccess builds its token the
                                // same way.
                                resultMap.put("token", token + "$sdk$1.0$" + FennolorUtils.getResStringByName(SDKBase.getActivity(), FennolorParametersKey.CONFIG_KEY_ARCHOSAUR_APPID, "newsdkandroid"));
                                // The user id gets the channel suffix. For example, "123" becomes
                                // "123$fennolor".
                                resultMap.put("userId", userId + "$fennolor");

                                ZLLog.getInstance().d("refresh account info userId:" + resultMap.get("userId"));
                                extCallBackAction("onRefreshAccountInfo", resultMap);
                            } catch (Exception e) {
                                Log.w(TAG, "REFRESH_ACCOUNT_INFO parse error", e);
                                ZLLog.getInstance().d("REFRESH_ACCOUNT_INFO data error!");
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // Both page URLs must be set before FennoLorSDK.init below so the plugin has them when it
        // first shows its views.
        FennoLorSDK.setHttpAgreementUrl(FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_ARCHOSAUR_USER_PROTOCOL_URL, "https://cms.example/jeecms/news/3317.jhtml"));
        FennoLorSDK.setHttpPrivateUrl(FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_ARCHOSAUR_USER_PRIVACY_URL, "https://cms.example/jeecms/news/3313.jhtml"));

        // 是否显示微信支付和qq钱包支付
        String wxPaySwitch = FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_ENABLE_WX_PAY, "false");
        String tencentQQPaySwitch = FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_ENABLE_TENCENT_QQ_PAY, "false");

        // The first argument always turns the payment list on. The two switches are on only for
        // the exact string "true", and both default to "false".
        FennoLorSDK.setShowPaymentList(true, "true".equals(wxPaySwitch), "true".equals(tencentQQPaySwitch));

        // The TapTap switch also has to be set before init.
        FennoLorSDK.setTapTapSdkEnable(FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).isTapTapLoginEnabled());
        // Starts the plugin. Its results come back asynchronously through the listener above.
        // Missing appkey, WeChat or Tencent ids go in as empty strings rather than stopping init.
        FennoLorSDK.init(getActivity(), listener,
                FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_ARCHOSAUR_APPID, "newsdkandroid"),
                FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_ARCHOSAUR_APPKEY, ""),
                FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_WECHAT_APPID, ""),
                FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_TENCENT_APPID, ""),
                urlArr, hostArr);
    }

    /**
     * 获取三方版本
     *
     * @return 三方版本的 JSON 字符串
     */
    private String getThirdVersions() {
        // Builds one JSON object keyed by module name, using the same switch checks as init.
        // Bugly, CrashSight, ReYun, TPNS, Share, GDT and RangersAppLog are added only when
        // enabled. WXPay, QQPay, TapTap and TencentHttpDns are always added. If any getVersion
        // call throws, the keys collected so far are still returned.
        JSONObject thirdVersionsJsonObject = new JSONObject();
        try {
            //bugly
            if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("Bugly")) {
                thirdVersionsJsonObject.put("Bugly", BuglyManager.getVersion(getActivity()));
            }

            //CrashSight
            if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).isCrashSightEnable()) {
                Log.i(TAG, "getThirdVersions get CrashSight version");
                thirdVersionsJsonObject.put("CrashSight", CrashSightManager.getVersion(getActivity()));
            }

            //reyun
            if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("ReYun")) {
                thirdVersionsJsonObject.put("ReYun", ReYunTrackingIOManager.getVersion());
            }

            //腾讯推送
            if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("TPNS")) {
                thirdVersionsJsonObject.put("TPNS", TPNSManager.getVersion());
            }

            //穿山甲
            if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("Pangolin")
                    && !FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("DYGameThrough")) {
                // Pangolin counts only when DYGameThrough is off, the same rule pangolinInit and
                // the BU_AD_SHOW branch use.
                thirdVersionsJsonObject.put("Pangolin", PangolinAdsManager.getVersion());
            }

            //rangers app log
            if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).isRangersAppLogEnabled()) {
                thirdVersionsJsonObject.put("RangersAppLog", RangersAppLogManager.getVersion());
                // RangersPack is checked only inside the RangersAppLog block, so it never appears
                // without RangersAppLog.
                if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("RangersPack")) {
                    thirdVersionsJsonObject.put("RangersPack", HumeSDK.getVersion());
                }
            }

            // wechat pay
            thirdVersionsJsonObject.put("WXPay", WXPayManager.getVersion());

            // alibaba pay
            if (!FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("DYGameThrough")) {
                // AliPay is left out whenever DYGameThrough is on.
                thirdVersionsJsonObject.put("AliPay", AliPayManager.getVersion(getActivity()));
            }

            // qq pay
            thirdVersionsJsonObject.put("QQPay", TenPayManager.getVersion());

            //share
            if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("Share")) {
                thirdVersionsJsonObject.put("WXShare", WXShareManager.getVersion());
                thirdVersionsJsonObject.put("WBShare", WBShareManager.getVersion());
                thirdVersionsJsonObject.put("QQShare", TenShareManager.getVersion());
            }

            //taptap
            thirdVersionsJsonObject.put("TapTap", ThirdSDKVersionUtil.getTapTapSdkVersion());
            //腾讯dns
            thirdVersionsJsonObject.put("TencentHttpDns", ThirdSDKVersionUtil.getTencentHttpDnsVersion());

            // DYGame SDK
            if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("DYGameThrough")) {
                thirdVersionsJsonObject.put("DYGameSDK", ThirdSDKVersionUtil.getDYGameSdkVersion());
            }

            // gdt action
            if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).isGDTActionEnabled()) {
                thirdVersionsJsonObject.put("GDTAction", ZLGDTActionManager.getVersion());
            }
        } catch (Exception e) {
            // A failure is only logged. The caller still gets a valid, possibly partial, JSON
            // string.
            Log.w(TAG, "There is an exception", e);
        }
        return thirdVersionsJsonObject.toString();
    }

    /**
     * 配置日志
     *
     * @param logPrint  日志开关
     * @param logUpload 日志上传开关
     * @param logSave   日志保存开关
     * @param logLevel  日志等级
     */
    private void logSetting(String logPrint, String logUpload, String logSave, String logLevel) {
        // Log files go under the app's external files "log" folder. Each switch is on only for the
        // exact string "1", so a null or any other value turns it off. From initImpl the values
        // fall back to "1"; from SET_SDK_CLIENT_LOG_SETTING a missing key arrives as null and
        // turns that switch off.
        ZLLog.getInstance().setPath(getActivity().getExternalFilesDir("log").getAbsolutePath());

        // 初始化日志打印开关
        ZLLog.getInstance().setPrintEnabled("1".equals(logPrint));

        // 初始化日志上传开关
        ZLLog.getInstance().setUploadEnabled("1".equals(logUpload));

        // 初始化日志保存开关
        ZLLog.getInstance().setSaveEnabled("1".equals(logSave));

        // 初始化日志等级，未知值按 DEBUG 处理
        if (logLevel != null) {
            // A null level leaves the current ZLLog level unchanged, because this whole block is
            // skipped. An unknown string such as "verbose" falls back to DEBUG. For example,
            // {logPrint:"1"} turns printing on, upload and save off, and keeps the level.
            LogLevel logLevelTemp = LogLevel.DEBUG;
            switch (logLevel) {
                case "debug":
                    logLevelTemp = LogLevel.DEBUG;
                    break;
                case "info":
                    logLevelTemp = LogLevel.INFO;
                    break;
                case "warn":
                    logLevelTemp = LogLevel.WARN;
                    break;
                case "error":
                    logLevelTemp = LogLevel.ERROR;
                    break;
            }
            ZLLog.getInstance().setLogLevel(logLevelTemp);
        }
    }

    /**
     * Opens the plugin's login flow. The result comes back later as LOGIN_SUCCESS on the init
     * listener and is handed to onLoginSuccess.
     */
    @Override
    protected void doLoginImpl() {
        Log.i(TAG, "user login");
        FennoLorSDK.start(getActivity());
    }

    @Override
    protected void doLogoutImpl() {
        Log.i(TAG, "user logout");
        FennoLorSDK.logout();
        // Logout is reported as successful (flag "0") right after FennoLorSDK.logout returns. The
        // code does not wait for any result from the plugin.
        HashMap<String, String> params = new HashMap<>();
        // "0" is the flag value this adapter uses for success, as onLoginSuccess does too.
        params.put("flag", "0");
        onLogout(params);
    }

    @Override
    protected void doPayImpl(OrderParams _orderParams) {
        HashMap<String, String> resultParams;
        Log.i(TAG, "doPayImpl begin");
        try {
            // The order ext must be a JSON object with "ApplyOrderIdExt". If it is missing or ext
            // is not JSON, this throws JSONException and the payment fails with PAY_PARAMS_ERROR
            // before FennoLorSDK.pay is reached.
            String applyOrderIdExt = new JSONObject(_orderParams.getExt()).getString("ApplyOrderIdExt");
            // The extracted value is only logged. The whole ext string still goes to
            // FennoLorSDK.pay unchanged.
            ZLLog.getInstance().d(TAG + " doPay ApplyOrderIdExt is " + applyOrderIdExt);

            // Price and server id are sent as decimal strings of their int values, so a price of
            // 600 is sent as "600". The currency is always "CNY". The result arrives
            // asynchronously through pay_listener.
            FennoLorSDK.pay(getActivity(),
                    _orderParams.getProductId(),
                    _orderParams.getProductName(),
                    _orderParams.getOrderNum(),
                    Integer.toString(_orderParams.getPrice()),
                    "CNY",

                    Integer.toString(_orderParams.getServerId()),
                    _orderParams.getCallbackUrl(),
                    _orderParams.getRoleId(),
                    _orderParams.getExt(),
                    pay_listener
            );
        } catch (JSONException e) {
            // Both catch blocks send onPay the same result: flag PAY_FAIL, the common order id,
            // payType ANDROID and errorCode PAY_PARAMS_ERROR. Only the toast text differs, and
            // this one covers a bad or missing ext JSON.
            Log.w(TAG, "doPayImpl JSONException", e);
            Toast.makeText(getActivity(),
                    "网络繁忙，请重新支付", Toast.LENGTH_LONG).show();
            resultParams = new HashMap<>();
            resultParams.put("flag", String.valueOf(ZLSDKStatusCode.PAY_FAIL.getCode()));
            resultParams.put("orderId", getCommonOrderId()); //公共订单ID
            resultParams.put("payType", ZLPayCallbackListener.PayTypeEnum.ANDROID.getValue()); //支付平台
            resultParams.put("errorCode", ZLPayCallbackListener.PayErrorCodeEnum.PAY_PARAMS_ERROR.getValue());
            onPay(resultParams);
            return;
        } catch (Exception e) {
            // Any other exception thrown while reading the order or starting the plugin pay call
            // ends here. The method returns, so "doPayImpl end" is logged only on the path that
            // reached FennoLorSDK.pay.
            Log.w(TAG, "doPayImpl Exception", e);
            Toast.makeText(getActivity(),
                    "订单的交换率、金额、商品数量、服务器ID有的数据未赋值导致出错！", Toast.LENGTH_LONG).show();
            resultParams = new HashMap<>();
            resultParams.put("flag", String.valueOf(ZLSDKStatusCode.PAY_FAIL.getCode()));
            resultParams.put("orderId", getCommonOrderId()); //公共订单ID
            resultParams.put("payType", ZLPayCallbackListener.PayTypeEnum.ANDROID.getValue()); //支付平台
            resultParams.put("errorCode", ZLPayCallbackListener.PayErrorCodeEnum.PAY_PARAMS_ERROR.getValue());
            onPay(resultParams);
            return;
        }
        Log.i(TAG, "doPayImpl end");
    }

    /**
     * This listener adds "flag" to the map handed over by FennoLorSDK and forwards that same map to
     * onPay.
     */
    private final ZLPayCallbackListener pay_listener = new ZLPayCallbackListener() {
        // The incoming map is changed in place: "flag" is added or overwritten with the status
        // code, and the same map object is passed to onPay.
        @Override
        public void onResponse(ZLSDKStatusCode _zlsdkStatusCode, HashMap<String, String> _resultParams) {
            _resultParams.put("flag", String.valueOf(_zlsdkStatusCode.getCode()));
            onPay(_resultParams);
        }
    };

    /**
     * The back key is consumed here with false, and super.onKeyDown never sees it. Every other key
     * goes to the base class.
     */
    @Override
    public boolean onKeyDown(int _keyCode, KeyEvent _keyEvent, SDKInterface.CompleteCallBack _callBack) {

        if (_keyCode == KeyEvent.KEYCODE_BACK) {//返回键不处理
            return false;
        }
        return super.onKeyDown(_keyCode, _keyEvent, _callBack);
    }

    /**
     * Returns a string result for synchronous calls. Asynchronous results go to
     * customActionCallback under an "on…" name. The first chain handles core plugin actions. The
     * final else tries the module blocks in order, each returning early when it claims the name.
     * Anything left over reaches super.customAction. Many branches read params without a null
     * check, so callers must pass a map.
     */
    @Override
    public String customAction(String functionName, HashMap<String, String> params, SDKInterface.CustomActionCallBack customActionCallback) {
        // Most branches leave this as "". Boolean queries fill it by appending to "", which gives
        // "true" or "false".
        String actionResult = "";
        // CrashSight log and exception calls are not echoed into ZLLog. Every other call is logged
        // with its parameters.
        if (!(ZLFunctionName.CRASHSIGHT_LOG.getFunctionName().equals(functionName) || ZLFunctionName.CRASHSIGHT_EXCEPTION.getFunctionName().equals(functionName))) {
            ZLLog.getInstance().d("customAction functionName:" + functionName + " params:" + (params == null ? "null" : params.toString()));
        }
        // Daizong event "40000006" is logged with empty data before the anti-addiction flow
        // starts.
        if (ZLFunctionName.ANTIADDICTION.getFunctionName().equals(functionName)) {
            //防沉迷
            ZLLog.getInstance().d("40000006", "");
            antiaddiction(params, customActionCallback);
        } else if (ZLFunctionName.AUTO_LOGIN.getFunctionName().equals(functionName)) {
            // quickStart runs later on the UI thread, but "success" is returned at once. It only
            // means the request was queued, not that login succeeded.
            getActivity().runOnUiThread(() -> {
                Log.i(TAG, "autoLogin start!");
                FennoLorSDK.quickStart(getActivity());
            });
            actionResult = "success";
        } else if (ZLFunctionName.SHOW_USER_CENTER.getFunctionName().equals(functionName)) {
            // Opens the plugin user center. No result is returned here.
            FennoLorSDK.startUserCenter();
        } else if (ZLFunctionName.SET_USER_AUANY_EXT_INFO.getFunctionName().equals(functionName)) {
            //记录角色的扩展信息
            FennoLorSDK.setUserAuanyExtInfo(params.get("extinfo"));
        } else if (ZLFunctionName.START_USER_CENTER_WITH_API.getFunctionName().equals(functionName)) {
            // The plugin's user center opens on the path given in "addfuncurl". antiaddiction uses
            // the same call with a fixed path.
            FennoLorSDK.startUserCenterWithAPI(params.get("addfuncurl"));
        } else if (ZLFunctionName.SET_SDK_CLIENT_LOG_SETTING.getFunctionName().equals(functionName)) {
            // Only this branch returns early on null params. The others assume params exists.
            if (params == null) {
                return actionResult;
            }
            //设置日志开关
            String strLogPrint = params.get("logPrint");
            String strLogUpload = params.get("logUpload");
            String strLogSave = params.get("logSave");
            String strLogLevel = params.get("logLevel");
            // The same logSetting as at init, but missing keys arrive as null. That turns the
            // matching switch off and leaves the level as it was.
            logSetting(strLogPrint, strLogUpload, strLogSave, strLogLevel);
        } else if (ZLFunctionName.W_LOGIN.getFunctionName().equals(functionName)) {
            //扫码登录接口
            FennoLorSDK.winLoginStart(params.get("scanCodeRes"));
        } else if (ZLFunctionName.SET_TENCENT_RICH_OAUTH_ENABLE.getFunctionName().equals(functionName)) {
            String isSupportOneLogin = params.get("isSupportOneLogin");
            if (isSupportOneLogin == null) {
                isSupportOneLogin = "0";
            }
            // Only the string "1" enables it. A missing key is treated as "0", and any other value
            // also disables it.
            FennoLorSDK.setTencentRichOauthEnable(isSupportOneLogin.equals("1"));
        } else if (ZLFunctionName.IS_SANDBOX_ACCOUNT.getFunctionName().equals(functionName)) {
            // 是否是沙箱账号
            boolean isSandboxAccount = FennoLorSDK.isSandboxAccount();
            // Appending to "" turns the boolean into "true" or "false".
            actionResult += isSandboxAccount;
        } else if (ZLFunctionName.SANDBOX_PAY.getFunctionName().equals(functionName)) {
            // 沙箱账号模拟支付
            FennoLorSDK.sandboxPay(getActivity(), params, new ZLPayCallbackListener() {
                @Override
                public void onResponse(ZLSDKStatusCode zlsdkStatusCode, HashMap<String, String> resultParams) {
                    // Without a callback the sandbox result is dropped. Otherwise "flag" and the
                    // request's "orderId" are added to the result map and sent as "onSandboxPay".
                    if (customActionCallback != null) {
                        resultParams.put("flag", String.valueOf(zlsdkStatusCode.getCode()));
                        resultParams.put("orderId", params.get("orderId")); //订单id

                        customActionCallback.onAction("onSandboxPay", resultParams);
                    }
                }
            });
        } else if (ZLFunctionName.GET_OS_VERSION.getFunctionName().equals(functionName)) {
            // 返回Android版本号
            actionResult = getAndroidVersion();
        } else if (ZLFunctionName.SET_GLOBAL_CONFIG.getFunctionName().equals(functionName)) {
            // The whole params map goes to the config singleton. Every later
            // getSupportThirdPlatform check in this class reads that same singleton.
            FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).setGlobalConfig(params);
        } else if (ZLFunctionName.ACTION_AVAILABLE.getFunctionName().equals(functionName)) {
            // Reports whether the given name is known to ZLFunctionName. It does not say whether
            // the module behind it is enabled.
            String availableActionName = params.get("availableActionName");
            boolean containsResult = ZLFunctionName.containsFunctionName(availableActionName);
            actionResult += containsResult;
        } else if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("Daizong")
                && ZLFunctionName.ZL_BI_EVENT_UPLOAD.getFunctionName().equals(functionName)) {
            // 代宗数据上传
            // 事件名称
            String eventName = params.remove("eventName");
            // "eventName", and for pay events the three transaction keys, are removed from the
            // caller's map, so they do not appear in the custom-parameter JSON. For example,
            // {eventName:"pay", transactionId:"t1", currencyType:"CNY", currencyAmount:"6",
            // level:"3"} sets the three fields and sends {"level":"3"}.
            if ("pay".equals(eventName)) {
                // 支付事件时需要传入的三个代宗参数
                // 订单ID
                final String transactionId = params.remove("transactionId");
                // 币种代码
                final String currencyType = params.remove("currencyType");
                // 金额
                final String currencyAmount = params.remove("currencyAmount");
                DaizongUtil.dzSetTransactionId(transactionId);
                DaizongUtil.dzSetCurrencyType(currencyType);
                DaizongUtil.dzSetCurrencyAmount(currencyAmount);
            } else {
                // Any event other than pay sets the three transaction fields to empty strings
                // before logging.
                DaizongUtil.dzSetTransactionId("");
                DaizongUtil.dzSetCurrencyType("");
                DaizongUtil.dzSetCurrencyAmount("");
            }
            // 自定义事件参数信息
            JSONObject jsonObject = new JSONObject();
            // Every key left in params goes into the JSON as a string. If a put throws, the keys
            // already added are kept and the event is still logged.
            if (params.size() > 0) {
                try {
                    for (String key : params.keySet()) {
                        jsonObject.put(key, params.get(key));
                    }
                } catch (JSONException e) {
                    ZLLog.getInstance().d("zlBiEventUpload event exists JSONException");
                }
            }
            // A Daizong upload that reaches this point is always logged, even with a null
            // eventName or an empty "{}" parameter object.
            DaizongUtil.dzLogEvent(eventName, jsonObject.toString());
        } else {
            // The user-protocol names always end here, whatever the switch. With ZLUserProtocol on
            // they do real work; with it off they return "" and do not fall through to
            // super.customAction.
            if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("ZLUserProtocol")) {
                if (ZLFunctionName.GET_USER_PROTOCOL_VERSION.getFunctionName().equals(functionName)) {
                    // Returns the version string straight from ZLUserProtocolUtil.
                    actionResult = ZLUserProtocolUtil.getUserProtocolVersion(getActivity());
                    return actionResult;
                }
                if (ZLFunctionName.SHOW_USER_PROTOCOL.getFunctionName().equals(functionName)) {
                    // The dialog must be built on the UI thread, so it is posted there and "" is
                    // returned before the user answers.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ZLUserProtocolManager.showZLUserProtocolDialog(getActivity(), params, new ZLUserProtocolListener() {
                                @Override
                                public void onListener(int isAgree) {
                                    HashMap<String, String> resultMap = new HashMap<>();
                                    resultMap.put("isAgree", String.valueOf(isAgree));
                                    // The user's choice is sent as "isAgree" under
                                    // "onShowUserProtocol". customActionCallback is used without a
                                    // null check, so it must be set for this call.
                                    customActionCallback.onAction("onShowUserProtocol", resultMap);
                                }
                            });
                        }
                    });
                    return "";
                }
            } else {
                if (ZLFunctionName.GET_USER_PROTOCOL_VERSION.getFunctionName().equals(functionName)) {
                    return "";
                }
                if (ZLFunctionName.SHOW_USER_PROTOCOL.getFunctionName().equals(functionName)) {
                    return "";
                }
            }

            // The ReYun branches claim their names only while ReYun is enabled. Otherwise those
            // names keep going down the chain and end at super.customAction.
            if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("ReYun")) {
                //热云埋点上报，初始化后 5 秒内的调用延后执行
                long currentTime = System.currentTimeMillis();
                // Calls are held until 5 seconds after reYunInit. A call 1200 ms after start waits
                // 3800 ms, and one at 7000 ms waits 0. If reYunInitTime is still 0, the difference
                // is far below zero and becomes 0.
                long delayTime = 5000L - (currentTime - reYunInitTime);
                if (delayTime <= 0) {
                    delayTime = 0;
                }

                // The event is posted to the main looper and "" is returned at once. params is
                // read when the task runs, so any change the caller makes to the map during the
                // delay is seen by the task.
                if (ZLFunctionName.REYUN_EVENT_UPLOAD.getFunctionName().equals(functionName)) {
                    //热云自定义事件埋点
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The switch on operateName picks the ReYun call. Each case removes
                            // its own fields from params and passes the rest on as extra event
                            // data. An unknown or missing operateName does nothing.
                            String operateName = params.get("operateName");
                            if (operateName != null) {
                                switch (operateName) {
                                    case "register":
                                        //注册完成事件
                                        String registerAccountId = params.remove("accountId");
                                        // "accountId" is removed so it is not sent twice. Register
                                        // and login both pass it as a separate argument.
                                        ReYunTrackingIOManager.getInstance().setRegisterWithAccountID(registerAccountId, params);
                                        break;
                                    case "login":
                                        //登录成功事件
                                        String loginAccountId = params.remove("accountId");
                                        ReYunTrackingIOManager.getInstance().setLoginSuccessBusiness(loginAccountId, params);
                                        break;
                                    case "pay":
                                        //充值成功事件
                                        String payTransactionId = params.remove("transactionId");
                                        String payPaymentType = params.remove("paymentType");
                                        String payCurrencyType = params.remove("currencyType");
                                        String payCurrencyAmount = params.remove("currencyAmount");
                                        // The amount string is turned into a float with 0 as the
                                        // fallback value, so "6.5" gives 6.5. The transaction,
                                        // payment type and currency go as separate arguments.
                                        float payAmount = FennolorUtils.strToFloat(payCurrencyAmount, 0f);

                                        ReYunTrackingIOManager.getInstance().setPayment(payTransactionId, payPaymentType, payCurrencyType, payAmount, params);
                                        break;
                                    case "custom":
                                        //自定义事件
                                        String eventName = params.remove("eventName");
                                        // Custom events are named by "eventName". Every other key
                                        // left in params goes along as event data.
                                        ReYunTrackingIOManager.getInstance().setEvent(eventName, params);
                                        break;
                                    case "order":
                                        //下单事件
                                        String orderTransactionId = params.remove("transactionId");
                                        String orderCurrencyType = params.remove("currencyType");
                                        String orderCurrencyAmount = params.remove("currencyAmount");
                                        // An order event is like pay but has no payment type. The
                                        // amount is parsed with the same 0 fallback.
                                        float orderAmount = FennolorUtils.strToFloat(orderCurrencyAmount, 0f);

                                        ReYunTrackingIOManager.getInstance().setOrder(orderTransactionId, orderCurrencyType, orderAmount, params);
                                        break;
                                    case "adShow":
                                        //广告展示事件
                                        String showAdPlatform = params.remove("adPlatform");
                                        String showAdId = params.remove("adId");
                                        String showFill = params.remove("fill");
                                        ReYunTrackingIOManager.getInstance().setAdShow(showAdPlatform, showAdId, showFill, params);
                                        break;
                                    case "adClick":
                                        //广告点击事件
                                        String clickAdPlatform = params.remove("adPlatform");
                                        String clickAdId = params.remove("adId");
                                        ReYunTrackingIOManager.getInstance().setAdClick(clickAdPlatform, clickAdId, params);
                                        break;
                                    case "appDuration":
                                        //应用运行时长事件
                                        String appDurationStr = params.remove("duration");
                                        // The duration string becomes a long with 0 as the
                                        // fallback. The unit is whatever the caller uses, since it
                                        // is passed through unchanged.
                                        long appDuration = FennolorUtils.strToLong(appDurationStr, 0);

                                        ReYunTrackingIOManager.getInstance().setAppDuration(appDuration, params);
                                        break;
                                    case "pageDuration":
                                        //页面时长事件
                                        String pageActivityName = params.remove("activityName");
                                        String pageDurationStr = params.remove("duration");
                                        long pageDuration = FennolorUtils.strToLong(pageDurationStr, 0);

                                        ReYunTrackingIOManager.getInstance().setPageDuration(pageActivityName, pageDuration, params);
                                        break;
                                }
                            }
                        }
                    }, delayTime);
                    // Like the other ReYun branches, this returns "" without waiting for the
                    // delayed task.
                    return "";
                }
                // Returns the device id at once, without the startup delay used for events.
                if (ZLFunctionName.REYUN_GET_DEVICE_ID.getFunctionName().equals(functionName)) {
                    //热云获得device_id
                    actionResult = ReYunTrackingIOManager.getInstance().getDeviceId();
                    return actionResult;
                }
                if (ZLFunctionName.REYUN_EXIT_SDK.getFunctionName().equals(functionName)) {
                    // exitSdk waits for the same startup delay as events, so a queued event is not
                    // run after ReYun has exited.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //退出热云SDK
                            ReYunTrackingIOManager.getInstance().exitSdk();
                        }
                    }, delayTime);
                    return "";
                }
            }

            // The Bugly branches claim their names only while Bugly is enabled. Each uses the same
            // BuglyManager instance that initImpl created and returns "" whatever happens.
            if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("Bugly")) {
                if (ZLFunctionName.BUGLY_SETTING.getFunctionName().equals(functionName)) {
                    // operateName chooses one Bugly setter, and each reads its single value key
                    // from params. An unknown or missing operateName does nothing.
                    String operateName = params.get("operateName");
                    if (operateName != null) {
                        switch (operateName) {
                            case "setDeviceId":
                                String deviceId = params.get("deviceId");
                                BuglyManager.getInstance(getActivity(), null, null).setDeviceId(getActivity(), deviceId);
                                break;
                            case "setDeviceModel":
                                String deviceModel = params.get("deviceModel");
                                BuglyManager.getInstance(getActivity(), null, null).setDeviceModel(getActivity(), deviceModel);
                                break;
                            case "setAppChannel":
                                String appChannel = params.get("appChannel");
                                BuglyManager.getInstance(getActivity(), null, null).setAppChannel(getActivity(), appChannel);
                                break;
                            case "setAppVersion":
                                String appVersion = params.get("appVersion");
                                BuglyManager.getInstance(getActivity(), null, null).setAppVersion(getActivity(), appVersion);
                                break;
                            case "setAppPackage":
                                String appPackage = params.get("appPackage");
                                BuglyManager.getInstance(getActivity(), null, null).setAppPackage(getActivity(), appPackage);
                                break;
                            case "setUserSceneTag":
                                String tag = params.get("userSceneTag");
                                // The scene tag is parsed as an int with 0 as the fallback value.
                                int userSceneTag = FennolorUtils.strToInt(tag, 0);
                                BuglyManager.getInstance(getActivity(), null, null).setUserSceneTag(getActivity(), userSceneTag);
                                break;
                            case "putUserData":
                                String userKey = params.get("userKey");
                                String userValue = params.get("userValue");
                                BuglyManager.getInstance(getActivity(), null, null).putUserData(getActivity(), userKey, userValue);
                                break;
                            case "setUserId":
                                String userId = params.get("userId");
                                BuglyManager.getInstance(getActivity(), null, null).setUserId(userId);
                                break;
                        }
                    }
                    return "";
                }
                // category, errorName, errorMsg and stack are removed from params. The keys left
                // over go to postException as extra data.
                if (ZLFunctionName.BUGLY_POST_EXCEPTION.getFunctionName().equals(functionName)) {
                    String category = params.remove("category");
                    // strToInt is given 4 as its fallback value, so a missing category reports
                    // category 4.
                    int errorCategory = FennolorUtils.strToInt(category, 4);
                    String errorName = params.remove("errorName");
                    String errorMsg = params.remove("errorMsg");
                    String stack = params.remove("stack");

                    BuglyManager.getInstance(getActivity(), null, null).postException(errorCategory, errorName, errorMsg, stack, params);
                    return "";
                }
                if (ZLFunctionName.BUGLY_TEST_CRASH.getFunctionName().equals(functionName)) {
                    String crashType = params.get("crashType");
                    // A missing crashType means a Java crash. "native" and "anr" go to
                    // BuglyManager's own test calls, and any other value also gives a Java crash.
                    if (crashType == null) {
                        crashType = "java";
                    }
                    switch (crashType) {
                        case "native":
                            BuglyManager.getInstance(getActivity(), null, null).testNativeCrash();
                            break;
                        case "anr":
                            BuglyManager.getInstance(getActivity(), null, null).testANRCrash();
                            break;
                        case "java":
                        default:
                            // The exception is thrown on a new thread, so it escapes as an
                            // uncaught exception on that thread and does not come out of
                            // customAction.
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    throw new RuntimeException("This is a Test Exception");
                                }
                            }.start();
                            break;
                    }
                    return "";
                }
                if (ZLFunctionName.BUGLY_LOG_UPLOAD.getFunctionName().equals(functionName)) {
                    String level = params.get("level");
                    String tag = params.get("tag");
                    String message = params.get("message");

                    // Levels map as "1" error, "2" warn, "3" info, "4" debug. A missing level, "5"
                    // or any other value logs at verbose.
                    if (level == null) {
                        level = "5";
                    }
                    switch (level) {
                        case "1":
                            BuglyManager.BuglyLogUpload.e(tag, message);
                            break;
                        case "2":
                            BuglyManager.BuglyLogUpload.w(tag, message);
                            break;
                        case "3":
                            BuglyManager.BuglyLogUpload.i(tag, message);
                            break;
                        case "4":
                            BuglyManager.BuglyLogUpload.d(tag, message);
                            break;
                        case "5":
                        default:
                            BuglyManager.BuglyLogUpload.v(tag, message);
                            break;
                    }
                    return "";
                }
            }

            // CrashSight
            if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).isCrashSightEnable() &&
                    (ZLFunctionName.CRASHSIGHT_SET_LOG_PATH.getFunctionName().equals(functionName) ||
                            ZLFunctionName.SET_CRASHSIGHT_USER_ID.getFunctionName().equals(functionName) ||
                            ZLFunctionName.CRASHSIGHT_SET_APP_VERSION.getFunctionName().equals(functionName) ||
                            ZLFunctionName.CRASHSIGHT_TEST_CRASH.getFunctionName().equals(functionName) ||
                            ZLFunctionName.CRASHSIGHT_EXCEPTION.getFunctionName().equals(functionName) ||
                            ZLFunctionName.CRASHSIGHT_LOG.getFunctionName().equals(functionName) ||
                            ZLFunctionName.SET_CRASHSIGHT_USER_DATA.getFunctionName().equals(functionName))) {
                // A CrashSight name is handled here only while CrashSight is enabled. If the
                // manager returns COMMON_SDK_NO_ACTION, dispatch goes on to the later blocks and
                // may end at super.customAction.
                actionResult = CrashSightManager.getInstance(getActivity(), CRASH_SIGHT_ISOVERSEA).action(functionName, params, customActionCallback);
                if(!COMMON_SDK_NO_ACTION.equals(actionResult)){
                    return actionResult;
                }
            }

            // The TPNS branches claim their names only while TPNS is enabled. Each returns "" when
            // mTPNSManager is null, which happens when TPNS was off at init even if the switch
            // reads true now.
            if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("TPNS")) {
                if (ZLFunctionName.TPNS_DE_REGISTER.getFunctionName().equals(functionName)) {
                    //注销推送
                    if (mTPNSManager != null) {
                        // Unregisters push for this device through the shared manager.
                        mTPNSManager.unRegisterPush(getActivity());
                    }
                    return "";
                }
                if (ZLFunctionName.TPNS_NOTIFICATION.getFunctionName().equals(functionName)) {
                    String operateName = params.get("operateName");
                    // operateName chooses the notification operation. An unknown or missing name
                    // does nothing, and "" is still returned.
                    if (mTPNSManager != null && operateName != null) {
                        switch (operateName) {
                            case "cancelNotification":
                                String notificationId = params.get("notificationId");
                                // A missing or non-numeric notificationId gives 0, the fallback
                                // passed to strToInt.
                                mTPNSManager.cancelNotification(getActivity(), FennolorUtils.strToInt(notificationId, 0));
                                break;
                            case "cancelAllNotification":
                                mTPNSManager.cancelAllNotification(getActivity());
                                break;
                            case "createNotificationChannel":
                                String channelId = params.get("channelId");
                                String channelName = params.get("channelName");
                                String enableVibration = params.get("enableVibration");
                                String enableLights = params.get("enableLights");
                                String enableSound = params.get("enableSound");
                                String soundFilePath = params.get("soundFilePath");

                                Uri soundUri = null;
                                // A sound Uri is made only for a non-empty file path. Otherwise
                                // null is passed.
                                if (soundFilePath != null && !soundFilePath.equals("")) {
                                    soundUri = Uri.fromFile(new File(soundFilePath));
                                }

                                // Boolean.parseBoolean is true only for "true" in any letter case.
                                // A missing key gives false for that feature.
                                mTPNSManager.createNotificationChannel(getActivity(), channelId, channelName,
                                        Boolean.parseBoolean(enableVibration),
                                        Boolean.parseBoolean(enableLights),
                                        Boolean.parseBoolean(enableSound),
                                        soundUri);
                                break;
                            case "addLocalNotification":
                                // The whole params map, including operateName, is handed to the
                                // manager as it is.
                                mTPNSManager.addLocalNotification(getActivity(), params);
                                break;
                            case "clearLocalNotifications":
                                mTPNSManager.clearLocalNotifications(getActivity());
                                break;
                        }
                    }
                    return "";
                }
                if (ZLFunctionName.TPNS_MESSAGE.getFunctionName().equals(functionName)) {
                    String operateName = params.get("operateName");
                    if (mTPNSManager != null && operateName != null) {
                        if ("enableShowInMsg".equals(operateName)) {
                            // enableShow is true only for "true" in any letter case, and a missing
                            // key gives false.
                            boolean enableShow = Boolean.parseBoolean(params.get("enableShow"));
                            mTPNSManager.enableShowInMsg(getActivity(), enableShow);
                        }
                    }
                    return "";
                }
                if (ZLFunctionName.TPNS_CONFIG.getFunctionName().equals(functionName)) {
                    String operateName = params.get("operateName");
                    if (mTPNSManager != null && operateName != null) {
                        switch (operateName) {
                            case "enablePullUpOtherApp":
                                String pullUp = params.get("pullUp");
                                mTPNSManager.enablePullUpOtherApp(getActivity(), Boolean.parseBoolean(pullUp));
                                break;
                            case "enableDebug":
                                String debugMode = params.get("debugMode");
                                mTPNSManager.enableDebug(getActivity(), Boolean.parseBoolean(debugMode));
                                break;
                            case "getToken":
                                // A null token becomes "", so the caller always gets a string.
                                String token = mTPNSManager.getToken(getActivity());
                                if (token == null) {
                                    token = "";
                                }
                                return token;
                            case "getOtherPushToken":
                                String otherToken = mTPNSManager.getOtherPushToken(getActivity());
                                if (otherToken == null) {
                                    otherToken = "";
                                }
                                return otherToken;
                            case "setAccessId":
                                String accessId = params.get("accessId");
                                // A missing or non-numeric accessId is sent as 0.
                                mTPNSManager.setAccessId(getActivity(), FennolorUtils.strToLong(accessId, 0));
                                break;
                            case "setAccessKey":
                                String accessKey = params.get("accessKey");
                                mTPNSManager.setAccessKey(getActivity(), accessKey);
                                break;
                            case "uploadLogFile":
                                // The log upload result arrives later through this listener, while
                                // customAction has already returned "".
                                mTPNSManager.uploadLogFile(getActivity(), new TPNSLogCallbackListener() {
                                    @Override
                                    public void onListener(String logCallbackState, Map<String, String> params) {
                                        Log.d("onTPNSUploadLogFile", "state: " + logCallbackState + " map: " + params);
                                        if (customActionCallback != null) {
                                            // isSuccess is "true" only when the state equals
                                            // "SUCCESS" exactly. The flag is added to the
                                            // manager's own map, which is cast to HashMap and sent
                                            // as "onUploadLogFile".
                                            if (logCallbackState.equals("SUCCESS")) {
                                                params.put("isSuccess", "true");
                                            } else {
                                                params.put("isSuccess", "false");
                                            }
                                            customActionCallback.onAction("onUploadLogFile", (HashMap<String, String>) params);
                                        }
                                    }
                                });
                                break;
                        }
                    }
                    return "";
                }
                if (ZLFunctionName.TPNS_UPSERT_ACCOUNT.getFunctionName().equals(functionName)) {
                    if (mTPNSManager != null) {
                        String accountType = params.get("accountType");
                        String accountName = params.get("accountName");
                        // accountType goes through Integer.parseInt with no catch. A missing or
                        // non-numeric value throws NumberFormatException out of customAction.
                        // TPNS_DEL_ACCOUNT_TYPE parses the same way.
                        mTPNSManager.upsertAccount(getActivity(), Integer.parseInt(accountType), accountName);
                    }
                    return "";
                }
                if (ZLFunctionName.TPNS_DEL_ACCOUNT_NAME.getFunctionName().equals(functionName)) {
                    if (mTPNSManager != null) {
                        String accountName = params.get("accountName");
                        mTPNSManager.delAccount(getActivity(), accountName);
                    }
                    return "";
                }
                if (ZLFunctionName.TPNS_DEL_ACCOUNT_TYPE.getFunctionName().equals(functionName)) {
                    if (mTPNSManager != null) {
                        String accountType = params.get("accountType");
                        mTPNSManager.delAccount(getActivity(), Integer.parseInt(accountType));
                    }
                    return "";
                }
                if (ZLFunctionName.TPNS_CLEAR_ACCOUNTS.getFunctionName().equals(functionName)) {
                    if (mTPNSManager != null) {
                        mTPNSManager.clearAccounts(getActivity());
                    }
                    return "";
                }
            }

            // Share is handled only while the Share module is enabled and the manager exists.
            // Results come back through the listener set in shareSDKInit as "onShareToSDK", not
            // through customActionCallback.
            if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("Share")
                    && ZLFunctionName.SHARE_TO_SDK.getFunctionName().equals(functionName)) {
                if (mShareSDKManager != null) {
                    mShareSDKManager.shareToSDK(getActivity(), params);
                }
            } else if (ZLFunctionName.BIND_REAL_NAME.getFunctionName().equals(functionName)) {
                // BIND_REAL_NAME does not depend on any module switch.
                String idCard = params.get("idCard");
                String trueName = params.get("trueName");
                // Empty fields are only logged, and the request is still sent to FennoLorSDK.
                if (TextUtils.isEmpty(idCard) || TextUtils.isEmpty(trueName)) {
                    Log.e(TAG, "bindRealName Interface idCard or trueName is empty");
                }

                // The plugin call is posted to the UI thread, and customAction returns "" before
                // the plugin answers.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FennoLorSDK.customAction("bind_real_name", params, new CustomActionListener() {
                            @Override
                            public void onListener(String backTag, HashMap<String, String> params) {
                                Log.d(TAG, "backTag: " + backTag + " params: " + params.toString());
                                if (customActionCallback != null) {
                                    // Whatever backTag the plugin reports, the result goes to the
                                    // game as "onBindRealName" together with the plugin's map.
                                    customActionCallback.onAction("onBindRealName", params);
                                }
                            }
                        });
                    }
                });
            } else if (ZLFunctionName.OPEN_URL.getFunctionName().equals(functionName)) {
                ZLLog.getInstance().i("40000007", "{params=" + params.toString() + "}");
                // The built-in browser is opened on the UI thread. customActionCallback must be
                // non-null here, because the close callback uses it without a check.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ZLBrowser zlBrowser = ZLBrowser.getInstance(getActivity());
                        zlBrowser.pushBuiltInBrowserWebview(params, new ZLBrowser.ZLBrowserCallback() {
                            @Override
                            public void onListener(int flag, Map<String, String> params) {
                                // Only the browser's integer flag reaches the game, under
                                // "onOpenUrl". The browser's own result map is not forwarded.
                                HashMap<String, String> param = new HashMap<>();
                                param.put("flag", String.valueOf(flag));
                                customActionCallback.onAction("onOpenUrl", param);
                            }
                        });
                    }
                });
            } else if (ZLFunctionName.CLOSE_ALL_PAGES.getFunctionName().equals(functionName)) {
                // Closes the plugin's own activities.
                FennoLorSDK.clearActivities();
            } else if (ZLFunctionName.INIT_DAIZONG.getFunctionName().equals(functionName)) {
                // initDaizongOnUiThread posts the work to the UI thread. Because of
                // mIsInitDaizong, it does nothing after the initImpl start.
                initDaizongOnUiThread();
            } else if (ZLFunctionName.GET_SDK_SVN_VERSION.getFunctionName().equals(functionName)) {
                // The int version is returned as its decimal string.
                int version = FennoLorSDK.getSdkSvnVersion(getActivity());
                actionResult = version + "";
            } else if (ZLFunctionName.TAPTAP_UPDATE_GAME.getFunctionName().equals(functionName)) {
                FennoLorSDK.taptapUpdateGame(new ZLCallbackListener() {
                    @Override
                    public void onResponse(ZLSDKStatusCode zlsdkStatusCode, String paramStr) {
                        if (customActionCallback != null) {
                            HashMap<String, String> resultMap = new HashMap<>();
                            // Only the status code reaches the game, as "flag" under
                            // "onTaptapUpdateGame". Without a callback the result is dropped.
                            resultMap.put("flag", String.valueOf(zlsdkStatusCode.getCode()));
                            customActionCallback.onAction("onTaptapUpdateGame", resultMap);
                        }
                    }
                });
            } else {
                // The notification branches claim their names only while ZLNotification is
                // enabled. Otherwise those names fall through to the later module checks.
                if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("ZLNotification")) {
                    if (ZLFunctionName.CHECK_AND_SHOW_NOTIFICATION.getFunctionName().equals(functionName)) {
                        // notificationType is removed before params is passed on. Any value other
                        // than "addNotification", including a missing one, uses the update code.
                        String notificationType = params.remove("notificationType");

                        // 1000: 追加通知，1002: 更新通知
                        if (notificationType != null && notificationType.equals("addNotification")) {
                            ZLNotificationCheckManager.getInstance(getActivity()).checkAndShowNotification(1000, params);
                        } else {
                            ZLNotificationCheckManager.getInstance(getActivity()).checkAndShowNotification(1002, params);
                        }
                        return "";
                    }
                    if (ZLFunctionName.DELETE_ALL_NOTIFICATION_OR_ALARM.getFunctionName().equals(functionName)) {
                        // 删除所有通知或者定时闹钟
                        ZLNotificationCheckManager.getInstance(getActivity()).deleteAllNotificationOrAlarm();
                        return "";
                    }
                    if (ZLFunctionName.DELETE_NOTIFICATION_OR_ALARM_BY_NOTIFICATION_ID.getFunctionName().equals(functionName)) {
                        // 根据通知id删除通知或者定时闹钟
                        String notificationId = params.get("notificationId");
                        // The return value tells the cases apart: null for an empty or non-integer
                        // id, and "" after a delete was requested.
                        if (notificationId != null && !notificationId.equals("")) {
                            int notificationID;
                            try {
                                notificationID = Integer.parseInt(notificationId);
                            } catch (NumberFormatException e) {
                                Log.e(TAG, "", e);
                                Log.e(TAG, "删除通知或者定时闹钟的通知 ID 不为整型数据");
                                return null;
                            }
                            ZLNotificationCheckManager.getInstance(getActivity()).deleteNotificationOrAlarmByNotificationId(notificationID);
                            return "";
                        }
                        Log.e(TAG, "删除通知或者定时闹钟的通知 ID 为空");
                        return null;
                    }
                    if (ZLFunctionName.OPEN_NOTIFICATIONS_PERMISSION.getFunctionName().equals(functionName)) {
                        // 开启通知权限
                        ZLNotificationCheckManager.getInstance(getActivity()).openNotificationsPermission(getActivity());
                        return "";
                    }
                    if (ZLFunctionName.ARE_NOTIFICATIONS_ENABLED.getFunctionName().equals(functionName)) {
                        // 判断通知是否开启
                        ZLNotificationCheckManager.getInstance(getActivity()).areNotificationsEnabled();
                        return "";
                    }
                    if (ZLFunctionName.GET_IS_ALARM_ACCURATE_REMINDER_PERMISSION.getFunctionName().equals(functionName)) {
                        // 获取精准闹钟权限
                        ZLNotificationCheckManager.getInstance(getActivity()).getIsAlarmAccurateReminderPermission(getActivity());
                        return "";
                    }
                    if (ZLFunctionName.OPEN_ALARM_SETTING_PAGE.getFunctionName().equals(functionName)) {
                        // 跳转至精准闹钟设置页
                        ZLNotificationCheckManager.getInstance(getActivity()).openAlarmSettingPage(getActivity());
                        return "";
                    }
                }

                // DYGame SDK
                if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("DYGameThrough")
                        && (ZLFunctionName.GET_DYGAME_SDK_VERSION.getFunctionName().equals(functionName) ||
                        ZLFunctionName.GET_DYGAME_SDK_CHANNEL.getFunctionName().equals(functionName) ||
                        ZLFunctionName.GET_DYGAME_SDK_OPEN_EXTRA_INFO.getFunctionName().equals(functionName))) {
                    // All three DYGame names are sent to the plugin under the same function name
                    // on the UI thread. "" is returned at once, and each answer reaches the game
                    // under the backTag the plugin chose.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FennoLorSDK.customAction(functionName, params, new CustomActionListener() {
                                @Override
                                public void onListener(String backTag, HashMap<String, String> params) {
                                    Log.d(TAG, "backTag: " + backTag + " params: " + params.toString());
                                    if (customActionCallback != null) {
                                        customActionCallback.onAction(backTag, params);
                                    }
                                }
                            });
                        }
                    });
                } else if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("Pangolin")
                        && !FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("DYGameThrough")
                        && ZLFunctionName.BU_AD_SHOW.getFunctionName().equals(functionName)) {
                    // The ad branch needs Pangolin on and DYGameThrough off. When the manager
                    // instance is null, nothing is shown and "" is returned.
                    String adsType = params.get("adsType");
                    String adsId = params.get("adsId");
                    if (PangolinAdsManager.getInstance(getActivity()) != null) {
                        PangolinAdsManager.getInstance(getActivity()).showAds(adsType, adsId, new ZLPangolinAdsListener() {
                            @Override
                            public void onAdsListener(String backFunctionName, Map<String, String> result) {
                                // The result is copied into a HashMap, because
                                // customActionCallback takes only that type.
                                HashMap<String, String> resultMap = new HashMap<>(result);
                                String callBackName;
                                // Only "BURewardedVideo" and "BUInterstitial" are forwarded,
                                // renamed with an "on" prefix. Any other callback name is dropped
                                // without a call.
                                switch (backFunctionName) {
                                    case "BURewardedVideo":
                                        callBackName = "onBURewardedVideo";
                                        break;
                                    case "BUInterstitial":
                                        callBackName = "onBUInterstitial";
                                        break;
                                    default:
                                        return;
                                }
                                customActionCallback.onAction(callBackName, resultMap);
                            }
                        });
                    }
                } else {
                    // This final branch checks RangersAppLog, then GDT, and finally falls back to
                    // the base class. A name not claimed by an enabled module ends at
                    // super.customAction.
                    if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).isRangersAppLogEnabled()) {
                        if (ZLFunctionName.SET_USER_UNIQUE_ID.getFunctionName().equals(functionName)) {
                            String userUniqueId = params.get("userUniqueId");
                            // An empty id, or RangersAppLog having been off at init, skips the
                            // call. "" is still returned.
                            if (!TextUtils.isEmpty(userUniqueId) && mRangersAppLogManager != null) {
                                mRangersAppLogManager.setUserUniqueID(userUniqueId);
                            }
                            return "";
                        }
                        if (ZLFunctionName.UPLOAD_EVENT.getFunctionName().equals(functionName)) {
                            if (params != null && mRangersAppLogManager != null) {
                                mRangersAppLogManager.uploadEvent(params);
                            }
                            return "";
                        }
                        // The sub-channel id needs RangersPack as well. Without it the name goes
                        // on to the GDT checks and then to super.customAction.
                        if (ZLFunctionName.GET_RANGER_SUB_CHANNEL_ID.getFunctionName().equals(functionName) &&
                                FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("RangersPack")) {
                            // A null channel becomes "", so the caller always gets a string.
                            String channelId = HumeSDK.getChannel(getActivity());
                            if (channelId == null) {
                                channelId = "";
                            }
                            return channelId;
                        }
                    }

                    if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).isGDTActionEnabled()) {
                        if (ZLFunctionName.SET_GDT_USERID.getFunctionName().equals(functionName)) {
                            String userUniqueId = params.get("userUniqueId");
                            // An empty id is ignored without a message.
                            if (!TextUtils.isEmpty(userUniqueId)) {
                                ZLGDTActionManager.getInstance().setUserUniqueId(userUniqueId);
                            }
                            return "";
                        }
                        if (ZLFunctionName.LOG_GDT_ACTION.getFunctionName().equals(functionName)) {
                            if (params != null) {
                                ZLGDTActionManager.getInstance().logAction(params);
                            }
                            return "";
                        }
                    }

                    // This is where every name not claimed above ends up, and its result is
                    // returned from customAction.
                    actionResult = super.customAction(functionName, params, customActionCallback);
                }
            }
        }
        return actionResult;
    }

    /**
     * Runs initDaizong on the UI thread, so a customAction call from any thread starts Daizong on
     * the main thread, as initImpl's own call does.
     */
    private void initDaizongOnUiThread() {
        // It does nothing if Daizong has already started.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initDaizong();
            }
        });
    }

    /**
     * 初始化代宗sdk和第三方sdk
     */
    private void initDaizongAndThirdSDK() {
        // The flag is set before the work starts, so the once-only rule holds even if a module
        // init throws. Daizong starts before the other modules.
        if (!mIsInitThird) {
            mIsInitThird = true;
            initDaizong();
            initThirdSDK();
        }
    }

    private void initThirdSDK() {
        // Modules start in a fixed order: ZLLog's Daizong parameters first, then ReYun, TPNS,
        // Share, notifications, Pangolin, RangersAppLog and GDT. Each method checks its own
        // switch, so a disabled module is just skipped.
        Log.d(TAG, "initThirdSDK method start");
        // 日志初始化
        zlLogInit();

        // 热云初始化
        reYunInit();

        // 腾讯推送初始化
        tpnsInit();

        // 分享初始化
        shareSDKInit();

        // zl通知初始化
        zlNotificationInit();

        //pangolinads 穿山甲初始化
        pangolinInit();

        //rangers app log
        rangersAppLogInit();

        // gdt action
        initGDTActionSDK();
    }

    /**
     * GDT is started and a "startApp" action is logged at once. onResume logs the same action on
     * every resume.
     */
    private void initGDTActionSDK(){
        if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).isGDTActionEnabled()) {
            ZLLog.getInstance().d("ZLGDTActionManager start init");
            ZLGDTActionManager.getInstance().init(getActivity());
            HashMap<String, String> params = new HashMap<>();
            params.put("eventName", "startApp");
            ZLGDTActionManager.getInstance().logAction(params);
        }
    }

    private void zlLogInit() {
        Log.d(TAG, "zlLogInit method start");
        // Gives ZLLog the appid (same key and default as elsewhere), the package name, the app
        // version and the plugin's svn version as a string.
        ZLLog.getInstance().setDaizongParameter(FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_ARCHOSAUR_APPID, "newsdkandroid"),
                getActivity().getPackageName(),
                FennoLorSDK.getApplicationVersion(getActivity()),
                FennoLorSDK.getSdkSvnVersion(getActivity()) + "");
    }

    private void reYunInit() {
        if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("ReYun")) {
            Log.d(TAG, "reYunInit method start");
            //热云初始化
            ReYunTrackingIOManager.getInstance().init(getActivity().getApplication());
            // This time is what customAction's ReYun delay is measured from.
            reYunInitTime = System.currentTimeMillis();

            //设置invoke事件
            long delayTime = 5000L;
            // After 5 seconds the ReYun device id is read and upper-cased. It is sent to Daizong
            // with the current oaid, and if the activity was launched from a URI with both a
            // scheme and a host, an "invoke" event is logged.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    String deviceId = ReYunTrackingIOManager.getInstance().getDeviceId().toUpperCase();
                    Log.d(TAG, "reYunDeviceId:" + deviceId + " oaid:" + oaid);

                    if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("Daizong")) {
                        // The oaid is wrapped as {"oaid": "<value>"}. If the OAID callback has not
                        // arrived within these 5 seconds, the value sent is still "".
                        DaizongUtil.dzLogAdDeviceId(deviceId, "{\"oaid\": \"" + oaid + "\"}");
                    }

                    // Invoke 相关：通过 uri 拉起时上报 invoke 事件
                    Intent intent = getActivity().getIntent();
                    // The intent is read when the task runs, not at init, so it reflects the
                    // activity's intent at that moment.
                    if (intent != null) {
                        Uri uri = intent.getData();
                        if (uri != null) {
                            ZLLog.getInstance().d(TAG + " GameActivity uri:" + uri);
                            String scheme = uri.getScheme();
                            String host = uri.getHost();
                            if (scheme != null && host != null) {
                                ZLLog.getInstance().d("ReYun SDK invoke method is called!");
                                ReYunTrackingIOManager.getInstance().setEvent("invoke", null);
                            }
                        }
                    }
                }
            }, delayTime);
        }
    }

    private void tpnsInit() {
        if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("TPNS")) {
            ZLLog.getInstance().d(TAG + " tpnsInit method init start");
            // The receiver listener is set before the manager is created so that no push event
            // during creation is lost. Every push event goes to the game as
            // "onTPNSGlobalCallback", with the state added under "callbackState".
            TPNSManager.setTPNSReceiverCallbackListener(new TPNSReceiverCallbackListener() {
                @Override
                public void onListener(String state, Map<String, String> params) {
                    Log.e(TAG, "TPNS ReceiverCallbackListener state: " + state + " params: " + params.toString());
                    HashMap<String, String> map = new HashMap<>(params);
                    map.put("callbackState", state);
                    extCallBackAction("onTPNSGlobalCallback", map);
                }
            });

            // The debug mode defaults to "true", and the two vendor keys default to "". All three
            // are sent as one string map.
            HashMap<String, String> params = new HashMap<>();
            String debugMode = FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_TPNS_DEBUG, "true");
            params.put("DEBUG_MODE", debugMode);
            String mzAppId = FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_TPNS_MZ_APPID, "");
            params.put("MZ_APP_ID", mzAppId);
            String mzAppKey = FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_TPNS_MZ_APPKEY, "");
            params.put("MZ_APP_KEY", mzAppKey);

            // The init callback is only logged. The manager is kept for the TPNS branches of
            // customAction.
            mTPNSManager = TPNSManager.getInstance(getActivity(), params, new TPNSCallbackListener() {
                @Override
                public void onListener(String state, Map<String, String> params) {
                    Log.e(TAG, "TPNS init operateState: " + state + " params: " + params.toString());
                }
            });
        }
    }

    /**
     * 分享SDK初始化设置
     */
    public void shareSDKInit() {
        // Reads the app ids and keys of each share platform, with "" as the fallback, and builds
        // one init map for ShareSDKManager. The debug-log switch defaults to "true".
        if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("Share")) {
            ZLLog.getInstance().d(TAG + " shareSDKInit method init start");

            String wxAppId = FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_WECHAT_APPID, "");
            String tenAppId = FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_TENCENT_APPID, "");
            String wbAppKey = FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_WEIBO_APPKEY, "");
            String wbRedirectUrl = FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_WEIBO_REDIRECT_URL, "");
            String xhsAppKey = FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_XIAOHONGSHU_APPKEY, "");
            String xhsEnableLog = FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_XIAOHONGSHU_DEBUG_MODE, "true");

            HashMap<String, String> initShareParams = new HashMap<>();
            initShareParams.put("tenAppId", tenAppId);
            // The file provider authority is the package name plus ".zlShareFileProvider". For
            // "com.demo.game" that is "com.demo.game.zlShareFileProvider". The same authority is
            // used for the Xiaohongshu share below.
            initShareParams.put("tenAuthorities", getActivity().getPackageName() + ".zlShareFileProvider");
            initShareParams.put("wxAppId", wxAppId);
            initShareParams.put("wbAppKey", wbAppKey);
            initShareParams.put("wbRedirectUrl", wbRedirectUrl);
            // The scope is a fixed comma-separated list sent unchanged to the Weibo share setup.
            initShareParams.put("wbScope",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

            initShareParams.put("xhsAppKey", xhsAppKey);
            initShareParams.put("xhsEnableLog", xhsEnableLog);
            initShareParams.put("xhsAuthorities", getActivity().getPackageName() + ".zlShareFileProvider");

            mShareSDKManager = ShareSDKManager.getInstance(getActivity(), initShareParams);

            // Every share result reaches the game as "onShareToSDK", copied into a HashMap.
            ShareSDKManager.setShareSDKListener(new ShareSDKListener() {
                @Override
                public void onListener(Map<String, String> params) {
                    HashMap<String, String> map = new HashMap<>(params);
                    extCallBackAction("onShareToSDK", map);
                }
            });
        }
    }

    public void zlNotificationInit() {
        if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("ZLNotification")) {
            ZLLog.getInstance().d(TAG + " zlNotificationInit method init start");
            // Reports two kinds of state. Codes 1001 and 1002 go out as "ZLLocalNotificationSet"
            // with "isAllowed" and are also logged under event "10000010". Codes 1003 and 1004 go
            // out as "ZLNotificationAlarmPermission" with flag "1" or "0". Any other code does
            // nothing.
            ZLNotificationCheckManager.setZLNotificationSetListener(new ZLNotificationSetListener() {
                @Override
                public void onListener(int notificationSetState) {
                    ZLLog.getInstance().d("sdk ZLNotificationSetListener notificationSetState: " + notificationSetState);
                    HashMap<String, String> params = new HashMap<>();
                    if (notificationSetState == 1001) {
                        // 通知已关闭
                        params.put("isAllowed", "false");
                        ZLLog.getInstance().i("10000010", "{isOpenPush=false}");
                        extCallBackAction("ZLLocalNotificationSet", params);
                    } else if (notificationSetState == 1002) {
                        // 通知已开启
                        params.put("isAllowed", "true");
                        ZLLog.getInstance().i("10000010", "{isOpenPush=true}");
                        extCallBackAction("ZLLocalNotificationSet", params);
                    } else if (notificationSetState == 1003) {
                        params.put("flag", "1");
                        extCallBackAction("ZLNotificationAlarmPermission", params);
                    } else if (notificationSetState == 1004) {
                        params.put("flag", "0");
                        extCallBackAction("ZLNotificationAlarmPermission", params);
                    }
                }
            });
            // Every notification operation goes to the game as "ZLLocalNotification". The
            // operation code is turned into a readable "notificationType" added to a copy of the
            // manager's result: 1000 add, 1001 sql, 1002 update, 1003 click, 1004 delete, and
            // "unknown" for anything else.
            ZLNotificationCheckManager.getInstance(getActivity()).setZLNotificationCheckListener(new ZLNotificationCheckListener() {
                @Override
                public void onListener(int operationState, Map<String, String> result) {
                    ZLLog.getInstance().d("sdk ZLNotificationCheckManager onListener " + operationState + " " + result.toString());
                    HashMap<String, String> params = new HashMap<>(result);
                    switch (operationState) {
                        case 1000:
                            //通知追加成功
                            params.put("notificationType", "addNotification");
                            break;
                        case 1001:
                            //通知本地缓存处理
                            params.put("notificationType", "sqlNotification");
                            break;
                        case 1002:
                            //通知更新
                            params.put("notificationType", "updateNotification");
                            break;
                        case 1003:
                            //通知点击
                            params.put("notificationType", "clickNotification");
                            break;
                        case 1004:
                            //通知删除
                            params.put("notificationType", "deleteNotification");
                            break;
                        default:
                            params.put("notificationType", "unknown");
                            break;
                    }
                    extCallBackAction("ZLLocalNotification", params);
                }
            });
            // Runs only after both listeners are registered, so whatever this check reports
            // through them reaches the game.
            ZLNotificationCheckManager.getInstance(getActivity()).areNotificationsEnabled();
        }
    }

    private void pangolinInit() {
        // Pangolin starts only when DYGameThrough is off. The same rule decides its version entry
        // and the BU_AD_SHOW branch, so the ad calls never reach a Pangolin that was not started.
        if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("Pangolin")
                && !FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("DYGameThrough")) {
            ZLLog.getInstance().d(TAG + " pangolinInit method init start");
            String appId = FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_PANGOLIN_APPID, "");
            PangolinAdsManager.getInstance(getActivity()).init(appId);
        }
    }

    private void rangersAppLogInit() {
        if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).isRangersAppLogEnabled()) {
            ZLLog.getInstance().d("rangersAppLogInit method init start");
            // The manager is kept for the Rangers branches of customAction. It stays null when
            // RangersAppLog is off at init.
            mRangersAppLogManager = RangersAppLogManager.getInstance(getActivity());
        }
    }

    private void initDaizong() {
        if (!mIsInitDaizong) {
            mIsInitDaizong = true;
            if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("Daizong")) {
                ZLLog.getInstance().d("initDaizong method init start");
                // The first-install flag is read once here, before any callback can change it.
                // Both the OAID callback and the timer use this captured value.
                final boolean isInstallApp = isInstallApp();

                // On every "onGetOAIDAsync" callback the Daizong config is applied again and the
                // oaid is stored. The first-install code "1000" is logged if nothing has logged it
                // yet, and code "1003" is logged each time. Other callback names are only logged.
                SDKBase.setAsyncDeviceInfoBackListener(new AsyncDeviceInfoBackListener() {
                    @Override
                    public void onListener(String callbackName, HashMap<String, String> map) {
                        Log.d(TAG, "callbackName:" + callbackName + " map:" + (map == null ? "" : map.toString()));
                        if ("onGetOAIDAsync".equals(callbackName)) {
                            setDaizongConfig();

                            if (map != null) {
                                // A map without "oaId" sets oaid to null.
                                oaid = map.get("oaId");
                            }

                            if (isInstallApp && !mIsLogStartDaizong) {
                                mIsLogStartDaizong = true;
                                Log.d(TAG, "dzLogDeviceActive is call---1000");
                                DaizongUtil.dzLogDeviceActive("1000", "", "");
                                setInstalledApp();
                            }
                            Log.d(TAG, "dzLogDeviceActive is call---1003");
                            DaizongUtil.dzLogDeviceActive("1003", "", "");
                        }
                    }
                });

                // Daizong must get the activity and initZLSDK before dzInit. A failure anywhere in
                // this block is only logged, and later steps are skipped.
                try {
                    DaizongUtil.setActivity(getActivity());
                    DaizongUtil.initZLSDK();
                    String configPath = "config/daizong_config.xml";
                    // The external files root is Daizong's working folder. The config path is a
                    // relative path handed to dzInit.
                    String dir = getActivity().getExternalFilesDir(null).getPath();
                    DaizongUtil.dzInit(configPath, dir);

                    setDaizongConfig();

                    // On a first install, the timer makes sure code "1000" is logged even if the
                    // OAID callback never comes. It also marks the install as seen, so later
                    // starts skip this.
                    if (isInstallApp) {
                        // 首次安装时，若 5 秒内未拿到 OAID 回调则直接上报激活
                        long delayTime = 5000;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!mIsLogStartDaizong) {
                                    mIsLogStartDaizong = true;
                                    Log.d(TAG, "5 second dzLogDeviceActive is call---1000");
                                    DaizongUtil.dzLogDeviceActive("1000", "", "");
                                    setInstalledApp();
                                }
                            }
                        }, delayTime);
                    }

                    // Codes "1"/"1001" and "2"/"1002" are logged on every start, as device-active
                    // and step-report pairs.
                    DaizongUtil.dzLogDeviceActive("1", "", "");
                    DaizongUtil.dzLogStepLogReport("1001", "", "");

                    DaizongUtil.dzLogDeviceActive("2", "", "");
                    DaizongUtil.dzLogStepLogReport("1002", "", "");
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                }
            }
        }
    }

    private void setDaizongConfig() {
        // 设置广告 AppId
        String adAppId = FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_BIADVTRACKING_AD_APPID, "");
        // An empty ad app id is still passed through.
        DaizongUtil.dzSetAdAppId(adAppId);

        // 设置签名块中的子渠道
        String daizongSubChannelInUSDKSignBlock = FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getDaizongSubChannelInUSDKSignBlock();
        // The sign-block sub-channel is applied first. When RangersAppLog and RangersPack are both
        // on and HumeSDK gives a non-empty channel, that channel replaces it.
        if(!TextUtils.isEmpty(daizongSubChannelInUSDKSignBlock)) {
            DaizongUtil.dzSetSubChannelString(daizongSubChannelInUSDKSignBlock);
        }

        if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).isRangersAppLogEnabled()
                && FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("RangersPack")) {
            // 使用 HumeSDK 获取的渠道覆盖子渠道
            String rangerChannelId = HumeSDK.getChannel(getActivity());
            ZLLog.getInstance().d("rangerChannelId : " + rangerChannelId);
            if (!TextUtils.isEmpty(rangerChannelId)) {
                DaizongUtil.dzSetSubChannelString(rangerChannelId);
            }
        }
    }

    private boolean isInstallApp() {
        // The preferences file is named after TAG ("FennolorSDK"). isInstallApp defaults to true
        // until setInstalledApp writes false. Clearing app data therefore makes the next start
        // count as a first install again.
        SharedPreferences sharedPref = getActivity().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPref.getBoolean("isInstallApp", true);
    }

    /**
     * apply() writes in the background. isInstallApp reads through the same SharedPreferences
     * object, so it sees false right away.
     */
    private void setInstalledApp() {
        SharedPreferences sharedPref = getActivity().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("isInstallApp", false);
        editor.apply();
    }

    /**
     * Used only for LOGIN_SUCCESS. The userId and token are built as in REFRESH_ACCOUNT_INFO, with
     * flag "0".
     */
    private void onLoginSuccess(String paramStr) {
        try {
            // The payload holds "accountinfo" as a JSON string, not a nested object, so it is
            // parsed a second time.
            JSONObject jo = new JSONObject(paramStr);
            JSONObject accountInfo = new JSONObject(jo.getString("accountinfo"));
            String token = accountInfo.getString("token");
            String userId = accountInfo.getString("userid");

            HashMap<String, String> resultParams = new HashMap<>();
            resultParams.put("flag", "0");
            resultParams.put("userId", userId + "$fennolor");
            resultParams.put("token", token + "$sdk$1.0$" + FennolorUtils.getResStringByName(getActivity(), FennolorParametersKey.CONFIG_KEY_ARCHOSAUR_APPID, "newsdkandroid"));

            onLogin(resultParams);
        } catch (Exception e) {
            // On a parse error onLogin is never called, so the game gets no login result for that
            // attempt.
            Log.w(TAG, "onLoginSuccess: login parse json error", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, SDKInterface.CompleteCallBack _callBack) {
        super.onCreate(savedInstanceState, _callBack);
    }

    /**
     * The base class handles the intent first, and then the notification manager gets it when that
     * module is enabled.
     */
    @Override
    public void onNewIntent(Intent intent, SDKInterface.CompleteCallBack _callBack) {
        super.onNewIntent(intent, _callBack);
        if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("ZLNotification")) {
            ZLNotificationCheckManager.getInstance(getActivity()).onNewIntent(intent);
        }
    }

    /**
     * On every resume, notification handling runs with the activity's current intent, and a GDT
     * "startApp" action is logged when GDT is enabled.
     */
    @Override
    public void onResume(SDKInterface.CompleteCallBack _callBack) {
        super.onResume(_callBack);

        if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("ZLNotification")) {
            ZLNotificationCheckManager.getInstance(getActivity()).onResume(getActivity(), getActivity().getIntent());
        }

        if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).isGDTActionEnabled()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("eventName", "startApp");
            ZLGDTActionManager.getInstance().logAction(params);
        }
    }

    /**
     * Permission results go to the base class, then to the notification manager when that module
     * is enabled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, SDKInterface.CompleteCallBack _callBack) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults, _callBack);
        if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("ZLNotification")) {
            ZLNotificationCheckManager.getInstance(getActivity()).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPause(SDKInterface.CompleteCallBack _callBack) {
        super.onPause(_callBack);
    }

    /**
     * The notification manager frees its resources only after the base class has handled destroy.
     */
    @Override
    public void onDestroy(SDKInterface.CompleteCallBack _completeCallBack) {
        super.onDestroy(_completeCallBack);
        if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("ZLNotification")) {
            ZLNotificationCheckManager.getInstance(getActivity()).shutdownResource();
        }
    }

    @Override
    public void onActivityResult(int _requestCode, int _resultCode, Intent _data, SDKInterface.CompleteCallBack _callBack) {
        super.onActivityResult(_requestCode, _resultCode, _data, _callBack);
        // Exceptions from the notification or share handlers are caught and logged here, so they
        // never leave onActivityResult. The base class has already had the result before this
        // block.
        try {

            if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("ZLNotification")) {
                ZLNotificationCheckManager.getInstance(getActivity()).onActivityResult(_requestCode, _resultCode, _data);
            }

            // The share manager gets the result only while Share is enabled and the manager
            // exists.
            if (FennolorAbroadThirdPlatformConfig.getInstance(getActivity()).getSupportThirdPlatform("Share") && mShareSDKManager != null) {
                mShareSDKManager.onActivityResult(_requestCode, _resultCode, _data);
            }
        } catch (Exception e) {
            Log.w(TAG, "", e);
            ZLLog.getInstance().d(TAG + " onActivityResult requestCode " + _requestCode + " resultCode " + _resultCode);
        }
    }

    /**
     * Sends "onAntiaddiction" with state "1" first, then opens the real-name binding page in the
     * user center. The callback is used without a null check, so callers must supply one.
     */
    protected void antiaddiction(HashMap<String, String> params, final SDKInterface.CustomActionCallBack customActionCallback) {
        HashMap<String, String> resultParams = new HashMap<>();
        resultParams.put("state", "1");
        customActionCallback.onAction("onAntiaddiction", resultParams);
        FennoLorSDK.startUserCenterWithAPI("/newusercenter/getbindrealnamejsp");
        Log.e(TAG, "antiaddiction start /newusercenter/getbindrealnamejsp");
    }

}
