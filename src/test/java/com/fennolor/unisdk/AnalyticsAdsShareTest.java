/*
 * Drives the SDK through GameTestBase helpers and checks what reaches the analytics, ad and share
 * modules. The game is started, actions are called by their ZLFunctionName strings, idle(ms)
 * advances the looper, and the tests then read each module's log tag or the recorded callbacks.
 * Delays are asserted at their millisecond edge.
 */
package com.fennolor.unisdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zloong.share.ShareSDKManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.fennolor.unisdk.utils.ZLFunctionName.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** ReYun, RangersAppLog and GDT analytics, Pangolin ads, share and the user protocol. */
public class AnalyticsAdsShareTest extends GameTestBase {

    /**
     * Returns the last line logged under the tag, or "" when the tag logged nothing, so a test can
     * assert that no event arrived without hitting an index error.
     */
    private String lastLog(String tag) {
        List<String> lines = logs(tag);
        return lines.isEmpty() ? "" : lines.get(lines.size() - 1);
    }

    @Test
    public void reYunSendsItsDeviceIdAndTheInvokeAfterFiveSeconds() throws Exception {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open/gift")));
        // Split as 4990 ms plus 10 ms to pin the ReYun delay at exactly 5000 ms: nothing is
        // recorded at 4990, and the device id is recorded at 5000.
        idle(4990);
        assertTrue(daizong("adDeviceId").isEmpty());
        idle(10);
        String deviceId = action(REYUN_GET_DEVICE_ID.getFunctionName());
        // Daizong receives the device id in upper case, so "ab12" would arrive as "AB12".
        assertEquals(List.of(deviceId.toUpperCase()), daizong("adDeviceId"));
        assertTrue(lastLog("ReYun").contains("\"eventName\":\"invoke\""));
    }

    @Test
    public void reYunEventsWaitOutTheStartWindowAndStopAtExit() throws Exception {
        start();
        // Resetting reYunInitTime to now reopens the start window, so the register event below is
        // held until 5000 ms have passed.
        FennolorSDK.reYunInitTime = System.currentTimeMillis();
        assertEquals("", action(REYUN_EVENT_UPLOAD.getFunctionName(), "operateName", "register", "accountId", "a1", "from", "ad"));
        idle(4000);
        assertEquals("", lastLog("ReYun"));
        idle(1000);
        assertEquals("{\"kind\":\"register\",\"accountId\":\"a1\",\"params\":{\"from\":\"ad\",\"operateName\":\"register\"}}", lastLog("ReYun"));
        // Moving the init time 5000 ms back closes the window, so the pay event is logged on the
        // next idle(0). Its currencyAmount of "x" is not a number and ends up as an amount of 0.
        FennolorSDK.reYunInitTime -= 5000;
        action(REYUN_EVENT_UPLOAD.getFunctionName(), "operateName", "pay", "transactionId", "t", "currencyAmount", "x");
        idle(0);
        assertTrue(lastLog("ReYun").startsWith("{\"kind\":\"payment\",\"transactionId\":\"t\",\"amount\":0,"));
        // After REYUN_EXIT_SDK the appDuration event is dropped, so the last ReYun line is still
        // the payment.
        action(REYUN_EXIT_SDK.getFunctionName());
        action(REYUN_EVENT_UPLOAD.getFunctionName(), "operateName", "appDuration", "duration", "9");
        idle(0);
        assertTrue(lastLog("ReYun").contains("payment"));
    }

    @Test
    public void rangersAndGdtGetTheirIdsAndEvents() throws Exception {
        // No sign-block sub channel and a hume channel of "hume3"; GET_RANGER_SUB_CHANNEL_ID
        // returns the hume channel.
        packApk(null, "hume3");
        start();
        assertEquals("hume3", action(GET_RANGER_SUB_CHANNEL_ID.getFunctionName()));
        action(SET_USER_UNIQUE_ID.getFunctionName(), "userUniqueId", "");
        action(SET_USER_UNIQUE_ID.getFunctionName(), "userUniqueId", "u1");
        action(UPLOAD_EVENT.getFunctionName(), "event", "e1");
        assertEquals("uploadEvent user=u1 {event=e1}", lastLog("RangersAppLog"));
        assertEquals("logAction {eventName=startApp}", lastLog("ZLGDTAction"));
        // onResume logs a second startApp, which is why startApp appears twice in the GDT list
        // below.
        sdk.onResume(this::record);
        action(SET_GDT_USERID.getFunctionName(), "userUniqueId", "g1");
        action(LOG_GDT_ACTION.getFunctionName(), "eventName", "pay");
        assertEquals(List.of("init com.fennolor.unisdk", "logAction {eventName=startApp}", "logAction {eventName=startApp}",
                "setUserUniqueId g1", "logAction {eventName=pay}"), logs("ZLGDTAction"));
    }

    @Test
    public void pangolinAnswersByAdType() throws Exception {
        start();
        action(BU_AD_SHOW.getFunctionName(), "adsType", "rewardedVideo", "adsId", "r1");
        assertEquals("pg7", last("onBURewardedVideo").get("appId"));
        action(BU_AD_SHOW.getFunctionName(), "adsType", "interstitial", "adsId", "i1");
        assertEquals("i1", last("onBUInterstitial").get("adsId"));
        // A banner type gets no callback, so the number of recorded callbacks does not change.
        int before = names.size();
        action(BU_AD_SHOW.getFunctionName(), "adsType", "banner", "adsId", "b1");
        assertEquals(before, names.size());
    }

    @Test
    public void shareGoesThroughAnAndroidShareIntent() throws Exception {
        start();
        assertTrue(lastLog("ShareSDK").contains("tenAuthorities=com.fennolor.unisdk.zlShareFileProvider"));
        action(SHARE_TO_SDK.getFunctionName(), "platform", "wx", "text", "Join me");
        // The text travels inside a chooser that is started for a result, with the inner intent
        // stored under EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("Join me", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // The result carries no data, yet the callback reports wx, so the platform is taken from
        // the request.
        sdk.onActivityResult(ShareSDKManager.REQUEST_CODE_SHARE, Activity.RESULT_OK, null, this::record);
        assertEquals("1", last("onShareToSDK").get("flag"));
        assertEquals("wx", last("onShareToSDK").get("platform"));
    }

    @Test
    public void userProtocolDialogKeepsTheAgreedVersion() throws Exception {
        start();
        assertEquals("", action(GET_USER_PROTOCOL_VERSION.getFunctionName()));
        action(SHOW_USER_PROTOCOL.getFunctionName(), "protocolVersion", "v2");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals("0", last("onShowUserProtocol").get("isAgree"));
        action(SHOW_USER_PROTOCOL.getFunctionName(), "protocolVersion", "v2");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("1", last("onShowUserProtocol").get("isAgree"));
        assertEquals("v2", action(GET_USER_PROTOCOL_VERSION.getFunctionName()));
        // With ZLUserProtocol turned off, both protocol actions return "" and no dialog is shown.
        // No SDKBase line mentions the protocol at any point in this test.
        action(SET_GLOBAL_CONFIG.getFunctionName(), "ZLUserProtocol", "false");
        assertEquals("", action(GET_USER_PROTOCOL_VERSION.getFunctionName()));
        assertEquals("", action(SHOW_USER_PROTOCOL.getFunctionName()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(logs("SDKBase").stream().noneMatch(line -> line.contains("UserProtocol")));
    }
}
