/*
 * Checks custom actions one name at a time, each test from a fresh start. Results are judged by
 * the value customAction returns, the callbacks caught by record, and Logcat lines. Tests that
 * pass a null callback also show that nothing is recorded and no exception escapes. Names that
 * match no branch fall through to SDKBase, which answers with an empty string.
 */
package com.fennolor.unisdk;

import android.content.Intent;
import android.os.Build;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;

import static com.fennolor.unisdk.utils.ZLFunctionName.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** customAction names handed to the plug-in or the browser, and the fall-through to SDKBase. */
public class PluginActionsTest extends GameTestBase {

    @Test
    public void antiaddictionAnswersFirstThenOpensTheRealNamePage() throws Exception {
        start();
        String page = "startUserCenterWithAPI /newusercenter/getbindrealnamejsp";
        // The callback checks the log at the moment it runs. The real-name page must not be logged
        // yet, which proves the answer comes before the page is opened.
        sdk.customAction(ANTIADDICTION.getFunctionName(), new HashMap<>(), (name, params) -> {
            record(name, params);
            assertFalse(logs("FennoLorSDK").contains(page));
        });
        assertEquals("1", last("onAntiaddiction").get("state"));
        assertTrue(logs("FennoLorSDK").contains(page));
    }

    @Test
    public void userCenterPagesAndInfoAreHandedToThePlugIn() throws Exception {
        start();
        action(SHOW_USER_CENTER.getFunctionName());
        action(START_USER_CENTER_WITH_API.getFunctionName(), "addfuncurl", "/page");
        action(SET_USER_AUANY_EXT_INFO.getFunctionName(), "extinfo", "{\"role\":1}");
        action(W_LOGIN.getFunctionName(), "scanCodeRes", "code9");
        action(CLOSE_ALL_PAGES.getFunctionName());
        action(SET_TENCENT_RICH_OAUTH_ENABLE.getFunctionName(), "isSupportOneLogin", "1");
        action(SET_TENCENT_RICH_OAUTH_ENABLE.getFunctionName());
        List<String> plugIn = logs("FennoLorSDK");
        // Only the last seven lines are compared, so lines from init do not matter. The option "1"
        // shows as true, and a missing option shows as false.
        assertEquals(List.of("startUserCenter", "startUserCenterWithAPI /page", "setUserAuanyExtInfo {\"role\":1}",
                "winLoginStart code9", "clearActivities", "setTencentRichOauthEnable true",
                "setTencentRichOauthEnable false"), plugIn.subList(plugIn.size() - 7, plugIn.size()));
    }

    @Test
    public void clientLogSettingDecidesWhatZLLogPrints() throws Exception {
        start();
        action(SET_SDK_CLIENT_LOG_SETTING.getFunctionName(), "logPrint", "1", "logLevel", "error");
        // Clearing after the setting call keeps its own lines out of the check. At level error,
        // the DEBUG line that getOsVersion writes is dropped.
        ShadowLog.clear();
        action(GET_OS_VERSION.getFunctionName());
        assertTrue(logs("ZLLog").isEmpty());
        action(SET_SDK_CLIENT_LOG_SETTING.getFunctionName(), "logPrint", "1", "logLevel", "verbose");
        action(GET_OS_VERSION.getFunctionName());
        // The double space comes from the empty code written between the level and the message.
        assertTrue(logs("ZLLog").get(0).startsWith("DEBUG  customAction functionName:getOsVersion"));
        // Null params give an empty answer rather than throwing.
        assertEquals("", sdk.customAction(SET_SDK_CLIENT_LOG_SETTING.getFunctionName(), null, actionCallBack));
        // Without logPrint, printing turns off again, even though the debug level would let the
        // DEBUG line through.
        action(SET_SDK_CLIENT_LOG_SETTING.getFunctionName(), "logLevel", "debug");
        ShadowLog.clear();
        action(GET_OS_VERSION.getFunctionName());
        assertTrue(logs("ZLLog").isEmpty());
    }

    @Test
    public void sandboxAccountAndSandboxPay() throws Exception {
        start();
        assertEquals("false", action(IS_SANDBOX_ACCOUNT.getFunctionName()));
        action(SANDBOX_PAY.getFunctionName(), "orderId", "s1");
        assertEquals("201", last("onSandboxPay").get("flag"));
        assertEquals("s1", last("onSandboxPay").get("orderId"));
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", "s2");
        // With a null callback nothing is sent, so the count stays at the one earlier answer.
        sdk.customAction(SANDBOX_PAY.getFunctionName(), params, null);
        assertEquals(1, count("onSandboxPay"));
    }

    @Test
    public void versionsAndKnownActions() throws Exception {
        start();
        assertEquals(Build.VERSION.RELEASE, action(GET_OS_VERSION.getFunctionName()));
        assertEquals("4100", action(GET_SDK_SVN_VERSION.getFunctionName()));
        // actionAvailable answers "true" for a name the SDK handles and "false" for an unknown
        // one.
        assertEquals("true", action(ACTION_AVAILABLE.getFunctionName(), "availableActionName", "openUrl"));
        assertEquals("false", action(ACTION_AVAILABLE.getFunctionName(), "availableActionName", "fly"));
    }

    @Test
    public void globalConfigTurnsDyGameOnForLaterActions() throws Exception {
        start();
        action(GET_DYGAME_SDK_VERSION.getFunctionName());
        // Until DYGameThrough is set, the version action sends no callback at all.
        assertNull(last("onGetDYGameSdkVersion"));
        action(SET_GLOBAL_CONFIG.getFunctionName(), "DYGameThrough", "true");
        action(GET_DYGAME_SDK_VERSION.getFunctionName());
        assertEquals("stand-in", last("onGetDYGameSdkVersion").get("version"));
        action(GET_DYGAME_SDK_CHANNEL.getFunctionName());
        assertEquals("onGetDYGameSdkChannel", names.get(names.size() - 1));
    }

    @Test
    public void bindRealNameAnswersFromThePlugIn() throws Exception {
        start();
        action(BIND_REAL_NAME.getFunctionName(), "idCard", "110", "trueName", "Li");
        // With both idCard and trueName the plug-in answers flag 300; leaving trueName out gives
        // 301.
        assertEquals("300", last("onBindRealName").get("flag"));
        action(BIND_REAL_NAME.getFunctionName(), "idCard", "110");
        assertEquals("301", last("onBindRealName").get("flag"));
        // This tag, FennolorSDK, differs only in case from the FennoLorSDK tag used above; both
        // are checked exactly as written.
        assertTrue(logs("FennolorSDK").contains("bindRealName Interface idCard or trueName is empty"));
    }

    @Test
    public void openUrlOpensTheBrowser() throws Exception {
        start();
        action(OPEN_URL.getFunctionName(), "url", "https://game.example/news");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://game.example/news", opened.getDataString());
        // Flag 1 means the browser was opened. With no url the flag is 0 and no Activity is
        // started.
        assertEquals("1", last("onOpenUrl").get("flag"));
        action(OPEN_URL.getFunctionName());
        assertEquals("0", last("onOpenUrl").get("flag"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void taptapUpdateAnswersWithThePlugInsFlag() throws Exception {
        start();
        action(TAPTAP_UPDATE_GAME.getFunctionName());
        // The answer carries the plug-in's flag 400.
        assertEquals("400", last("onTaptapUpdateGame").get("flag"));
        // With a null callback nothing is recorded, so the count stays at one.
        sdk.customAction(TAPTAP_UPDATE_GAME.getFunctionName(), new HashMap<>(), null);
        assertEquals(1, count("onTaptapUpdateGame"));
    }

    @Test
    public void unhandledNameFallsThroughToTheCore() throws Exception {
        start();
        // An unknown name gets "" from SDKBase, is logged there, and sends no callback under its
        // own name.
        assertEquals("", action("fly"));
        assertTrue(logs("SDKBase").contains("customAction not handled: fly"));
        assertFalse(names.contains("fly"));
    }
}
