/*
 * Gives each test a freshly initialised FennolorSDK on a Robolectric Activity. Each callback goes
 * through record into two parallel lists, which last and count then query. start must run first:
 * it resets the SDK's static flags through newProcess, builds the Activity and passes record to
 * init, so callbacks sent during init are caught as well. packApk writes a built APK into the
 * cache dir and points the application's sourceDir at it. The other helpers read the Daizong event
 * file, send custom actions from key-value pairs, advance the main looper and read Logcat through
 * ShadowLog.
 */
package com.fennolor.unisdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.hume.readapk.HumeSDK;
import com.fennolor.unisdk.configs.FennolorAbroadThirdPlatformConfig;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.ByteOrder.LITTLE_ENDIAN;
import static java.nio.charset.StandardCharsets.UTF_8;

import static org.robolectric.Shadows.shadowOf;

/** Plays the game: a fresh process, an Activity, FennolorSDK and callbacks that record each answer. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected Activity activity;
    protected FennolorSDK sdk;
    /** Each callback as "name" with its map, in order. */
    protected final List<String> names = new ArrayList<>();
    /**
     * Kept parallel to names: index i in both lists is the same callback, and last relies on that.
     */
    protected final List<HashMap<String, String>> maps = new ArrayList<>();
    /**
     * action passes this to customAction, so answers to custom actions land in the same lists as
     * init's callbacks.
     */
    protected final SDKInterface.CustomActionCallBack actionCallBack = this::record;

    protected void record(String name, HashMap<String, String> params) {
        names.add(name);
        maps.add(params);
    }

    /** The map of the last callback of that name, or null. */
    protected HashMap<String, String> last(String name) {
        // lastIndexOf picks the newest callback of that name. For example, names [a, b, a] with
        // name a give index 2, the second map recorded for a.
        int i = names.lastIndexOf(name);
        return i < 0 ? null : maps.get(i);
    }

    protected int count(String name) {
        // Counts every callback of that name since start, including those sent during init.
        return (int) names.stream().filter(name::equals).count();
    }

    /** A new process: FennolorSDK's once-per-process state is cleared, as after a restart. */
    protected static void newProcess() throws Exception {
        // These flags are static, so a new FennolorSDK instance alone would not reset them. Each
        // is set back to false before init; the null target in set is allowed because the fields
        // are static.
        for (String name : new String[]{"mIsInitThird", "mIsLogStartDaizong", "mIsInitDaizong"}) {
            Field field = FennolorSDK.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, false);
        }
        // The static device-info listener on SDKBase is cleared too, so it does not carry over
        // into the next init.
        SDKBase.setAsyncDeviceInfoBackListener(null);
    }

    protected void start() throws Exception {
        start(null);
    }

    /** Starts the game's Activity with that intent (or none), then FennolorSDK. */
    protected void start(Intent intent) throws Exception {
        // newProcess must come before building the Activity and calling init, so that init sees
        // the cleared flags.
        newProcess();
        // A null intent gives Robolectric's default launch intent, and setup drives the Activity
        // through create, start and resume.
        activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        sdk = new FennolorSDK();
        sdk.init(activity, this::record);
    }

    /** Makes the app's APK: a zip with the HumeSDK channel entry (when given) and an APK Signing Block
     * whose USDK block holds the sub channel (when given). */
    protected static void packApk(String subChannel, String humeChannel) throws Exception {
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
            // Without a Hume channel the single entry is named classes.dex, so the APK holds no
            // channel entry.
            zip.putNextEntry(new ZipEntry(humeChannel == null ? "classes.dex" : HumeSDK.CHANNEL_ENTRY));
            // When humeChannel is null, String.valueOf writes the text "null", and it lands only
            // in classes.dex.
            zip.write(String.valueOf(humeChannel).getBytes(UTF_8));
        }
        byte[] zip = zipBytes.toByteArray();
        // The zip has no comment, so its End of Central Directory record is the last 22 bytes, and
        // the int at offset 16 of that record is where the central directory starts.
        int centralDir = ByteBuffer.wrap(zip).order(LITTLE_ENDIAN).getInt(zip.length - 22 + 16);
        byte[] value = subChannel == null ? new byte[0]
                : new JSONObject().put(FennolorAbroadThirdPlatformConfig.DAIZONG_SUB_CHANNEL_KEY, subChannel).toString().getBytes(UTF_8);
        // The block size adds 8 for the leading size field, 12 for one pair's 8-byte length and
        // 4-byte ID, the value, and 24 for the trailing size field and the 16-byte magic. With no
        // sub channel the value is empty, which gives 44 bytes.
        ByteBuffer block = ByteBuffer.allocate(8 + 12 + value.length + 24).order(LITTLE_ENDIAN);
        // Both size fields hold the capacity minus the leading field (36 in the empty case), and
        // the pair length is the 4-byte ID plus the value. With no sub channel the pair gets ID 1,
        // so the block has no USDK entry.
        block.putLong(block.capacity() - 8).putLong(4 + value.length).putInt(subChannel == null ? 1 : FennolorAbroadThirdPlatformConfig.USDK_BLOCK_ID)
                .put(value).putLong(block.capacity() - 8).put("APK Sig Block 42".getBytes(UTF_8));
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        // The signing block has to sit directly before the central directory, so the zip is split
        // at that offset and the block is inserted there.
        apk.write(zip, 0, centralDir);
        apk.write(block.array());
        apk.write(zip, centralDir, zip.length - centralDir);
        byte[] bytes = apk.toByteArray();
        // Moves the central-directory offset in the End of Central Directory record past the
        // inserted block. For example, a directory at 100 plus a 44-byte block gives 144.
        ByteBuffer.wrap(bytes).order(LITTLE_ENDIAN).putInt(bytes.length - 22 + 16, centralDir + block.capacity());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "game.apk");
        Files.write(file.toPath(), bytes);
        // Code that reads the app's own APK through sourceDir now reads this file.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = file.getPath();
    }

    /** The codes of the Daizong records of that kind, in order. */
    protected List<String> daizong(String kind) throws Exception {
        List<String> codes = new ArrayList<>();
        for (JSONObject record : daizongRecords()) {
            // getString throws if a record lacks kind or code, which fails the calling test.
            if (record.getString("kind").equals(kind)) {
                codes.add(record.getString("code"));
            }
        }
        return codes;
    }

    protected List<JSONObject> daizongRecords() throws Exception {
        List<JSONObject> records = new ArrayList<>();
        // The file holds one JSON object per line; a missing file gives an empty list.
        for (String line : readLines(new File(activity.getExternalFilesDir(null), "daizong_events.txt"))) {
            records.add(new JSONObject(line));
        }
        return records;
    }

    protected static List<String> readLines(File file) throws Exception {
        return file.exists() ? Files.readAllLines(file.toPath()) : new ArrayList<>();
    }

    protected String action(String name, String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        // Arguments are read as key-value pairs, so action(n, "a", "1") sends {a=1}. An odd count
        // throws ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return sdk.customAction(name, params, actionCallBack);
    }

    protected static void idle(long millis) {
        // Moves the main looper's clock forward by that many milliseconds and runs the tasks due
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static List<String> logs(String tag) {
        // Keeps only the message texts, in the order they were logged under that tag since the
        // last ShadowLog.clear.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
