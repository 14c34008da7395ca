/*
 * Stand-in for the TapTap sign-in service's account and token (the sign-in service is not rebuilt).
 */
package com.taptap.sdk.login

import kotlinx.serialization.Serializable

@Serializable
data class AccessToken(val kid: String, val macKey: String, val scopes: List<String>)

class TapTapAccount(val sdkToken: AccessToken?)
