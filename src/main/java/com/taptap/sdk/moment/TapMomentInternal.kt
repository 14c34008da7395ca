/*
 * Holds mutable module-wide state; TapMomentApi reads regionType to pick its host.
 */
package com.taptap.sdk.moment

import com.taptap.sdk.initializer.api.model.RegionType

object TapMomentInternal {

    var regionType: RegionType = RegionType.CN
    var clientId: String = ""
    var currentPublishSessionId: String = ""

    /** The moment module's start, which the kit's init calls with the game's client id and region. */
    fun init(clientId: String, regionType: RegionType) {
        this.clientId = clientId
        this.regionType = regionType
        MomentTracker.trackInit()
    }
}
