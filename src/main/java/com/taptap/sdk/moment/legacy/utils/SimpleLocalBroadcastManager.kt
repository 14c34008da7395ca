/*
 * Keeps a list of receivers per action, guarded by the shared instance's lock. Register appends,
 * so a receiver added twice gets each broadcast twice, and unregister removes one entry for it
 * from every action.
 */
package com.taptap.sdk.moment.legacy.utils

/**
 * Broadcasts inside this process: each goes to the receivers registered for its action.
 */
class SimpleLocalBroadcastManager private constructor() {
    fun interface Receiver {
        fun onReceive(data: Map<String, String>)
    }

    private val receivers = HashMap<String, MutableList<Receiver>>()

    @Synchronized
    fun registerReceiver(action: String, receiver: Receiver) {
        receivers.getOrPut(action) { mutableListOf() }.add(receiver)
    }

    @Synchronized
    fun unregisterReceiver(receiver: Receiver) {
        receivers.values.forEach { it.remove(receiver) }
    }

    fun sendBroadcast(action: String, data: Map<String, String>) {
        // The list is copied under the lock and the receivers are called outside it, so a receiver
        // can register or unregister during delivery without a concurrent modification.
        synchronized(this) { receivers[action]?.toList() }?.forEach { it.onReceive(data) }
    }

    companion object {
        val instance = SimpleLocalBroadcastManager()
    }
}
