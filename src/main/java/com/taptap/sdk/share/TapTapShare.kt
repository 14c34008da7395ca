/*
 * Shares images and text into the TapTap app. It returns -2 if the SDK is not initialized, and
 * otherwise logs a start event. It then checks the environment: if TapTap is missing or cannot
 * share, it opens a fallback URL and returns that error code. Otherwise it grants read access to
 * each image URI and sends them in a multi-item send intent aimed at the TapTap package.
 */
package com.taptap.sdk.share

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.taptap.sdk.initializer.api.check.TapSdkChecker
import com.taptap.sdk.kit.internal.extensions.generateSessionId
import com.taptap.sdk.share.internal.ShareTracker
import com.taptap.sdk.share.utils.TapShareServiceManager
import com.taptap.sdk.share.utils.TapTapShareUtil

/**
 * Share
 */
class TapTapShare internal constructor(private val builder: TapTapShareBuilder?) {

    companion object {
        /** The share module's start, which the kit's init calls. */
        fun init() = ShareTracker.trackInit()
    }

    /**
     * Share
     * @param activity Context
     * @return 0: Success, -1: TapTap not install, -2: TapTap not support share or SDK not initialized
     */
    fun share(activity: Activity):Int{
        if (!TapSdkChecker.checkInitialize()) {
            return -2
        }
        ShareTracker.trackStart("share", generateSessionId(), hashMapOf())
        // A non-zero code (-1 or -2) means the fallback runs. An error from opening the URL is
        // only printed, so the code is still returned.
        verifyEnv(activity).takeIf { it != 0 }?.let {
            try {
                // The builder's failUrl is used when set; otherwise the URL comes from the service
                // manager.
                activity.startActivity(Intent(Intent.ACTION_VIEW, if (builder!!.failUrl != null)  Uri.parse(builder.failUrl) else Uri.parse(TapShareServiceManager.getUrl())))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return it
        }

        val share = Intent()
        share.action = Intent.ACTION_SEND_MULTIPLE
        share.setPackage("com.taptap")
        if (builder != null) {
            share.putExtra(Intent.EXTRA_TEXT, builder.getTapParamsString())
            // Read access is granted before the intent starts, so the TapTap package can open each
            // image URI.
            checkUri(activity, builder.imageUris)
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM,builder.imageUris)
        }
        share.setType("image/*")
        activity.startActivity(share)
        return 0
    }

    private fun checkUri(activity: Activity, list: ArrayList<Uri>?) {
        list?.let {
            for (uri: Uri in list) {
                activity.grantUriPermission("com.taptap", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }
    }

    /**
     * The install check runs first, so a missing app gives -1 rather than -2.
     */
    private fun verifyEnv(activity: Activity): Int {
        if (!TapTapShareUtil.checkTapTapInstall(activity)) {
            return -1
        } else if (!TapTapShareUtil.checkTapTapSupportShare(activity)) {
            return -2
        }
        return 0
    }
}
