/*
 * Checks the log settings made at init and the Daizong module by reading what it records.
 * daizong(kind) returns the values recorded under one kind, and daizongRecords() returns the full
 * JSON records in order. packApk writes the sub channel into the APK's signing block and sets the
 * hume channel. idle(ms) moves the looper so the 5000 ms fallback for install activation can be
 * hit at its edge.
 */
package com.fennolor.unisdk;

import android.content.Context;

import com.fennolor.sdk.core.open.SDKBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import static com.fennolor.unisdk.utils.ZLFunctionName.INIT_DAIZONG;
import static com.fennolor.unisdk.utils.ZLFunctionName.SET_GLOBAL_CONFIG;
import static com.fennolor.unisdk.utils.ZLFunctionName.ZL_BI_EVENT_UPLOAD;
import static org.junit.Assert.*;

/** Log settings at init, Daizong start-up, sub channel, install activation and BI events. */
public class DaizongTest extends GameTestBase {

    private File logFile(String name) {
        return new File(activity.getExternalFilesDir("log"), name);
    }

    @Test
    public void logSettingsAtInitFromTheDefaults() throws Exception {
        start();
        assertTrue(logs("ZLLog").contains("DEBUG  sdk initImpl is called!"));
        assertTrue(readLines(logFile("zllog.txt")).contains("DEBUG  sdk initImpl is called!"));
        // The default resources turn on printing, saving and uploading of the SDK log, so the init
        // line shows up in ZLLog, zllog.txt and upload.txt.
        assertTrue(logs("SDKBase").contains("callback onInit {flag=0}"));
        String upload = readLines(logFile("upload.txt")).get(readLines(logFile("upload.txt")).size() - 1);
        // Each upload line starts with the parameter JSON followed by "} ". Cutting at the first
        // "} " only works while that object contains no nested object.
        JSONObject parameter = new JSONObject(upload.substring(0, upload.indexOf("} ") + 1));
        assertEquals("newsdkandroid", parameter.get("appId"));
        assertEquals("com.fennolor.unisdk", parameter.get("packageName"));
        // sdkVersion is sent as "4100", while appVersion is sent as "4.1.0".
        assertEquals("4100", parameter.get("sdkVersion"));
        assertEquals("4.1.0", parameter.get("appVersion"));
    }

    @Test
    @Config(qualifiers = "fr")
    public void logSettingsAtInitFromTheGamesResources() throws Exception {
        start();
        // The French resources turn all SDK logging off: no ZLLog line, no log file and no
        // callback line.
        assertTrue(logs("ZLLog").isEmpty());
        assertFalse(logFile("zllog.txt").exists());
        assertFalse(logs("SDKBase").contains("callback onInit {flag=0}"));
    }

    @Test
    public void daizongStartsOnceWithItsStepsInOrder() throws Exception {
        start();
        List<JSONObject> records = daizongRecords();
        // The start-up records alternate between deviceActive and stepLogReport with codes 1,
        // 1001, 2, 1002. Without a signing block, the sub channel is "".
        assertEquals("deviceActive 1,stepLogReport 1001,deviceActive 2,stepLogReport 1002", String.join(",",
                records.stream().map(r -> r.optString("kind") + " " + r.optString("code")).toArray(String[]::new)));
        assertEquals("ad42", records.get(0).get("adAppId"));
        assertEquals("", records.get(0).get("subChannel"));
        // A second INIT_DAIZONG adds no records.
        action(INIT_DAIZONG.getFunctionName());
        assertEquals(4, daizongRecords().size());
    }

    @Test
    public void subChannelFromTheApkSigningBlock() throws Exception {
        // The first packApk argument goes into the APK Signing Block, which is where Daizong reads
        // its sub channel from.
        packApk("sub9", null);
        start();
        assertEquals("sub9", daizongRecords().get(0).get("subChannel"));
    }

    @Test
    public void humeChannelWinsOverTheSigningBlock() throws Exception {
        packApk("sub9", "hume3");
        start();
        assertEquals("hume3", daizongRecords().get(0).get("subChannel"));
    }

    @Test
    public void installActivationOnceByTheOaidCallbackThenNotOnTheNextStart() throws Exception {
        start();
        idle(0);
        // On the first start the OAID callback comes at once and adds 1000, the install
        // activation, followed by 1003.
        assertEquals(List.of("1", "2", "1000", "1003"), daizong("deviceActive"));
        idle(5000);
        assertEquals(List.of("1", "2", "1000", "1003"), daizong("deviceActive"));
        // isInstallApp is now false, so the next start sends 1, 2 and 1003 but not 1000.
        assertFalse(activity.getSharedPreferences("FennolorSDK", Context.MODE_PRIVATE).getBoolean("isInstallApp", true));
        start();
        idle(5000);
        assertEquals(List.of("1", "2", "1000", "1003", "1", "2", "1003"), daizong("deviceActive"));
    }

    @Test
    public void installActivationByTheFallbackWhenNoOaidArrives() throws Exception {
        start();
        // Clearing the listener keeps the OAID from arriving. The fallback sends 1000 at 5000 ms
        // rather than at 4900, and no 1003 follows.
        SDKBase.setAsyncDeviceInfoBackListener(null);
        idle(4900);
        assertEquals(List.of("1", "2"), daizong("deviceActive"));
        idle(100);
        assertEquals(List.of("1", "2", "1000"), daizong("deviceActive"));
    }

    @Test
    public void oaidCallbackReappliesTheSubChannelAndKeepsTheOaid() throws Exception {
        start();
        // The APK is repacked after start but before the looper runs. The 1003 record made at the
        // OAID callback therefore carries sub5, which shows the sub channel is read again at that
        // point.
        packApk("sub5", null);
        idle(5000);
        List<JSONObject> records = daizongRecords();
        JSONObject active = records.get(records.size() - 2);
        assertEquals("1003", active.get("code"));
        assertEquals("sub5", active.get("subChannel"));
        String oaId = RuntimeEnvironment.getApplication().getSharedPreferences("SDKBase", Context.MODE_PRIVATE).getString("oaId", null);
        JSONObject adDeviceId = records.get(records.size() - 1);
        assertEquals("adDeviceId", adDeviceId.get("kind"));
        // The last record passes Daizong the OAID stored in the SDKBase preferences, formatted as
        // {"oaid": "<id>"} with a space after the colon.
        assertEquals("{\"oaid\": \"" + oaId + "\"}", adDeviceId.getJSONArray("args").get(0));
    }

    @Test
    public void biEventsCarryPayFieldsOnlyForPay() throws Exception {
        start();
        action(ZL_BI_EVENT_UPLOAD.getFunctionName(), "eventName", "pay", "transactionId", "t1", "currencyType", "CNY",
                "currencyAmount", "6", "level", "3");
        action(ZL_BI_EVENT_UPLOAD.getFunctionName(), "eventName", "levelUp", "level", "4");
        List<JSONObject> records = daizongRecords();
        // Indexes 4 and 5 are the records that come after the four start-up records.
        JSONObject pay = records.get(4);
        assertEquals("pay", pay.get("code"));
        // For pay, the transaction fields are taken out of args and stored as separate fields.
        // Other events keep only level in args and carry an empty transactionId.
        assertEquals("{\"level\":\"3\"}", pay.getJSONArray("args").get(0));
        assertEquals("t1", pay.get("transactionId"));
        assertEquals("CNY", pay.get("currencyType"));
        assertEquals("6", pay.get("currencyAmount"));
        JSONObject levelUp = records.get(5);
        assertEquals("{\"level\":\"4\"}", levelUp.getJSONArray("args").get(0));
        assertEquals("", levelUp.get("transactionId"));
        // With Daizong off, the event is not recorded and falls through as not handled.
        action(SET_GLOBAL_CONFIG.getFunctionName(), "Daizong", "false");
        action(ZL_BI_EVENT_UPLOAD.getFunctionName(), "eventName", "levelUp");
        assertEquals(6, daizongRecords().size());
        assertTrue(logs("SDKBase").contains("customAction not handled: zlBiEventUpload"));
    }
}
