/*
 * Reports moment lifecycle events (init, start, success, cancel, fail) as business logs through an
 * openlog taken lazily from the service registry. Each track method builds a string map with
 * func_name and, except for init, session_id, merges in the caller's params, and encodes the map
 * to one JSON string. That string is sent under the single key "args" by reportBizLog, which also
 * writes a local info log. The service and the openlog are resolved on the first report, not when
 * the object loads.
 */
package com.taptap.sdk.moment

import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import com.taptap.sdk.moment.unity.BuildConfig
import com.taptap.sdk.servicemanager.ServiceManager
import kotlinx.serialization.serializer

object MomentTracker {

    /**
     * Resolved on first access; the cast throws if the registry returns null or another type, so
     * the service must be registered before the first report.
     */
    private val openLogService: OpenLogService by lazy {
        ServiceManager.getService(OpenLogService::class.java) as OpenLogService
    }

    /**
     * Nullable: when no openlog is obtained, events only reach the local log.
     */
    private val loggerHelper: ITapOpenlog? by lazy {
        openLogService.obtainOpenlog(
            "TapMoment",
            BuildConfig.VERSION_NAME,
        )
    }

    private fun reportBizLog(action: String, params: Map<String, String> = mapOf()) {
        TapLogger.logi("TapMomentLog", "reportBizLog: action=$action, params=$params")
        loggerHelper?.reportBusinessLog(action, params)
    }

    // Serializes the map to JSON; returns null and logs the error if encoding fails.
    private fun Map<String, String>.toJsonString(): String? = try {
        val json = TapJson.json
        json.encodeToString(json.serializersModule.serializer<Map<String, String>>(), this)
    } catch (e: Exception) {
        TapLogger.loge("TapJson", e = e)
        null
    }

    internal fun trackInit() {
        val eventName = "init"
        val params = mutableMapOf<String, String>()
        params["func_name"] = "init"
        // If encoding fails, the literal "json convert error" is sent as args instead of JSON.
        reportBizLog(eventName, mapOf("args" to (params.toJsonString() ?: "json convert error")))
    }

    internal fun trackStart(funcName: String, sessionId: String, params: Map<String, String> = mapOf()) {
        val eventName = "start"
        val args = mutableMapOf<String, String>()
        args["func_name"] = funcName
        args["session_id"] = sessionId
        // Caller params are merged after the fixed keys, so a param named func_name or session_id
        // replaces them.
        args.putAll(params)
        reportBizLog(eventName, mapOf("args" to (args.toJsonString() ?: "json convert error")))
    }

    internal fun trackSuccess(funcName: String, sessionId: String, params: Map<String, String> = mapOf()) {
        val eventName = "success"
        val args = mutableMapOf<String, String>()
        args["func_name"] = funcName
        args["session_id"] = sessionId
        args.putAll(params)
        reportBizLog(eventName, mapOf("args" to (args.toJsonString() ?: "json convert error")))
    }

    internal fun trackCancel(funcName: String, sessionId: String, params: Map<String, String> = mapOf()) {
        val eventName = "cancel"
        val args = mutableMapOf<String, String>()
        args["func_name"] = funcName
        args["session_id"] = sessionId
        args.putAll(params)
        reportBizLog(eventName, mapOf("args" to (args.toJsonString() ?: "json convert error")))
    }

    internal fun trackFail(funcName: String, sessionId: String, params: Map<String, String> = mapOf(), errorCode: Int? = null, errorMsg: String? = null) {
        val eventName = "fail"
        val args = mutableMapOf<String, String>()
        args["func_name"] = funcName
        args["session_id"] = sessionId
        args.putAll(params)
        // Error fields go in last and override same-named params; e.g. errorCode 500 with no
        // message yields {"func_name":…,"session_id":…,"error_code":"500"}.
        if (errorCode != null) args["error_code"] = errorCode.toString()
        if (errorMsg != null) args["error_msg"] = errorMsg
        reportBizLog(eventName, mapOf("args" to (args.toJsonString() ?: "json convert error")))
    }
}
