/*
 * Stand-in for the TapTap kit's HTTP call (the kit can't be had here): runs the GET off the main
 * thread, retries as the retry says, and parses the answer's envelope.
 */
package com.taptap.sdk.kit.internal.http.call

import com.taptap.sdk.kit.internal.http.TapHttpParam
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpParser
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpRetry
import com.taptap.sdk.kit.internal.json.TapJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.jsonObject

class TapHttpCall<T>(
    private val param: TapHttpParam,
    private val parser: TapHttpParser<T>,
    private val retry: TapHttpRetry
) {
    suspend fun enqueueResult(): Result<T> = withContext(Dispatchers.IO) {
        var attempt = 0
        var body = runCatching { param.http.execute(param) }
        while (body.isFailure) {
            delay(retry.nextDelay(attempt++, body.exceptionOrNull()!!) ?: break)
            body = runCatching { param.http.execute(param) }
        }
        body.mapCatching { parser.parse(TapJson.json.parseToJsonElement(it).jsonObject).getOrThrow() }
    }
}
