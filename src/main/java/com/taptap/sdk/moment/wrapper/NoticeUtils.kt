/*
 * Fetches notice data for the moment feed with a single GET request. The client_id query value
 * carries both the client id and an appended X-UA string. That string gives the product name for
 * the region, this module's build version and the default locale, URL-encoded as UTF-8. The
 * response is decoded into NoticeInfo, and the request runs with the SDK's default retry policy as
 * a suspending call that returns a Result.
 */
package com.taptap.sdk.moment.wrapper

import com.taptap.sdk.initializer.api.model.RegionType
import com.taptap.sdk.kit.internal.http.call.TapHttpCall
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpParser
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpRetry
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.moment.TapMomentApi
import com.taptap.sdk.moment.TapMomentInternal
import com.taptap.sdk.moment.legacy.entity.NoticeInfo
import com.taptap.sdk.moment.unity.BuildConfig
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale

class NoticeUtils private constructor() {
    companion object {

        private fun encodeXua(): String {
            val device = "itkMoments"
            val deviceIntl = "itkMomentsIntl"

            val dev =

                when (TapMomentInternal.regionType) {
                    RegionType.CN -> {
                        device
                    }
                    else -> {
                        deviceIntl
                    }

                }

            // For example, region CN with an en_US default locale gives
            // V=1&PN=itkMoments&VN_CODE=<code>&VN=<name>&LANG=en&LOC=US before encoding.
            val xua: String = "V=1"
                .plus("&PN=$dev")
                .plus("&VN_CODE=${BuildConfig.VERSION_CODE}&VN=${BuildConfig.VERSION_NAME}")
                .plus("&LANG=${Locale.getDefault().language}")
                .plus("&LOC=${Locale.getDefault().country}")

            return URLEncoder.encode(xua, "UTF-8")
        }

        suspend fun getNoticeInfo(clientId: String?): Result<NoticeInfo?> {
            var x_ua = ""
            // If encoding throws, x_ua stays empty and only the client id is sent.
            try {
                x_ua = "&X-UA=${encodeXua()}"
            } catch (e: UnsupportedEncodingException) {
            }
            val query = mapOf(
                "client_id" to "$clientId$x_ua"
            )
            val head = mapOf<String, String>()

            val param = TapMomentApi.netApi.get(
                "/feed/v1/reminder-with-user",
            ).also {
                for ((key, value) in query) {
                    it.addQuery(key, value)
                }
                for ((key, value) in head) {
                    it.addHeader(key, value)
                }
            }
            // The parser turns the JSON element into NoticeInfo, and the retry handler uses the
            // request's own backoff handler.
            val call = TapHttpCall<NoticeInfo?>(
                param,
                TapHttpParser.SdkDefaultParser { element ->
                    TapJson.tryDecodeFromJsonElement<NoticeInfo>(element)
                },
                TapHttpRetry.SdkDefault(param.backoffHandler)
            )
            return call.enqueueResult()
        }
    }
}
