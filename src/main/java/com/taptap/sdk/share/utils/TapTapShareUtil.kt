/*
 * Asks the package manager about the com.taptap package: whether it is installed at all, and
 * whether any of its activities accepts ACTION_SEND_MULTIPLE with an image type.
 */
package com.taptap.sdk.share.utils

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager

internal object TapTapShareUtil {
    private const val TAPTAP_PACKAGE = "com.taptap"

    fun checkTapTapInstall(activity: Activity): Boolean = try {
        activity.packageManager.getPackageInfo(TAPTAP_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** The app has an activity that takes several images at once. */
    fun checkTapTapSupportShare(activity: Activity): Boolean {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").setPackage(TAPTAP_PACKAGE)
        return activity.packageManager.queryIntentActivities(intent, 0).isNotEmpty()
    }
}
