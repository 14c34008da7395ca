/*
 * Stand-in for the TapTap kit's logger (the kit can't be had here): writes to android.util.Log.
 */
package com.taptap.sdk.kit.internal

import android.util.Log

object TapLogger {
    fun logd(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun logi(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun loge(tag: String, msg: String? = null, e: Throwable? = null) {
        Log.e(tag, msg ?: "", e)
    }
}
