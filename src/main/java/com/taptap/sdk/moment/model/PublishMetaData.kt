package com.taptap.sdk.moment.model

import kotlinx.serialization.Serializable

/** What the game publishes on the moment panel. */
@Serializable
data class PublishMetaData(val content: String = "")
