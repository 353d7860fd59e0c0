package com.fennolor.unisdk;

import android.app.Activity;
import android.os.Looper;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

/** Plays the game: a fresh process, an Activity, FennolorSDK and callbacks that record each answer. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected Activity activity;
    protected FennolorSDK sdk;
    /** Each callback as "name" with its map, in order. */
    protected final List<String> names = new ArrayList<>();
    protected final List<HashMap<String, String>> maps = new ArrayList<>();
    protected final SDKInterface.CustomActionCallBack actionCallBack = this::record;

    protected void record(String name, HashMap<String, String> params) {
        names.add(name);
        maps.add(params);
    }

    /** The map of the last callback of that name, or null. */
    protected HashMap<String, String> last(String name) {
        int i = names.lastIndexOf(name);
        return i < 0 ? null : maps.get(i);
    }

    protected int count(String name) {
        return (int) names.stream().filter(name::equals).count();
    }

    /** A new process: FennolorSDK's once-per-process state is cleared, as after a restart. */
    protected static void newProcess() throws Exception {
        for (String name : new String[]{"mIsInitThird", "mIsLogStartDaizong", "mIsInitDaizong"}) {
            Field field = FennolorSDK.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, false);
        }
        SDKBase.setAsyncDeviceInfoBackListener(null);
    }

    protected void start() throws Exception {
        newProcess();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new FennolorSDK();
        sdk.init(activity, this::record);
    }

    protected String action(String name, String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return sdk.customAction(name, params, actionCallBack);
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
