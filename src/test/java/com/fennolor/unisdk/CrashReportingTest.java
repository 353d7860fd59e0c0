/*
 * Checks Bugly and CrashSight through the reports they write, one JSON object per line, to
 * reports.txt in a directory named after the module under the files dir, or at a log path the game
 * sets. Settings, user data and log lines are collected first and appear in the next report. Each
 * test therefore sets them up and then triggers a posted exception or a test crash.
 */
package com.fennolor.unisdk;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.util.List;

import static com.fennolor.unisdk.utils.ZLFunctionName.*;
import static org.junit.Assert.*;

/** Bugly and CrashSight: start-up, the crash context they are told, and their reports. */
public class CrashReportingTest extends GameTestBase {

    private File dir(String module) {
        return new File(activity.getFilesDir(), module);
    }

    private List<String> reports(File dir) throws Exception {
        return readLines(new File(dir, "reports.txt"));
    }

    /**
     * Parses the newest line; it throws if no report has been written yet.
     */
    private JSONObject lastReport(File dir) throws Exception {
        List<String> lines = reports(dir);
        return new JSONObject(lines.get(lines.size() - 1));
    }

    private JSONObject waitForReport(File dir) throws Exception {
        // Polls every 50 ms for at most 100 tries, about 5 s, using real sleeps, then reads the
        // last report. That read throws if no report arrived.
        for (int i = 0; i < 100 && reports(dir).isEmpty(); i++) {
            Thread.sleep(50);
        }
        return lastReport(dir);
    }

    @Test
    public void bothStartAtInitAndListTheirVersions() throws Exception {
        start();
        // The version list is the first ZLLog INFO line with code 10000009. Both crash modules
        // appear in it with their versions, next to other modules such as RangersPack and WXShare.
        String versions = logs("ZLLog").stream().filter(line -> line.startsWith("INFO 10000009")).findFirst().get();
        assertTrue(versions.contains("\"Bugly\":\"stand-in\""));
        assertTrue(versions.contains("\"CrashSight\":\"stand-in\""));
        assertTrue(versions.contains("\"RangersPack\"") && versions.contains("\"WXShare\""));
    }

    @Test
    public void buglySettingsGoWithThePostedException() throws Exception {
        start();
        action(BUGLY_SETTING.getFunctionName(), "operateName", "setDeviceId", "deviceId", "d1");
        action(BUGLY_SETTING.getFunctionName(), "operateName", "setAppChannel", "appChannel", "c1");
        action(BUGLY_SETTING.getFunctionName(), "operateName", "setUserSceneTag", "userSceneTag", "x");
        action(BUGLY_SETTING.getFunctionName(), "operateName", "putUserData", "userKey", "k", "userValue", "v");
        action(BUGLY_SETTING.getFunctionName(), "operateName", "setUserId", "userId", "u1");
        // An unknown operateName returns "" and changes nothing, so the context below still holds
        // u1 and not u2.
        assertEquals("", action(BUGLY_SETTING.getFunctionName(), "operateName", "fly", "userId", "u2"));
        action(BUGLY_POST_EXCEPTION.getFunctionName(), "category", "x", "errorName", "E", "errorMsg", "m",
                "stack", "s", "scene", "boss");
        JSONObject report = lastReport(dir("bugly"));
        // A category of "x" is not a number and becomes 4; a user scene tag of "x" likewise
        // becomes 0 in the context.
        assertEquals(4, report.get("category"));
        assertEquals("E", report.get("name"));
        // Only the scene field goes into extra. The context keeps the order in which the settings
        // were made, except for putUserData, whose pair goes to userData.
        assertEquals("{\"scene\":\"boss\"}", report.get("extra").toString());
        assertEquals("{\"deviceId\":\"d1\",\"appChannel\":\"c1\",\"userSceneTag\":0,\"userId\":\"u1\"}",
                report.get("context").toString());
        assertEquals("v", report.getJSONObject("userData").get("k"));
    }

    @Test
    public void buglyTestCrashes() throws Exception {
        start();
        action(BUGLY_TEST_CRASH.getFunctionName());
        // The Java crash report is written later, which is why waitForReport is used. The native
        // and ANR reports are already present when the action returns.
        JSONObject java = waitForReport(dir("bugly"));
        assertEquals("java", java.get("kind"));
        assertEquals("This is a Test Exception", java.get("message"));
        action(BUGLY_TEST_CRASH.getFunctionName(), "crashType", "native");
        assertEquals("native", lastReport(dir("bugly")).get("kind"));
        action(BUGLY_TEST_CRASH.getFunctionName(), "crashType", "anr");
        assertEquals("anr", lastReport(dir("bugly")).get("kind"));
    }

    @Test
    public void buglyLogLinesGoWithTheNextReport() throws Exception {
        start();
        action(BUGLY_LOG_UPLOAD.getFunctionName(), "level", "1", "tag", "t", "message", "m1");
        action(BUGLY_LOG_UPLOAD.getFunctionName(), "level", "9", "tag", "t", "message", "m2");
        action(BUGLY_LOG_UPLOAD.getFunctionName(), "tag", "t", "message", "m3");
        action(BUGLY_TEST_CRASH.getFunctionName(), "crashType", "anr");
        // Level "1" is written as E, while "9" and a missing level both become V. The slash in
        // "E/t: m1" is escaped in the JSON text.
        assertEquals("[\"E\\/t: m1\",\"V\\/t: m2\",\"V\\/t: m3\"]", lastReport(dir("bugly")).get("logs").toString());
    }

    @Test
    public void buglyOffFallsThrough() throws Exception {
        start();
        // With Bugly off, the test crash writes no report and the action falls through to the
        // core, which logs it as not handled.
        action(SET_GLOBAL_CONFIG.getFunctionName(), "Bugly", "false");
        action(BUGLY_TEST_CRASH.getFunctionName(), "crashType", "anr");
        assertTrue(reports(dir("bugly")).isEmpty());
        assertTrue(logs("SDKBase").contains("customAction not handled: buglyTestCrash"));
    }

    @Test
    public void crashSightActionsMakeItsReports() throws Exception {
        start();
        action(SET_SDK_CLIENT_LOG_SETTING.getFunctionName(), "logPrint", "1", "logLevel", "debug");
        assertEquals("", action(SET_CRASHSIGHT_USER_ID.getFunctionName(), "userId", "u1"));
        action(CRASHSIGHT_SET_APP_VERSION.getFunctionName(), "appVersion", "2.0");
        action(SET_CRASHSIGHT_USER_DATA.getFunctionName(), "key", "k", "value", "v");
        // The message and errorMsg reach the CrashSight report but never appear in ZLLog, even
        // with printing on at debug level; ZLLog records only the function name.
        action(CRASHSIGHT_LOG.getFunctionName(), "level", "I", "tag", "t", "message", "secret");
        action(CRASHSIGHT_EXCEPTION.getFunctionName(), "errorName", "E", "errorMsg", "secret", "stack", "s");
        JSONObject report = lastReport(dir("crashsight"));
        assertEquals("{\"userId\":\"u1\",\"appVersion\":\"2.0\"}", report.get("context").toString());
        assertEquals("v", report.getJSONObject("userData").get("k"));
        assertEquals("[\"I\\/t: secret\"]", report.get("logs").toString());
        assertEquals(false, report.get("isOversea"));
        assertTrue(logs("ZLLog").stream().anyMatch(line -> line.contains("functionName:setCrashsightUserId")));
        assertTrue(logs("ZLLog").stream().noneMatch(line -> line.contains("secret")));
        File dir = new File(activity.getCacheDir(), "cs");
        // Once the log path is set, the test crash report is written to that directory and no
        // callback is sent to the game.
        action(CRASHSIGHT_SET_LOG_PATH.getFunctionName(), "logPath", dir.getPath());
        action(CRASHSIGHT_TEST_CRASH.getFunctionName());
        assertEquals("java", waitForReport(dir).get("kind"));
        assertFalse(names.contains("crashsightTestCrash"));
    }
}
