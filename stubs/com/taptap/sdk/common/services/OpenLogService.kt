/*
 * Stand-in for the TapTap kit's openlog service (the kit and its log server can't be had here):
 * each business event is written to the log under the tag TapOpenlog.
 */
package com.taptap.sdk.common.services

import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog

interface OpenLogService {
    fun obtainOpenlog(project: String, version: String): ITapOpenlog?
}

internal class LogOpenLogService : OpenLogService {
    override fun obtainOpenlog(project: String, version: String) = ITapOpenlog { action, params ->
        TapLogger.logi("TapOpenlog", "$project $version $action $params")
    }
}
