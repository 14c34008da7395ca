/*
 * Stand-in for the TapTap kit's retry policy (the kit can't be had here): a failed connection or
 * a server error is tried again a bounded number of times, each wait twice the one before.
 */
package com.taptap.sdk.kit.internal.http.hanlder

import java.io.IOException

class TapHttpBackoffHandler(val maxRetries: Int = 2, private val firstDelayMillis: Long = 200) {
    fun delayMillis(attempt: Int) = firstDelayMillis shl attempt
}

abstract class TapHttpRetry {
    /** How long to wait before trying again after the failed attempt, or null to give up. */
    abstract fun nextDelay(attempt: Int, error: Throwable): Long?

    class SdkDefault(private val backoffHandler: TapHttpBackoffHandler) : TapHttpRetry() {
        override fun nextDelay(attempt: Int, error: Throwable) =
            if (error is IOException && attempt < backoffHandler.maxRetries) backoffHandler.delayMillis(attempt) else null
    }
}
