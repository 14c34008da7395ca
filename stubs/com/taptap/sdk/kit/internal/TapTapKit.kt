/*
 * Stand-in for the TapTap kit's start (the kit can't be had here): the game calls init with its
 * client id and region, which starts the moment and share modules.
 */
package com.taptap.sdk.kit.internal

import com.taptap.sdk.initializer.api.model.RegionType
import com.taptap.sdk.moment.TapMomentInternal
import com.taptap.sdk.share.TapTapShare

object TapTapKit {
    /** Whether the test (RND) servers are used. */
    var isRND = false

    var isInitialized = false
        private set

    @JvmStatic
    fun init(clientId: String, regionType: RegionType) {
        isInitialized = true
        TapMomentInternal.init(clientId, regionType)
        TapTapShare.init()
    }
}
