/*
 * Stand-in for the TapTap kit's engine bridge callback (the kit can't be had here): the game engine
 * hands one in and gets each result as a string.
 */
package com.taptap.sdk.kit.internal.enginebridge

fun interface EngineBridgeCallback {
    fun onResult(result: String)
}
