/*
 * Checks AdSDK with a started Unity activity as owner and a listener built as a dynamic proxy, so
 * every listener call lands in events as its method name and arguments. The setup registers
 * platform codes 4 to 6 before each test. The tests then check which codes register, that preload
 * reports either success or the network's error, that the loaded flag depends on both type and
 * placement, and that showing an ad uses it up.
 */
package com.renvador.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvador.UnityGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdSDKTest {
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        AdSDK.updateOwnerActivity(UnityGame.start());
        AdSDK.bindCallback((AdCallbackListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdCallbackListener.class}, (proxy, method, args) -> {
                    // Arguments that print as empty leave nothing between the commas, which is why
                    // OnAdShowSuccess appears as "[, ]".
                    events.add(method.getName() + Arrays.toString(args));
                    return null;
                }));
        // Registers all three codes before each test, so preload and show find their providers.
        for (int code = 4; code <= 6; code++) {
            AdSDK.register(code, "app", (platform, status) -> { });
        }
    }

    @Test
    public void registerLoadsTheThreeProviders() {
        for (int code : new int[]{4, 5, 6, 0, 9}) {
            AdSDK.register(code, "app", (platform, status) -> events.add(platform + " " + status));
        }
        // Runs the pending main-looper tasks, so the register listeners have fired before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        // Codes 4 to 6 succeed while 0 and 9 fail, and results arrive in call order.
        assertEquals(Arrays.asList("4 true", "5 true", "6 true", "0 false", "9 false"), events);
    }

    @Test
    public void preloadReportsSuccessOrTheNetworkError() {
        AdSDK.preload(4, 2, "r1");
        // An empty placement id makes the network fail, and the error text starts with the
        // network's name.
        AdSDK.preload(5, 1, "");
        assertEquals("OnPreloadAdSuccess[]", events.get(0));
        assertTrue(events.get(1).startsWith("OnPreloadAdFailed[Huawei: empty placement id"));
    }

    @Test
    public void isLoadedOnlyForThePreloadedPlacement() {
        AdSDK.preload(4, 2, "r1");
        assertTrue(AdSDK.isLoaded(4, 2, "r1"));
        // A different placement, or the same placement under a different type, reads as not
        // loaded.
        assertFalse(AdSDK.isLoaded(4, 2, "r2"));
        assertFalse(AdSDK.isLoaded(4, 1, "r1"));
    }

    @Test
    public void showUsesUpTheAdAndAwardsOnlyRewarded() {
        AdSDK.preload(4, 2, "r1");
        AdSDK.preload(5, 1, "i1");
        // Clears the preload events so that only the show events are compared.
        events.clear();
        AdSDK.show(4, 2, "r1");
        // A rewarded show adds the video event and closes with an award; afterwards the ad is no
        // longer loaded.
        assertEquals(Arrays.asList("OnAdShowSuccess[, ]", "OnAwardVideoLoadedCallback[]", "OnAdClose[, , true]"), events);
        assertFalse(AdSDK.isLoaded(4, 2, "r1"));
        events.clear();
        AdSDK.show(5, 1, "i1");
        assertEquals(Arrays.asList("OnAdShowSuccess[, ]", "OnAdClose[, , false]"), events);
        events.clear();
        // Nothing was preloaded for code 6, so show fails at once.
        AdSDK.show(6, 1, "x");
        assertTrue(events.get(0).startsWith("OnAdShowFailed[, , "));
    }
}
