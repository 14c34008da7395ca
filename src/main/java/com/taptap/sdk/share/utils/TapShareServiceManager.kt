package com.taptap.sdk.share.utils

internal object TapShareServiceManager {
    /** Where the com.taptap app can be had. */
    fun getUrl() = "https://www.taptap.cn/mobile"
}
