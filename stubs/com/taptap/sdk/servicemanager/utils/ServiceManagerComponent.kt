/*
 * Stand-in for the TapTap kit's service registration (the kit can't be had here): registers the
 * stand-in openlog and sign-in services once.
 */
package com.taptap.sdk.servicemanager.utils

import com.taptap.sdk.common.services.LogOpenLogService
import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.login.api.LoginService
import com.taptap.sdk.login.api.LoginServiceStandIn
import com.taptap.sdk.servicemanager.ServiceManager

object ServiceManagerComponent {
    init {
        ServiceManager.registerService(OpenLogService::class.java, LogOpenLogService())
        ServiceManager.registerService(LoginService::class.java, LoginServiceStandIn())
    }
}
