/*
 * Checks InstallApk on a started Unity activity. Getting the instance attaches a fragment tagged
 * InstallApk once the main looper runs. Installing a missing file starts nothing, while installing
 * an existing file starts a view intent carrying its content URI and the package-archive type.
 * After UnityFunc sets the object and method, CallUnity logs to the Unity tag as
 * object.method(message).
 */
package com.renvador.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.renvador.UnityGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstallApkTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = UnityGame.start();
    }

    @Test
    public void installsExistingApkAndCallsUnity() throws Exception {
        InstallApk install = InstallApk.GetInstance();
        // Idles the looper so the pending fragment work is done before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("InstallApk"));

        install.installApp(new File(activity.getCacheDir(), "missing.apk").getPath());
        // No activity starts for a path that does not exist.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        File apk = new File(activity.getCacheDir(), "update.apk");
        apk.createNewFile();
        install.installApp(apk.getPath());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The expected URI is rebuilt with the same FileProvider authority, so the two can be
        // compared directly.
        assertEquals(FileProvider.getUriForFile(activity, "com.renvador.fileProvider", apk), started.getData());
        assertEquals("application/vnd.android.package-archive", started.getType());

        install.UnityFunc("Updater", "OnInstall");
        install.CallUnity("done");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        // Only the last log line under the Unity tag is checked.
        assertEquals("Updater.OnInstall(done)", logs.get(logs.size() - 1).msg);
    }
}
