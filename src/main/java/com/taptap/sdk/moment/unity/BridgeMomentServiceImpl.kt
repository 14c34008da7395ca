/*
 * Forwards each bridge call from the game engine to the TapTapMoment entry point, writing a debug
 * log line first. Most methods pass their arguments straight through. publish first decodes a JSON
 * string into PublishMetaData, and setCallback wraps the engine callback in BridgeSetCallback
 * before handing it on. No state is kept here, so the engine may make these calls in any order.
 */
package com.taptap.sdk.moment.unity

import androidx.annotation.Keep
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.enginebridge.EngineBridgeCallback
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.moment.TapTapMoment
import com.taptap.sdk.moment.model.PublishMetaData
import org.json.JSONException

private const val TAG = "BridgeMomentServiceImpl"

@Keep
internal class BridgeMomentServiceImpl : BridgeMomentService {

    override fun close() {
        TapLogger.logd(TAG, "close")
        TapTapMoment.close()
    }

    override fun closeWithConfirmWindow(title: String?, content: String?) {
        TapLogger.logd(TAG, "closeWithConfirmWindow = $title, $content")
        TapTapMoment.closeWithTitle(title, content)
    }

    override fun fetchNotification() {
        TapLogger.logd(TAG, "fetchNotification")
        TapTapMoment.fetchNotification()
    }

    override fun openMoment() {
        TapLogger.logd(TAG, "openMoment")
        TapTapMoment.open()
    }

    @Throws(JSONException::class)
    override fun openScene(sceneId: String) {
        TapLogger.logd(TAG, "openScene")
        TapTapMoment.openScene(sceneId)
    }

    @Throws(JSONException::class)
    override fun publish(publishMetaData: String) {
        TapLogger.logd(TAG, " publish = $publishMetaData")
        // An empty string skips decoding. If the decode yields null, publish returns without
        // calling TapTapMoment, so unusable input is dropped without an error.
        val metaData = if (publishMetaData.isNotEmpty()) {
            TapJson.tryDecodeFromString<PublishMetaData>(publishMetaData)
        } else {
            null
        }
        metaData?.let {
            TapTapMoment.publish(it)
        }
    }

    override fun setCallback(callback: EngineBridgeCallback?) {
        TapLogger.logd(TAG, "setCallback")
        TapTapMoment.setCallback(BridgeSetCallback(callback))
    }
}
