/*
 * Checks ChannelSDK against app meta-data that the test swaps through the shadow package manager.
 * When the meta-data is absent or has no channel, the channel comes from a META-INF/channel_ entry
 * in the APK: the part after the prefix, with an empty channel id. Once the meta-data carries
 * channel and channelId, those values win. The privacy dialog is needed only when privacyDialog is
 * "Yes".
 */
package com.renvador.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.renvador.UnityGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelSDKTest {
    private Activity activity;
    private Bundle metaData;

    @Before
    public void setUp() {
        activity = UnityGame.start();
        metaData = new Bundle();
        // Each test starts from the same empty Bundle. Later puts into it take effect in place,
        // because it is the object the package manager returns.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    @Test
    public void getChannelFromApkEntryThenFromMetaData() throws Exception {
        File apk = new File(activity.getCacheDir(), "game.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // An empty entry is enough, since only its name carries the channel: channel_store_a
            // is read as store_a.
            zip.putNextEntry(new ZipEntry("META-INF/channel_store_a"));
            zip.closeEntry();
        }
        // Points the app at the test zip, so ChannelSDK reads that file as its APK.
        activity.getApplicationInfo().sourceDir = apk.getPath();
        String[] result = new String[2];
        // first an app with no meta-data at all, then one without the channel entries
        for (Bundle appMetaData : new Bundle[]{null, metaData}) {
            shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                    .applicationInfo.metaData = appMetaData;
            // Cleared on each pass so a result left from the earlier pass cannot satisfy the
            // check.
            result[0] = null;
            ChannelSDK.GetChannel((channel, channelId) -> {
                result[0] = channel;
                result[1] = channelId;
            });
            assertEquals("store_a", result[0]);
            assertEquals("", result[1]);
        }

        // The loop's last pass already set this Bundle as the meta-data, so these puts take effect
        // without setting it again.
        metaData.putString("channel", "huawei");
        metaData.putString("channelId", "h1");
        ChannelSDK.GetChannel((channel, channelId) -> {
            result[0] = channel;
            result[1] = channelId;
        });
        assertEquals("huawei", result[0]);
        assertEquals("h1", result[1]);
    }

    @Test
    public void needPrivacyDialogOnlyForYes() {
        // A missing privacyDialog key reads as not needed.
        assertFalse(ChannelSDK.NeedPrivacyDialog(activity));
        metaData.putString("privacyDialog", "No");
        assertFalse(ChannelSDK.NeedPrivacyDialog(activity));
        metaData.putString("privacyDialog", "Yes");
        assertTrue(ChannelSDK.NeedPrivacyDialog(activity));
    }
}
