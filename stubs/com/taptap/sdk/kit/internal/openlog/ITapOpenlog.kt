/*
 * Stand-in for the TapTap kit's openlog (the kit can't be had here).
 */
package com.taptap.sdk.kit.internal.openlog

fun interface ITapOpenlog {
    fun reportBusinessLog(action: String, params: Map<String, String>)
}
