package com.taptap.sdk.moment.legacy.entity

import kotlinx.serialization.Serializable

/** The data of /feed/v1/reminder-with-user: how many moment notices wait for the player. */
@Serializable
data class NoticeInfo(val count: Int = 0)
