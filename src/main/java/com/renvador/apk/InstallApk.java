/*
 * Holds a single headless fragment that installs APK files and sends messages back to a Unity
 * object. GetInstance or GetInstanceByAndroid creates it on the first call, stores the activity
 * and context, and attaches it by tag; later calls return the same instance and ignore their
 * arguments. UnityFunc stores the target object and method that CallUnity then uses, so it has to
 * be called first. installApp opens the system installer for a file that exists.
 */
package com.renvador.apk;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class InstallApk extends Fragment {
	String m_gameObjectName;
	String m_funcName;
	private Activity unityActivity ;
	private Context unityContext ;

	private static InstallApk Instance;
	private final static String TAG = "InstallApk";
	public static InstallApk GetInstance() {
		if (Instance == null) {
			Instance = new InstallApk();
			Instance.unityActivity = UnityPlayer.currentActivity;
			Instance.unityContext = Instance.unityActivity.getBaseContext();
			UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(Instance, TAG).commit();
		}
		return Instance;
	}

	public static InstallApk GetInstanceByAndroid(Activity activity,  Context context) {
		if (Instance == null) {
			Instance = new InstallApk();
			Instance.unityActivity = activity;
			Instance.unityContext = context;
			activity.getFragmentManager().beginTransaction().add(Instance, TAG).commit();
		}
		return Instance;
	}

    public void CallUnity(String msg) {
		UnityPlayer.UnitySendMessage(m_gameObjectName, m_funcName, msg);
	}

	public void UnityFunc(String gameObjectName, String funcName){
		m_gameObjectName = gameObjectName;
		m_funcName = funcName;
	}

	public void installApp(String apkPath) {
		File apkFile = new File(apkPath);
		// A missing file returns silently, with no message sent to Unity.
		if (!apkFile.exists()) {
			return;
		}
		Intent installIntent = new Intent();
		installIntent.setAction(Intent.ACTION_VIEW);
		// NEW_TASK is needed because the intent is started from a context rather than an activity;
		// READ_URI lets the installer open the content URI.
		installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		// From Android 7 a file:// URI may not leave the app; the installer reads it through the
		// FileProvider that the manifest declares as package name plus ".fileProvider".
		Uri apkUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(unityContext, unityContext.getPackageName() + ".fileProvider", apkFile)
				: Uri.fromFile(apkFile);
		installIntent.setDataAndType(apkUri,
				"application/vnd.android.package-archive");
		unityContext.startActivity(installIntent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining keeps the singleton's fragment across configuration changes instead of
		// recreating it.
		setRetainInstance(true);
	}

}
