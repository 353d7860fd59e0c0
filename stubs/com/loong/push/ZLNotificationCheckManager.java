// Stand-in for the maker's local notification and alarm module (not here), on Android's
// NotificationManager and AlarmManager. A notification (params "notificationId", "title",
// "content", and "triggerTime" in epoch ms) shows at once, or at its trigger time through an alarm
// whose AlarmReceiver shows it; each is kept in the preferences file "ZLNotification" until deleted.
// Set listener: 1001 notifications off, 1002 on, 1003 exact alarms allowed, 1004 not. Check
// listener: 1000 added, 1001 kept for later, 1002 updated, 1003 clicked, 1004 deleted.
package com.loong.push;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.loong.push.listeners.ZLNotificationCheckListener;
import com.loong.push.listeners.ZLNotificationSetListener;

import org.json.JSONObject;

import java.util.HashMap;

public final class ZLNotificationCheckManager {

    public static final String EXTRA_NOTIFICATION_ID = "zlNotificationId";
    private static final String CHANNEL_ID = "zl_local_notification";
    private static final int REQUEST_CODE_PERMISSION = 0x4e01;
    private static final int REQUEST_CODE_SETTINGS = 0x4e02;
    private static final int REQUEST_CODE_ALARM = 0x4e03;

    private static ZLNotificationCheckManager sInstance;
    private static ZLNotificationSetListener sSetListener;

    private final Context mContext;
    private ZLNotificationCheckListener mCheckListener;
    private Boolean mLastEnabled;

    private ZLNotificationCheckManager(Context context) {
        mContext = context;
    }

    public static synchronized ZLNotificationCheckManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new ZLNotificationCheckManager(app);
        }
        return sInstance;
    }

    public static void setZLNotificationSetListener(ZLNotificationSetListener listener) {
        sSetListener = listener;
    }

    public void setZLNotificationCheckListener(ZLNotificationCheckListener listener) {
        mCheckListener = listener;
    }

    private SharedPreferences cache() {
        return mContext.getSharedPreferences("ZLNotification", Context.MODE_PRIVATE);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }

    private void answer(int state, int notificationId) {
        if (mCheckListener != null) {
            HashMap<String, String> result = new HashMap<>();
            result.put("notificationId", String.valueOf(notificationId));
            mCheckListener.onListener(state, result);
        }
    }

    private PendingIntent alarmIntent(int notificationId, int flags) {
        Intent intent = new Intent(mContext, AlarmReceiver.class).putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        return PendingIntent.getBroadcast(mContext, notificationId, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /** @param state 1000 to add the notification, 1002 to update it */
    public void checkAndShowNotification(int state, HashMap<String, String> params) {
        int id;
        try {
            id = Integer.parseInt(params.get("notificationId"));
        } catch (NumberFormatException e) {
            id = (int) (System.currentTimeMillis() & 0x7fffffff);
            params.put("notificationId", String.valueOf(id));
        }
        cache().edit().putString(String.valueOf(id), new JSONObject(params).toString()).apply();
        long triggerTime;
        try {
            triggerTime = Long.parseLong(params.get("triggerTime"));
        } catch (NumberFormatException e) {
            triggerTime = 0;
        }
        if (triggerTime > System.currentTimeMillis()) {
            alarmManager().set(AlarmManager.RTC_WAKEUP, triggerTime, alarmIntent(id, PendingIntent.FLAG_UPDATE_CURRENT));
            answer(1001, id);
            return;
        }
        show(id);
        answer(state, id);
    }

    private void show(int notificationId) {
        String kept = cache().getString(String.valueOf(notificationId), null);
        if (kept == null) {
            return;
        }
        JSONObject params;
        try {
            params = new JSONObject(kept);
        } catch (Exception e) {
            return;
        }
        NotificationManager manager = notificationManager();
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        Intent click = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        if (click == null) {
            click = new Intent(Intent.ACTION_MAIN).setPackage(mContext.getPackageName());
        }
        click.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        Notification notification = new Notification.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(params.optString("title"))
                .setContentText(params.optString("content"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(mContext, notificationId, click,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(notificationId, notification);
    }

    public void deleteAllNotificationOrAlarm() {
        for (String key : cache().getAll().keySet()) {
            deleteNotificationOrAlarmByNotificationId(Integer.parseInt(key));
        }
    }

    public void deleteNotificationOrAlarmByNotificationId(int notificationId) {
        notificationManager().cancel(notificationId);
        PendingIntent alarm = alarmIntent(notificationId, PendingIntent.FLAG_NO_CREATE);
        if (alarm != null) {
            alarmManager().cancel(alarm);
            alarm.cancel();
        }
        if (cache().contains(String.valueOf(notificationId))) {
            cache().edit().remove(String.valueOf(notificationId)).apply();
            answer(1004, notificationId);
        }
    }

    public void openNotificationsPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= 33
                && activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE_PERMISSION);
            return;
        }
        activity.startActivityForResult(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()), REQUEST_CODE_SETTINGS);
    }

    /** Answers through the set listener: 1002 when notifications are on, 1001 when off. */
    public boolean areNotificationsEnabled() {
        boolean enabled = notificationManager().areNotificationsEnabled();
        mLastEnabled = enabled;
        if (sSetListener != null) {
            sSetListener.onListener(enabled ? 1002 : 1001);
        }
        return enabled;
    }

    /** Answers through the set listener: 1003 when exact alarms are allowed, 1004 when not. */
    public void getIsAlarmAccurateReminderPermission(Activity activity) {
        answerAlarmPermission();
    }

    private void answerAlarmPermission() {
        boolean allowed = Build.VERSION.SDK_INT < 31 || alarmManager().canScheduleExactAlarms();
        if (sSetListener != null) {
            sSetListener.onListener(allowed ? 1003 : 1004);
        }
    }

    public void openAlarmSettingPage(Activity activity) {
        activity.startActivityForResult(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                Uri.parse("package:" + activity.getPackageName())), REQUEST_CODE_ALARM);
    }

    /** A click on one of its notifications is answered 1003. */
    public void onNewIntent(Intent intent) {
        if (intent != null && intent.hasExtra(EXTRA_NOTIFICATION_ID)) {
            answer(1003, intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0));
        }
    }

    /** Back from elsewhere: the notification switch is answered again when it changed. */
    public void onResume(Activity activity, Intent intent) {
        if (mLastEnabled != null && mLastEnabled != notificationManager().areNotificationsEnabled()) {
            areNotificationsEnabled();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            areNotificationsEnabled();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SETTINGS) {
            areNotificationsEnabled();
        } else if (requestCode == REQUEST_CODE_ALARM) {
            answerAlarmPermission();
        }
    }

    /** Drops the check listener: nothing more is answered until a new one is set. */
    public void shutdownResource() {
        mCheckListener = null;
    }

    /** Shows a kept notification when its alarm goes off. */
    public static final class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getInstance(context).show(intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0));
        }
    }
}
