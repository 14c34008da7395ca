/*
 * Finds the distribution channel of the running app and whether a privacy dialog is required, both
 * read from manifest meta-data. GetChannel caches channel and id in static fields and rereads them
 * only while either is still empty. When the manifest has no channel entry, it falls back to
 * scanning the APK for an entry named under META-INF/channel_. The callback runs synchronously on
 * the caller's thread. NeedPrivacyDialog replaces the stored context, so later GetChannel calls
 * read through the context passed there.
 */
package com.renvador.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelSDK {
    private static Context mActivity = UnityPlayer.currentActivity;
    private static String channel = "";
    private static String id = "";

    public static void GetChannel(ChannelListener callback) {
        if (channel.isEmpty() || id.isEmpty()) {
            try {
                ApplicationInfo appInfo = mActivity.getPackageManager()
                        .getApplicationInfo(mActivity.getPackageName(),
                                PackageManager.GET_META_DATA);
                // An app without any meta-data has none of these entries either.
                String c = appInfo.metaData == null ? null : appInfo.metaData.getString("channel");
                String i = appInfo.metaData == null ? null : appInfo.metaData.getString("channelId");
                // Without a channel meta-data entry the APK scan decides and id becomes empty;
                // because id is then empty, the next call looks again.
                if (c == null || c.isEmpty()) {
                    c = getChannel(mActivity);
                    i = "";
                }
                channel = c;
                // A channel taken from meta-data with no channelId leaves the cached id unchanged.
                if (i != null)
                    id = i;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callback.onResult(channel, id);
    }

    public static boolean NeedPrivacyDialog(Context context) {
        boolean needPrivacy = false;
        try {
            mActivity = context;
            ApplicationInfo appInfo = mActivity.getPackageManager()
                    .getApplicationInfo(mActivity.getPackageName(),
                            PackageManager.GET_META_DATA);
            String c = appInfo.metaData.getString("privacyDialog");
            Log.e("channel", "needPrivacy: " + c);
            // Only the exact, case-sensitive value Yes enables the dialog; missing meta-data
            // throws inside the try and yields false.
            if (null != c && !c.isEmpty() && c.equals("Yes")) {
                needPrivacy = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return needPrivacy;

    }

    public static String getChannel(Context ctx) {
        String channel = "";
        ZipFile zipFile = null;
        try {
            String sourceDir = ctx.getApplicationInfo().sourceDir;
            String key = "META-INF/channel_";
            String starts = "";
            zipFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // Only the first matching entry in zip order is used.
                if (entryName.startsWith(key)) {
                    starts = entryName;
                    break;
                }
            }
            // Example: META-INF/channel_store splits into META-INF/channel and store, and the
            // substring after the first underscore gives store; META-INF/channel_a_b gives a_b.
            // With no matching entry starts is empty, split yields one element and the result
            // stays empty.
            String[] split = starts.split("_");
            if (split != null && split.length >= 2) {
                channel = starts.substring(split[0].length() + 1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return channel;
    }
}
