/*
 * Stand-in for the TapTap kit's region (the kit can't be had here).
 */
package com.taptap.sdk.initializer.api.model

enum class RegionType {
    CN, GLOBAL
}
