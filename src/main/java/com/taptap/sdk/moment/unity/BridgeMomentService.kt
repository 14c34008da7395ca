/*
 * The moment calls the engine bridge makes. publish takes its metadata as a string, and
 * setCallback accepts null to send events nowhere.
 */
package com.taptap.sdk.moment.unity

import com.taptap.sdk.kit.internal.enginebridge.EngineBridgeCallback

/** The moment calls the game engine's bridge makes. */
interface BridgeMomentService {
    fun close()

    fun closeWithConfirmWindow(title: String?, content: String?)

    fun fetchNotification()

    fun openMoment()

    fun openScene(sceneId: String)

    fun publish(publishMetaData: String)

    fun setCallback(callback: EngineBridgeCallback?)
}
