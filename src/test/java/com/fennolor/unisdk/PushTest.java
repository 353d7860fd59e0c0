/*
 * Drives TPNS and the local notifications through customAction and the Activity lifecycle hooks.
 * Results are checked in Robolectric's notification and alarm shadows, in the TPNSManager and
 * ZLNotification shared preferences, and in the callbacks the base class records. The lifecycle
 * calls onResume, onNewIntent, onActivityResult, onRequestPermissionsResult and onDestroy take
 * record directly, so their answers land in the same lists as the action answers. Every test
 * depends on what init has already done before the first action, such as registering TPNS and
 * reporting the notification state.
 */
package com.fennolor.unisdk;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;

import static com.fennolor.unisdk.utils.ZLFunctionName.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** TPNS push and the local notifications and alarms, with the lifecycle hooks. */
public class PushTest extends GameTestBase {

    private ShadowNotificationManager notifications() {
        // Shadow of the Activity's NotificationManager, used to read posted notifications by id
        // and to turn notifications on or off.
        return shadowOf(activity.getSystemService(NotificationManager.class));
    }

    private SharedPreferences tpns() {
        // TPNS settings and accounts are read back from the private preferences file TPNSManager.
        return activity.getSharedPreferences("TPNSManager", Context.MODE_PRIVATE);
    }

    @Test
    public void tpnsRegistersAtInitAndUnregisters() throws Exception {
        start();
        // The token comes from the last global callback before any action runs, so init alone must
        // have registered.
        String token = last("onTPNSGlobalCallback").get("token");
        assertEquals("onRegisterResult", last("onTPNSGlobalCallback").get("callbackState"));
        // getToken returns the token held since registration; after deregistering it returns an
        // empty string.
        assertEquals(token, action(TPNS_CONFIG.getFunctionName(), "operateName", "getToken"));
        assertTrue(tpns().getBoolean("debug", false));
        action(TPNS_DE_REGISTER.getFunctionName());
        assertEquals("onUnregisterResult", last("onTPNSGlobalCallback").get("callbackState"));
        assertEquals("", action(TPNS_CONFIG.getFunctionName(), "operateName", "getToken"));
    }

    @Test
    public void tpnsNotificationsAndChannels() throws Exception {
        start();
        String name = TPNS_NOTIFICATION.getFunctionName();
        action(name, "operateName", "addLocalNotification", "notificationId", "5", "title", "T");
        // The title param becomes the notification's android.title extra, and notificationId
        // becomes the notification id.
        assertEquals("T", notifications().getNotification(5).extras.getString("android.title"));
        action(name, "operateName", "cancelNotification", "notificationId", "5");
        assertNull(notifications().getNotification(5));
        action(name, "operateName", "addLocalNotification", "notificationId", "6");
        action(name, "operateName", "clearLocalNotifications");
        action(name, "operateName", "addLocalNotification", "notificationId", "7");
        // Only 7 remains: clearLocalNotifications removed 6 before 7 was added.
        assertEquals(1, notifications().size());
        action(name, "operateName", "cancelAllNotification");
        assertEquals(0, notifications().size());
        action(name, "operateName", "createNotificationChannel", "channelId", "c1", "channelName", "News",
                "enableVibration", "TRUE", "enableLights", "yes", "enableSound", "true", "soundFilePath", "/data/a.ogg");
        NotificationChannel channel = activity.getSystemService(NotificationManager.class).getNotificationChannel("c1");
        assertTrue(channel.shouldVibrate());
        assertFalse(channel.shouldShowLights());
        assertEquals("file:///data/a.ogg", channel.getSound().toString());
    }

    @Test
    public void tpnsSettingsAccountsAndLogUpload() throws Exception {
        start();
        action(TPNS_MESSAGE.getFunctionName(), "operateName", "enableShowInMsg", "enableShow", "true");
        action(TPNS_CONFIG.getFunctionName(), "operateName", "setAccessId", "accessId", "x");
        action(TPNS_CONFIG.getFunctionName(), "operateName", "enablePullUpOtherApp", "pullUp", "True");
        assertTrue(tpns().getBoolean("showInMsg", false) && tpns().getBoolean("pullUpOtherApp", false));
        // A non-numeric accessId is stored as 0. The -1 default would show only if nothing had
        // been stored.
        assertEquals(0, tpns().getLong("accessId", -1));
        // getOtherPushToken answers an empty string here.
        assertEquals("", action(TPNS_CONFIG.getFunctionName(), "operateName", "getOtherPushToken"));
        action(TPNS_CONFIG.getFunctionName(), "operateName", "uploadLogFile");
        // Uploading the log file sends onUploadLogFile with isSuccess true.
        assertEquals("true", last("onUploadLogFile").get("isSuccess"));
        // Three accounts of types 1, 2 and 3 are added. Deleting by name a and by type 2 leaves
        // only the key account.3.
        action(TPNS_UPSERT_ACCOUNT.getFunctionName(), "accountType", "1", "accountName", "a");
        action(TPNS_UPSERT_ACCOUNT.getFunctionName(), "accountType", "2", "accountName", "b");
        action(TPNS_UPSERT_ACCOUNT.getFunctionName(), "accountType", "3", "accountName", "c");
        action(TPNS_DEL_ACCOUNT_NAME.getFunctionName(), "accountName", "a");
        action(TPNS_DEL_ACCOUNT_TYPE.getFunctionName(), "accountType", "2");
        assertEquals("[account.3]", Arrays.toString(tpns().getAll().keySet().stream().filter(k -> k.startsWith("account.")).toArray()));
        action(TPNS_CLEAR_ACCOUNTS.getFunctionName());
        // clearAccounts removes the remaining account key too.
        assertFalse(tpns().contains("account.3"));
    }

    /**
     * Runs with the fr qualifier. Unlike the default tests, TPNS actions answer "" and TPNSManager
     * stays empty, even after init and with TPNS switched on by the global config. An intent with
     * zlNotificationId then gives no ZLLocalNotification callback.
     */
    @Test
    @Config(qualifiers = "fr")
    public void tpnsActionsDoNothingWithoutTheManager() throws Exception {
        start();
        action(SET_GLOBAL_CONFIG.getFunctionName(), "TPNS", "true", "ZLNotification", "false");
        assertEquals("", action(TPNS_CONFIG.getFunctionName(), "operateName", "getToken"));
        assertEquals("", action(TPNS_UPSERT_ACCOUNT.getFunctionName(), "accountType", "x"));
        sdk.onNewIntent(new Intent().putExtra("zlNotificationId", 3), this::record);
        assertTrue(tpns().getAll().isEmpty());
        assertNull(last("ZLLocalNotification"));
    }

    @Test
    public void notificationStateAndAlarmPermission() throws Exception {
        start();
        // init has already sent isAllowed true and logged the push state at INFO with the code
        // shown.
        assertEquals("true", last("ZLLocalNotificationSet").get("isAllowed"));
        assertTrue(logs("ZLLog").contains("INFO 10000010 {isOpenPush=true}"));
        notifications().setNotificationsEnabled(false);
        sdk.onResume(this::record);
        assertEquals("false", last("ZLLocalNotificationSet").get("isAllowed"));
        action(ARE_NOTIFICATIONS_ENABLED.getFunctionName());
        // Three answers so far: one from init, one from onResume and one from
        // areNotificationsEnabled.
        assertEquals(3, count("ZLLocalNotificationSet"));
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        action(GET_IS_ALARM_ACCURATE_REMINDER_PERMISSION.getFunctionName());
        // Flag 0 while the alarm manager refuses exact alarms.
        assertEquals("0", last("ZLNotificationAlarmPermission").get("flag"));
        action(OPEN_ALARM_SETTING_PAGE.getFunctionName());
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, page.intent.getAction());
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Result code 0 and null data still give flag 1, so the flag follows the alarm manager's
        // current state, not the result. The page's request code routes the call.
        sdk.onActivityResult(page.requestCode, 0, null, this::record);
        assertEquals("1", last("ZLNotificationAlarmPermission").get("flag"));
        action(OPEN_NOTIFICATIONS_PERMISSION.getFunctionName());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The notification permission is asked for through a runtime request, which the shadow
        // records.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        notifications().setNotificationsEnabled(true);
        // 0 is PERMISSION_GRANTED. With notifications enabled again, the answer is isAllowed true.
        sdk.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0}, this::record);
        assertEquals("true", last("ZLLocalNotificationSet").get("isAllowed"));
    }

    @Test
    public void localNotificationsShowAreClickedAndDeleted() throws Exception {
        start();
        action(CHECK_AND_SHOW_NOTIFICATION.getFunctionName(), "notificationType", "addNotification", "notificationId", "7", "title", "T");
        assertEquals("addNotification", last("ZLLocalNotification").get("notificationType"));
        // Notification 7 is saved in the ZLNotification preferences under its id, without the
        // notificationType param.
        assertFalse(activity.getSharedPreferences("ZLNotification", 0).getString("7", "").contains("notificationType"));
        // The notification's saved content intent is handed back through onNewIntent, as a tap
        // would, and gives clickNotification.
        Intent click = shadowOf(notifications().getNotification(7).contentIntent).getSavedIntent();
        sdk.onNewIntent(click, this::record);
        assertEquals("clickNotification", last("ZLLocalNotification").get("notificationType"));
        // Showing the same id again reports updateNotification instead of addNotification.
        action(CHECK_AND_SHOW_NOTIFICATION.getFunctionName(), "notificationId", "7", "title", "T2");
        assertEquals("updateNotification", last("ZLLocalNotification").get("notificationType"));
        // A trigger time a minute ahead schedules an alarm and answers sqlNotification instead of
        // posting now.
        action(CHECK_AND_SHOW_NOTIFICATION.getFunctionName(), "notificationId", "8",
                "triggerTime", String.valueOf(System.currentTimeMillis() + 60000));
        assertEquals("sqlNotification", last("ZLLocalNotification").get("notificationType"));
        assertNotNull(shadowOf(activity.getSystemService(android.app.AlarmManager.class)).peekNextScheduledAlarm());
        // A non-numeric or empty id returns null; a valid id returns "" and removes that
        // notification.
        assertNull(action(DELETE_NOTIFICATION_OR_ALARM_BY_NOTIFICATION_ID.getFunctionName(), "notificationId", "x"));
        assertNull(action(DELETE_NOTIFICATION_OR_ALARM_BY_NOTIFICATION_ID.getFunctionName(), "notificationId", ""));
        assertEquals("", action(DELETE_NOTIFICATION_OR_ALARM_BY_NOTIFICATION_ID.getFunctionName(), "notificationId", "7"));
        assertNull(notifications().getNotification(7));
        assertEquals("deleteNotification", last("ZLLocalNotification").get("notificationType"));
        action(DELETE_ALL_NOTIFICATION_OR_ALARM.getFunctionName());
        // Deleting all cancels the alarm scheduled for 8, and the last callback carries that id.
        assertNull(shadowOf(activity.getSystemService(android.app.AlarmManager.class)).peekNextScheduledAlarm());
        assertEquals("8", last("ZLLocalNotification").get("notificationId"));
        // After onDestroy, later actions send no callbacks, so the list length stays the same.
        sdk.onDestroy(this::record);
        int before = names.size();
        action(CHECK_AND_SHOW_NOTIFICATION.getFunctionName(), "notificationId", "9");
        assertEquals(before, names.size());
    }
}
