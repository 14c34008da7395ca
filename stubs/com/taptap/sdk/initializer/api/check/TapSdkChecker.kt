/*
 * Stand-in for the TapTap kit's initialisation check (the kit can't be had here).
 */
package com.taptap.sdk.initializer.api.check

import com.taptap.sdk.kit.internal.TapTapKit

object TapSdkChecker {
    fun checkInitialize(): Boolean = TapTapKit.isInitialized
}
