/*
 * Provides the module's HTTP client and a generic GET that decodes the response body into any
 * serializable type. The client is built once, lazily, with authorization and fixed timeouts. Its
 * domain is read from the region and the RND flag at that moment, so later changes to
 * TapMomentInternal.regionType do not affect it. get adds query and header entries, wraps a JSON
 * decoder in the SDK default parser, and enqueues the call with default retry, returning a Result.
 */
package com.taptap.sdk.moment

import com.taptap.sdk.initializer.api.model.RegionType
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.http.TapHttp
import com.taptap.sdk.kit.internal.http.call.TapHttpCall
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpParser
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpRetry
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.moment.unity.BuildConfig
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer

object TapMomentApi {

    val netApi: TapHttp by lazy {
        TapHttp.newBuilder(
            "TapMoment",
            BuildConfig.VERSION_NAME
        ).enableAuthorization()
            .domain(host)
            .connectTimeout(10000L)
            .writeTimeout(5000L)
            .readTimeout(5000L)
            .build()
    }

    /**
     * GLOBAL selects the .com hosts and any other region the .cn ones; isRND picks the xdrnd
     * domain over tapapis.
     */
    private val host: String
        get() = when (TapMomentInternal.regionType) {
            RegionType.GLOBAL -> when (TapTapKit.isRND) {
                true -> "tapsdk.api.xdrnd.com"
                false -> "tapsdk.tapapis.com"
            }

            else -> when (TapTapKit.isRND) {
                true -> "tapsdk.api.xdrnd.cn"
                false -> "tapsdk.tapapis.cn"
            }
        }

    @JvmStatic
    suspend inline fun <reified T> get(
        path: String,
        params: Map<String, String>,
        header: Map<String, String> = mapOf()
    ): Result<T> {
        val httpParam = netApi.get(path)
        params.forEach { (k, v) ->
            httpParam.addQuery(k, v)
        }
        header.forEach { (k, v) ->
            httpParam.addHeader(k, v)
        }
        // A null body and a decode failure both make the parser return null; decode errors are
        // logged, not thrown.
        val parse: (JsonObject?) -> T? = { jsonObject ->
            if (jsonObject == null) {
                null
            } else {
                try {
                    val json = TapJson.json
                    json.decodeFromJsonElement(json.serializersModule.serializer<T?>(), jsonObject)
                } catch (e: Exception) {
                    TapLogger.loge("TapJson", e = e)
                    null
                }
            }
        }
        return TapHttpCall<T>(
            param = httpParam,
            parser = TapHttpParser.SdkDefaultParser(parse = parse),
            retry = TapHttpRetry.SdkDefault(backoffHandler = httpParam.backoffHandler)
        ).enqueueResult()
    }
}
