/*
 * Stand-in for the TapTap kit's session id helper (the kit can't be had here).
 */
package com.taptap.sdk.kit.internal.extensions

import java.util.UUID

fun generateSessionId(): String = UUID.randomUUID().toString()
