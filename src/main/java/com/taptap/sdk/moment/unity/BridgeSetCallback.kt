package com.taptap.sdk.moment.unity

import com.taptap.sdk.kit.internal.enginebridge.EngineBridgeCallback
import com.taptap.sdk.moment.TapTapMoment
import org.json.JSONObject

/** Hands each moment event to the engine as one JSON string: {"code": ..., "message": ...}. */
internal class BridgeSetCallback(private val callback: EngineBridgeCallback?) : TapTapMoment.Callback {
    override fun onCallback(code: Int, msg: String) {
        callback?.onResult(JSONObject().put("code", code).put("message", msg).toString())
    }
}
