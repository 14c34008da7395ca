/*
 * Holds mutable module-wide state; TapMomentApi reads regionType to pick its host.
 */
package com.taptap.sdk.moment

import com.taptap.sdk.initializer.api.model.RegionType

object TapMomentInternal {

    var regionType: RegionType = RegionType.CN
    var clientId: String = ""
    var currentPublishSessionId: String = ""
}
