/*
 * Checks init, login, pay, plug-in events and the channel info. The tests call the SDK the way a
 * game does and inject the plug-in's status events with FennoLorSDK.sendStatus. They then read the
 * callbacks the game received and the lines logged under the FennoLorSDK, SDKBase and ZLLog tags.
 * The fr qualifier loads the French resources, which carry their own app id and module list, so
 * the last tests compare the two resource sets.
 */
package com.fennolor.unisdk;

import android.view.KeyEvent;

import com.fennolor.sdk.core.param.OrderParams;
import com.fennolor.sdk.http.ZLSDKStatusCode;
import com.fennolor.sdk.plugin.FennoLorSDK;
import com.fennolor.unisdk.utils.ZLFunctionName;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.*;

/** Init, login, logout, pay, the plug-in's status events, the back key and the channel info. */
public class CoreJobsTest extends GameTestBase {

    /**
     * Counts the version-list lines, which ZLLog writes at INFO level with code 10000009.
     */
    private long versionListLines() {
        return logs("ZLLog").stream().filter(line -> line.startsWith("INFO 10000009")).count();
    }

    @Test
    public void initReachesTheGameOnceAndLogsTheVersionListOnce() throws Exception {
        start();
        assertEquals("0", last("onInit").get("flag"));
        assertEquals(1, versionListLines());
        // Init statuses that arrive late from the plug-in must not send onInit or the version list
        // a second time.
        FennoLorSDK.sendStatus(ZLSDKStatusCode.INIT_SUCCESS, "");
        FennoLorSDK.sendStatus(ZLSDKStatusCode.INIT_NO_NETWORK, "");
        assertEquals(1, count("onInit"));
        assertEquals(1, versionListLines());
    }

    @Test
    public void loginAnswersWithTheChannelsUserIdAndToken() throws Exception {
        start();
        sdk.login();
        HashMap<String, String> login = last("onLogin");
        assertEquals("0", login.get("flag"));
        // The user id is the plug-in's numeric id followed by "$fennolor". The token is a
        // 36-character UUID-form string followed by "$sdk$1.0$" and the app id.
        assertTrue(login.get("userId").matches("\\d+\\$fennolor"));
        assertTrue(login.get("token").matches("[-0-9a-f]{36}\\$sdk\\$1\\.0\\$newsdkandroid"));
    }

    @Test
    public void loginWhoseAccountInfoIsNotJsonGivesNoLogin() throws Exception {
        start();
        // A non-JSON accountinfo and a non-JSON body are both dropped, and no onLogin is sent for
        // either.
        FennoLorSDK.sendStatus(ZLSDKStatusCode.LOGIN_SUCCESS, "{\"accountinfo\":\"not json\"}");
        FennoLorSDK.sendStatus(ZLSDKStatusCode.LOGIN_SUCCESS, "not json");
        assertEquals(0, count("onLogin"));
    }

    @Test
    public void autoLoginReturnsAtOnceAndSignsIn() throws Exception {
        start();
        // AUTO_LOGIN returns "success", and onLogin has already arrived by the time it returns.
        assertEquals("success", action(ZLFunctionName.AUTO_LOGIN.getFunctionName()));
        assertEquals("0", last("onLogin").get("flag"));
    }

    @Test
    public void logoutAnswersSuccess() throws Exception {
        start();
        sdk.logout();
        assertEquals("0", last("onLogout").get("flag"));
        assertTrue(logs("FennoLorSDK").contains("logout"));
    }

    @Test
    public void payHandsTheOrderToThePlugInAndItsAnswerToTheGame() throws Exception {
        start();
        // The price of 600 and server id 12 reach the plug-in along with currency CNY. The ext
        // JSON holds ApplyOrderIdExt, which the next test shows is required.
        sdk.pay(new OrderParams("o1", "gem60", "60 gems", 600, 12, "r9", "cb", "{\"ApplyOrderIdExt\":\"a1\"}"));
        assertTrue(logs("FennoLorSDK").get(logs("FennoLorSDK").size() - 1).contains("price=600 currency=CNY serverId=12"));
        HashMap<String, String> pay = last("onPay");
        assertEquals(String.valueOf(ZLSDKStatusCode.PAY_FAIL.getCode()), pay.get("flag"));
        assertEquals("o1", pay.get("orderId"));
    }

    @Test
    public void payWithoutApplyOrderIdExtFailsWithoutThePlugIn() throws Exception {
        start();
        // An ext without ApplyOrderIdExt fails before the plug-in is reached. The game sees a
        // toast and an onPay with payType android and errorCode 1001, and the plug-in logs no pay
        // line.
        sdk.pay(new OrderParams("o2", "gem60", "60 gems", 600, 12, "r9", "cb", "{\"other\":1}"));
        assertEquals("网络繁忙，请重新支付", ShadowToast.getTextOfLatestToast());
        HashMap<String, String> pay = last("onPay");
        assertEquals(String.valueOf(ZLSDKStatusCode.PAY_FAIL.getCode()), pay.get("flag"));
        assertEquals("o2", pay.get("orderId"));
        assertEquals("android", pay.get("payType"));
        assertEquals("1001", pay.get("errorCode"));
        assertTrue(logs("FennoLorSDK").stream().noneMatch(line -> line.startsWith("pay ")));
    }

    @Test
    public void payWithoutExtFailsWithTheDataToast() throws Exception {
        start();
        // A null ext produces a different toast and still ends in PAY_FAIL.
        sdk.pay(new OrderParams("o3", "gem60", "60 gems", 600, 12, "r9", "cb", null));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("订单的交换率"));
        assertEquals(String.valueOf(ZLSDKStatusCode.PAY_FAIL.getCode()), last("onPay").get("flag"));
        assertEquals("o3", last("onPay").get("orderId"));
    }

    @Test
    public void plugInStatusEventsReachTheGame() throws Exception {
        start();
        // Example: token "t" and userid "7" reach the game as "t$sdk$1.0$newsdkandroid" and
        // "7$fennolor".
        FennoLorSDK.sendStatus(ZLSDKStatusCode.REFRESH_ACCOUNT_INFO, "{\"token\":\"t\",\"userid\":\"7\"}");
        assertEquals("t$sdk$1.0$newsdkandroid", last("onRefreshAccountInfo").get("token"));
        assertEquals("7$fennolor", last("onRefreshAccountInfo").get("userId"));
        // An empty body and a body without userid send nothing, so the count stays at 1.
        FennoLorSDK.sendStatus(ZLSDKStatusCode.REFRESH_ACCOUNT_INFO, "");
        FennoLorSDK.sendStatus(ZLSDKStatusCode.REFRESH_ACCOUNT_INFO, "{\"token\":\"t\"}");
        assertEquals(1, count("onRefreshAccountInfo"));
        FennoLorSDK.sendStatus(ZLSDKStatusCode.ACCOUNT_WRITE_OFF, "");
        FennoLorSDK.sendStatus(ZLSDKStatusCode.LOGIN_WINDOWS_CLOSE, "");
        // Write-off and login-window-close become onWriteOff and onEndSDKView, in the order they
        // were sent.
        assertEquals(List.of("onWriteOff", "onEndSDKView"), names.subList(names.size() - 2, names.size()));
    }

    @Test
    public void backKeyIsNotHandledAndOtherKeysGoToTheCore() throws Exception {
        start();
        // The back key returns false and never reaches SDKBase, while other keys are passed down
        // to it.
        assertFalse(sdk.onKeyDown(KeyEvent.KEYCODE_BACK, null, this::record));
        assertFalse(logs("SDKBase").contains("onKeyDown " + KeyEvent.KEYCODE_BACK));
        sdk.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null, this::record);
        assertTrue(logs("SDKBase").contains("onKeyDown " + KeyEvent.KEYCODE_VOLUME_UP));
    }

    @Test
    public void channelInfoWithoutAppIdResource() throws Exception {
        start();
        assertEquals("fennolor", sdk.getChannelName());
        assertEquals("4.1.0", sdk.getVersion());
        // Without an app id resource, the app id falls back to newsdkandroid.
        assertEquals("newsdkandroid", sdk.getChannelAppid());
    }

    @Test
    @Config(qualifiers = "fr")
    public void appIdFromTheResourceAndModulesOffInTheList() throws Exception {
        start();
        assertEquals("game1001", sdk.getChannelAppid());
        sdk.login();
        // The French app id also appears at the end of the login token.
        assertTrue(last("onLogin").get("token").endsWith("$sdk$1.0$game1001"));
        // The French module list leaves TPNS and local notifications off, so neither callback
        // arrives at init.
        assertNull(last("onTPNSGlobalCallback"));
        assertNull(last("ZLLocalNotificationSet"));
    }

    @Test
    public void modulesOnInTheListStartAtInit() throws Exception {
        start();
        assertNotNull(last("onTPNSGlobalCallback"));
        assertNotNull(last("ZLLocalNotificationSet"));
    }
}
