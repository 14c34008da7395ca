/*
 * Sizes a view for the screen orientation. Along one axis its size comes from the device's shorter
 * side, and along the other axis it fills its parent.
 */
package com.taptap.sdk.moment.wrapper

import android.view.View
import android.view.ViewGroup
import com.taptap.sdk.kit.internal.utils.DeviceUtils
import com.taptap.sdk.kit.internal.utils.getDip
import com.taptap.sdk.moment.model.Orientation
import kotlin.math.min

object ViewSizeUtils {
    @JvmStatic
    fun update(v: View?, orientation: Orientation) {
        // A null view, a shorter side that is not positive, or an orientation other than LANDSCAPE
        // or PORTRAIT leaves the layout unchanged.
        if (v == null) {
            return
        }
        val context = v.context
        val deviceSize = DeviceUtils.getDeviceSize(context)
        val min = min(deviceSize[0], deviceSize[1])
        if (min <= 0) {
            return
        }
        if (orientation == Orientation.LANDSCAPE) {
            val layoutParams = v.layoutParams
            // For example, a shorter side of 1080 gives (1080*0.6).toInt() = 648, plus
            // 84f.getDip(). The params are assigned back to the view so the change takes effect.
            layoutParams.width = (min * 0.6).toInt() + 84f.getDip()
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            v.layoutParams = layoutParams
        } else if (orientation == Orientation.PORTRAIT) {
            val layoutParams = v.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = (min * 0.6).toInt() + 84f.getDip()
            v.layoutParams = layoutParams
        }
    }
}
