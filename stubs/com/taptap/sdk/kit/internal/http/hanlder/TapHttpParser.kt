/*
 * Stand-in for the TapTap kit's answer parser (the kit can't be had here). The server answers
 * {"success": true|false, "data": {...}}; success hands data to the parse function, a failure
 * gives data.error.
 */
package com.taptap.sdk.kit.internal.http.hanlder

import com.taptap.sdk.kit.internal.exception.TapTapException
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

abstract class TapHttpParser<T> {
    abstract fun parse(body: JsonObject): Result<T>

    class SdkDefaultParser<T>(parse: (JsonObject?) -> T?) : TapHttpParser<T>() {
        private val decode = parse

        override fun parse(body: JsonObject): Result<T> {
            val data = body["data"] as? JsonObject
            if ((body["success"] as? JsonPrimitive)?.booleanOrNull != true) {
                val error = (data?.get("error") as? JsonPrimitive)?.contentOrNull
                return Result.failure(TapTapException(error ?: "request failed"))
            }
            return decode(data)?.let { Result.success(it) } ?: Result.failure(TapTapException("unreadable data"))
        }
    }
}
