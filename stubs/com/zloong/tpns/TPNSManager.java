// Stand-in for the maker's TPNS push module (the push server is not here): local notifications and
// channels go through NotificationManager; registration, token, switches and account bindings are
// kept in the preferences file "TPNSManager", and registration is reported to the receiver listener.
package com.zloong.tpns;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.net.Uri;
import android.util.Log;

import com.zloong.tpns.listeners.TPNSCallbackListener;
import com.zloong.tpns.listeners.TPNSLogCallbackListener;
import com.zloong.tpns.listeners.TPNSReceiverCallbackListener;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class TPNSManager {

    private static final String TAG = "TPNSManager";
    private static final String LOCAL_CHANNEL_ID = "tpns_local";
    private static TPNSReceiverCallbackListener sReceiverListener;

    private final Set<Integer> mLocalNotificationIds = new HashSet<>();

    private TPNSManager() {
    }

    /**
     * Gives a fixed text instead of the version number that the push module's own class reports.
     */
    public static String getVersion() {
        return "stand-in";
    }

    public static void setTPNSReceiverCallbackListener(TPNSReceiverCallbackListener listener) {
        sReceiverListener = listener;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    /** Creates the manager and registers this install: a token is made once and kept. */
    public static TPNSManager getInstance(Context context, HashMap<String, String> params, TPNSCallbackListener listener) {
        SharedPreferences preferences = preferences(context);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        preferences.edit().putString("token", token)
                .putBoolean("debug", "true".equals(params.get("DEBUG_MODE")))
                .putString("mzAppId", params.get("MZ_APP_ID"))
                .putString("mzAppKey", params.get("MZ_APP_KEY")).apply();
        HashMap<String, String> result = new HashMap<>();
        result.put("token", token);
        listener.onListener("SUCCESS", result);
        if (sReceiverListener != null) {
            sReceiverListener.onListener("onRegisterResult", result);
        }
        return new TPNSManager();
    }

    public void unRegisterPush(Context context) {
        preferences(context).edit().remove("token").apply();
        if (sReceiverListener != null) {
            sReceiverListener.onListener("onUnregisterResult", new HashMap<>());
        }
    }

    private static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void cancelNotification(Context context, int notificationId) {
        notificationManager(context).cancel(notificationId);
    }

    public void cancelAllNotification(Context context) {
        notificationManager(context).cancelAll();
    }

    public void createNotificationChannel(Context context, String channelId, String channelName, boolean enableVibration,
                                          boolean enableLights, boolean enableSound, Uri soundUri) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableVibration(enableVibration);
        channel.enableLights(enableLights);
        if (!enableSound) {
            channel.setSound(null, null);
        } else if (soundUri != null) {
            channel.setSound(soundUri, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
        }
        notificationManager(context).createNotificationChannel(channel);
    }

    /** Shows the params' "title" and "content" now, as notification "notificationId" (else a new id). */
    public void addLocalNotification(Context context, HashMap<String, String> params) {
        int id;
        try {
            id = Integer.parseInt(params.get("notificationId"));
        } catch (NumberFormatException e) {
            id = (int) (System.currentTimeMillis() & 0x7fffffff);
        }
        String channelId = params.containsKey("channelId") ? params.get("channelId") : LOCAL_CHANNEL_ID;
        NotificationManager manager = notificationManager(context);
        if (manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(id, new Notification.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(params.get("title"))
                .setContentText(params.get("content"))
                .build());
        mLocalNotificationIds.add(id);
    }

    public void clearLocalNotifications(Context context) {
        for (int id : mLocalNotificationIds) {
            notificationManager(context).cancel(id);
        }
        mLocalNotificationIds.clear();
    }

    public void enableShowInMsg(Context context, boolean enableShow) {
        preferences(context).edit().putBoolean("showInMsg", enableShow).apply();
    }

    public void enablePullUpOtherApp(Context context, boolean pullUp) {
        preferences(context).edit().putBoolean("pullUpOtherApp", pullUp).apply();
    }

    public void enableDebug(Context context, boolean debugMode) {
        preferences(context).edit().putBoolean("debug", debugMode).apply();
    }

    public String getToken(Context context) {
        return preferences(context).getString("token", null);
    }

    /** No vendor push channel is here: there is no other token. */
    public String getOtherPushToken(Context context) {
        return null;
    }

    public void setAccessId(Context context, long accessId) {
        preferences(context).edit().putLong("accessId", accessId).apply();
    }

    public void setAccessKey(Context context, String accessKey) {
        preferences(context).edit().putString("accessKey", accessKey).apply();
    }

    /** The log server is not here: the kept state is written to tpns_log.txt in the cache dir. */
    public void uploadLogFile(Context context, TPNSLogCallbackListener listener) {
        File file = new File(context.getCacheDir(), "tpns_log.txt");
        HashMap<String, String> result = new HashMap<>();
        try (Writer writer = new FileWriter(file)) {
            writer.write(preferences(context).getAll().toString());
            result.put("filePath", file.getPath());
            listener.onListener("SUCCESS", result);
        } catch (IOException e) {
            Log.w(TAG, "uploadLogFile", e);
            result.put("reason", String.valueOf(e.getMessage()));
            listener.onListener("FAIL", result);
        }
    }

    /** Binds the account name under its type ("account." + type in the preferences). */
    public void upsertAccount(Context context, int accountType, String accountName) {
        preferences(context).edit().putString("account." + accountType, accountName).apply();
    }

    public void delAccount(Context context, String accountName) {
        SharedPreferences.Editor editor = preferences(context).edit();
        for (Map.Entry<String, ?> entry : preferences(context).getAll().entrySet()) {
            if (entry.getKey().startsWith("account.") && entry.getValue().equals(accountName)) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }

    public void delAccount(Context context, int accountType) {
        preferences(context).edit().remove("account." + accountType).apply();
    }

    public void clearAccounts(Context context) {
        SharedPreferences.Editor editor = preferences(context).edit();
        for (String key : preferences(context).getAll().keySet()) {
            if (key.startsWith("account.")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
