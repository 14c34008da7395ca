/*
 * Checks SocialSDK after onCreate on a started Unity activity, collecting each listener call as
 * text in events. It covers what register reports for each platform. It covers the checks a direct
 * share on platform 8 passes through before it starts the share intent. It checks that leaderboard
 * and achievement calls on 8 are cancelled while logout still answers. It checks that calls for
 * platforms with no provider end in error codes. Results are compared after the main looper is
 * idled.
 */
package com.renvador.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.taptap.sdk.initializer.api.model.RegionType;
import com.taptap.sdk.kit.internal.TapTapKit;
import com.renvador.UnityGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocialSDKTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = UnityGame.start();
        SocialSDK.onCreate(activity);
    }

    @Test
    public void registerReportsTheProviderCapabilities() {
        // The five flags are appended without spaces, so true, true, false, false, true prints as
        // "truetruefalsefalsetrue".
        SocialRegisterListener listener = (platform, install, shared, leaderboard, achievement, real) ->
                events.add(platform + " " + install + shared + leaderboard + achievement + real);
        // 8 has a provider, 2 (Wechat) has none, 11 is no platform
        for (int platform : new int[]{8, 2, 11}) {
            SocialSDK.register(platform, "id", listener);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Platform 8 reports install, share and real but neither leaderboard nor achievement; the
        // other two report every flag false.
        assertEquals(Arrays.asList("8 truetruefalsefalsetrue", "2 falsefalsefalsefalsefalse",
                "11 falsefalsefalsefalsefalse"), events);
    }

    @Test
    public void directShareOnTapCn() throws Exception {
        File thumb = new File(activity.getFilesDir(), "thumb.png");
        thumb.createNewFile();
        ShareListener listener = (platform, code, message) -> events.add(platform + " " + code + " " + message);

        // A null thumb path fails first, with "bad thumb null".
        SocialSDK.directShare(8, "t", null, "d", "https://game", "", listener);
        // With a thumb but before the kit is initialised, the share ends as "un support".
        SocialSDK.directShare(8, "t", thumb.getPath(), "d", "https://game", "", listener);
        TapTapKit.init("cid", RegionType.CN);
        SocialSDK.directShare(8, "t", thumb.getPath(), "d", "https://game", "", listener);
        // With the kit initialised but the app not installed, the share fails as "un install" and
        // opens the page from TapShareServiceManager in a view intent.
        Intent failPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, failPage.getAction());
        assertEquals(Uri.parse("https://www.taptap.cn/mobile"), failPage.getData());

        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        PackageInfo tapTap = new PackageInfo();
        tapTap.packageName = "com.taptap";
        // A fake com.taptap package with an activity that accepts several images is exactly what
        // the install and support checks query.
        packageManager.installPackage(tapTap);
        ComponentName shareActivity = new ComponentName("com.taptap", "com.taptap.ShareActivity");
        packageManager.addActivityIfNotPresent(shareActivity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
        filter.addDataType("image/*");
        packageManager.addIntentFilterForActivity(shareActivity, filter);
        SocialSDK.directShare(8, "t", thumb.getPath(), "d", "https://game", "", listener);
        // Idles so the queued listener calls arrive before the comparison.
        shadowOf(Looper.getMainLooper()).idle();

        // One event per directShare call, in call order; only the last one succeeds, with code
        // 200.
        assertEquals(Arrays.asList("8 -1 bad thumb null", "8 -1 un support", "8 -1 un install", "8 200 success"), events);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("com.taptap", share.getPackage());
        // The text extra is the title and contents as JSON, as the share builder produces it.
        assertEquals("{\"title\":\"t\",\"contents\":\"d\"}", share.getStringExtra(Intent.EXTRA_TEXT));
        Uri thumbUri = FileProvider.getUriForFile(activity, "com.renvador.fileProvider", thumb);
        // The thumb is the only stream, sent as a content URI under the app's FileProvider
        // authority.
        assertEquals(Collections.singletonList(thumbUri), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        // A successful share leaves a start line under the TapOpenlog tag.
        assertTrue(ShadowLog.getLogsForTag("TapOpenlog").stream().anyMatch(log -> log.msg.startsWith("TapShare 4.5.9 start")));
    }

    @Test
    public void leaderboardAndAchievementAreCancelledOnTapCn() {
        SocialSDK.submitLeaderboard(8, "board", 10, (platform, code, message) -> events.add(platform + " " + code + " " + message));
        SocialSDK.addAchievement(8, "first", 1, (platform, code, message) -> events.add(platform + " " + code + " " + message));
        SocialSDK.logout(8, platform -> events.add("logout " + platform));
        shadowOf(Looper.getMainLooper()).idle();
        // On platform 8, leaderboard and achievement end with code 0 and "cancel", while logout
        // still reports back.
        assertEquals(Arrays.asList("8 0 cancel", "8 0 cancel", "logout 8"), events);
    }

    @Test
    public void callsThatNoProviderServesEndInErrors() {
        AuthListener auth = (platform, code, keys, values) -> events.add(platform + " " + code + " " + values);
        // authorize and isAuthorized report code 0 with the error as the values; for platform 11
        // the listener is handed platform -1.
        SocialSDK.authorize(0, auth);
        SocialSDK.isAuthorized(11, auth);
        // The other listeners report -1 for platforms that have no provider.
        SocialSDK.real(2, (platform, code, message) -> events.add(platform + " " + code + " " + message));
        SocialSDK.submitLeaderboard(5, "board", 1, (platform, code, message) -> events.add(platform + " " + code));
        SocialSDK.addAchievement(6, "first", 1, (platform, code, message) -> events.add(platform + " " + code));
        SocialSDK.directShare(7, "t", "", "d", "", "", (platform, code, message) -> events.add(platform + " " + code));
        SocialSDK.logout(9, platform -> events.add("logout " + platform));
        // updateData calls produce no listener events, so the list ends with the logout entry.
        SocialSDK.updateData(3, "uid", "42");
        // the last value is empty, so the split gives fewer values than keys
        SocialSDK.updateData(8, "uid,name", "42,");
        shadowOf(Looper.getMainLooper()).idle();
        // logout reports back even for a platform without a provider.
        assertEquals(Arrays.asList("0 0 no provider for platform 0", "-1 0 no provider for platform 11",
                "2 -1 no provider for platform 2", "5 -1", "6 -1", "7 -1", "logout 9"), events);
    }
}
