/*
 * Stand-in for the TapTap kit's service registry (the kit can't be had here).
 */
package com.taptap.sdk.servicemanager

import com.taptap.sdk.servicemanager.utils.ServiceManagerComponent

object ServiceManager {
    private val services = HashMap<Class<*>, Any>()

    fun registerService(type: Class<*>, service: Any) {
        services[type] = service
    }

    fun getService(type: Class<*>): Any? {
        // registers the stand-in services on first use
        ServiceManagerComponent
        return services[type]
    }
}
