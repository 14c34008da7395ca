/*
 * Stand-in for the TapTap kit's exception (the kit can't be had here).
 */
package com.taptap.sdk.kit.internal.exception

class TapTapException(message: String?) : Exception(message)
