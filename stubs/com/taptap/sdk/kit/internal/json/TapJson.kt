/*
 * Stand-in for the TapTap kit's JSON helper (the kit can't be had here), over kotlinx.serialization:
 * the try functions give null on bad input.
 */
package com.taptap.sdk.kit.internal.json

import com.taptap.sdk.kit.internal.TapLogger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

object TapJson {
    val json = Json { ignoreUnknownKeys = true }

    inline fun <reified T> tryDecodeFromString(string: String?): T? = try {
        string?.let { json.decodeFromString<T>(it) }
    } catch (e: Exception) {
        TapLogger.loge("TapJson", e = e)
        null
    }

    inline fun <reified T> tryDecodeFromJsonElement(element: JsonElement?): T? = try {
        element?.let { json.decodeFromJsonElement<T>(it) }
    } catch (e: Exception) {
        TapLogger.loge("TapJson", e = e)
        null
    }
}
