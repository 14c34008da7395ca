package com.taptap.sdk.share

import android.net.Uri
import org.json.JSONObject

/**
 * Collects what a share carries: a title, the contents and the images below them.
 */
class TapTapShareBuilder {
    private var title: String? = null
    private var contents: String? = null
    internal var imageUris: ArrayList<Uri>? = null

    /** The page opened instead when the com.taptap app is missing or can't take the share. */
    var failUrl: String? = null

    fun addTitle(title: String?) = apply { this.title = title }

    fun addContents(contents: String?) = apply { this.contents = contents }

    fun addFooterImageUrls(uris: ArrayList<Uri>?) = apply { imageUris = uris }

    fun build() = TapTapShare(this)

    /** The text the com.taptap app reads: the title and the contents as JSON. */
    internal fun getTapParamsString(): String =
        JSONObject().put("title", title ?: "").put("contents", contents ?: "").toString()
}
