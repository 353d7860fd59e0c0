// Stand-in for the HumeSDK channel reader (not in a registry here): the channel is the text of the
// entry META-INF/hume_channel packed into the app's APK; null when there is none.
package com.bytedance.hume.readapk;

import android.content.Context;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class HumeSDK {

    public static final String CHANNEL_ENTRY = "META-INF/hume_channel";

    private HumeSDK() {
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            ZipEntry entry = apk.getEntry(CHANNEL_ENTRY);
            if (entry == null) {
                return null;
            }
            try (InputStream in = apk.getInputStream(entry)) {
                String channel = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                return channel.isEmpty() ? null : channel;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
