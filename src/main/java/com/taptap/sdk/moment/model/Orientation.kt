/*
 * The two panel layouts TapTapMoment chooses between, based on the activity's configured
 * orientation.
 */
package com.taptap.sdk.moment.model

enum class Orientation {
    LANDSCAPE, PORTRAIT
}
