package com.taptap.sdk.share.internal

import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import com.taptap.sdk.servicemanager.ServiceManager
import com.taptap.sdk.servicemanager.utils.ServiceManagerComponent

import kotlinx.serialization.encodeToString

/**
 * ShareTracker 是一个单例对象，用于记录分享 SDK 的埋点数据。
 * 它通过 OpenLogService 将数据上报到 TapTap 的埋点服务。
 *
 * @property openLogService OpenLogService 实例，用于获取 OpenLog 实例。
 * @property loggerHelper ITapOpenlog 实例，用于记录业务日志。
 *
 */
object ShareTracker {

    init {
        // make sure the service manager component is loaded before the service lookup
        ServiceManagerComponent
    }

    /**
     * Resolved on the first tracking call; the non-null cast throws if the lookup yields null.
     */
    internal val openLogService: OpenLogService by lazy {
        ServiceManager.getService(OpenLogService::class.java) as OpenLogService
    }

    /**
     * Nullable: when no Openlog is obtained, events reach only the local log.
     */
    private val loggerHelper: ITapOpenlog? by lazy {
        openLogService.obtainOpenlog("TapShare", "4.5.9")
    }

    private fun reportBizLog(action: String, params: Map<String, String> = emptyMap()) {
        TapLogger.logi(
            "TapShareLog", "reportBizLog: action=$action, params=$params"
        )
        loggerHelper?.reportBusinessLog(action, params)
    }

    /**
     * 记录初始化埋点数据。
     */
    @JvmStatic
    fun trackInit() {
        // The args value is the map encoded as a JSON string; if encoding throws, the literal
        // "json convert error" is sent so the event is still reported.
        reportBizLog(
            "init",
            mapOf(
                "args" to (mutableMapOf(
                    "func_name" to "init"
                ).let {
                    try {
                        TapJson.json.encodeToString<Map<String, String>>(it)
                    } catch (e: Exception) {
                        TapLogger.loge("TapJson", e = e)
                        null
                    }
                } ?: "json convert error")
            )
        )
    }

    /**
     * 记录开始埋点数据。
     *
     * @param funcName 函数名称。
     * @param sessionId 会话 ID。
     * @param params 附加参数。
     */
    @JvmStatic
    fun trackStart(funcName: String, sessionId: String, params: Map<String, String> = emptyMap()) {
        reportBizLog(
            "start",
            mapOf(
                "args" to (mapOf(
                    "func_name" to funcName,
                    "session_id" to sessionId
                ).let {
                    try {
                        // params are added after func_name and session_id, so a params entry with
                        // either key replaces it.
                        TapJson.json.encodeToString<Map<String, String>>(it.plus(params))
                    } catch (e: Exception) {
                        TapLogger.loge("TapJson", e = e)
                        null
                    }
                } ?: "json convert error")
            )
        )
    }

    /**
     * 记录成功埋点数据。
     *
     * @param funcName 函数名称。
     * @param sessionId 会话 ID。
     * @param params 附加参数。
     */
    @JvmStatic
    fun trackSuccess(funcName: String, sessionId: String, params: Map<String, String> = emptyMap()) {
        reportBizLog(
            "success",
            mapOf(
                "args" to (mapOf(
                    "func_name" to funcName,
                    "session_id" to sessionId
                ).let {
                    try {
                        TapJson.json.encodeToString<Map<String, String>>(it.plus(params))
                    } catch (e: Exception) {
                        TapLogger.loge("TapJson", e = e)
                        null
                    }
                } ?: "json convert error")
            )
        )
    }

    /**
     * 记录失败埋点数据。
     *
     * @param funcName 函数名称。
     * @param sessionId 会话 ID。
     * @param params 附加参数。
     * @param errorCode 错误码。
     * @param errorMsg 错误信息。
     */
    @JvmStatic
    fun trackFail(
        funcName: String,
        sessionId: String,
        params: Map<String, String> = emptyMap(),
        errorCode: Int? = null,
        errorMsg: String? = null
    ) {
        // Later writes win: params override func_name and session_id, and error_code and error_msg
        // override params. An errorCode of -1 is sent as "-1"; a null code or message is left out.
        reportBizLog(
            "fail",
            mapOf(
                "args" to (mutableMapOf(
                    "func_name" to funcName,
                    "session_id" to sessionId
                ).apply {
                    putAll(params)
                    errorCode?.let {
                        put("error_code", it.toString())
                    }
                    errorMsg?.let {
                        put("error_msg", it)
                    }
                }.let {
                    try {
                        TapJson.json.encodeToString<Map<String, String>>(it)
                    } catch (e: Exception) {
                        TapLogger.loge("TapJson", e = e)
                        null
                    }
                } ?: "json convert error")
            )
        )
    }
}
