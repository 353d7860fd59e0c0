/*
 * Runs one game session under Robolectric: init with a callback that prints, login, a payment, and
 * a getOsVersion custom action. It asserts nothing and only prints the answers it gets back.
 */
package com.fennolor.unisdk;

import android.app.Activity;
import android.os.Looper;

import com.fennolor.sdk.core.param.OrderParams;
import com.fennolor.unisdk.utils.ZLFunctionName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.robolectric.Shadows.shadowOf;

/** The game's part, under Robolectric: mvn -q test -Dtest=GameExample */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FennolorSDK sdk = new FennolorSDK();
        // This callback only prints, so the answers from init, login and pay show up on standard
        // output and are never checked.
        sdk.init(activity, (name, params) -> System.out.println("callback " + name + " " + params));
        sdk.login();
        sdk.pay(new OrderParams("order-1", "gem60", "60 gems", 6, 1, "role-9", "https://game.example/pay",
                "{\"ApplyOrderIdExt\":\"a1\"}"));
        String answer = sdk.customAction(ZLFunctionName.GET_OS_VERSION.getFunctionName(), new HashMap<>(),
                (name, params) -> System.out.println("action callback " + name + " " + params));
        System.out.println("customAction getOsVersion returned " + answer);
        // Runs the tasks posted to the main looper, so callbacks queued by the calls above are
        // delivered before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
