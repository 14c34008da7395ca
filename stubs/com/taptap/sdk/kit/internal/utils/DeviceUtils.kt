/*
 * Stand-in for the TapTap kit's device helpers (the kit can't be had here).
 */
package com.taptap.sdk.kit.internal.utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

object DeviceUtils {
    /** Width and height of the display in pixels. */
    fun getDeviceSize(context: Context): IntArray =
        context.resources.displayMetrics.let { intArrayOf(it.widthPixels, it.heightPixels) }
}

/** This many dp in pixels. */
fun Float.getDip(): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics).toInt()
